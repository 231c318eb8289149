/*
 * A Gson TypeToken for ArrayList<PatternPoint> that keeps the element type at runtime.
 */
package m.ssgdfm.com.presentation.setting

import com.google.gson.reflect.TypeToken
import patterns.PatternPoint
import java.util.ArrayList

class ReadPatternLockTypeToken : TypeToken<ArrayList<PatternPoint>>()
