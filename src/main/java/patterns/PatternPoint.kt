package patterns

/** One dot of a lock pattern, by row and column of the grid; stored as JSON in the prefs. */
data class PatternPoint(val row: Int, val column: Int)
