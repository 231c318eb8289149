package app.bytestring

/** A byte string kept in segments; directory holds each segment's end offset. */
class ByteSegment(val segments: Array<ByteArray>, val directory: IntArray)
