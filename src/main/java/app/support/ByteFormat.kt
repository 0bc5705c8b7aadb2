package app.support

/** Two lowercase hex digits of one byte of an array. */
object ByteFormat {
    @JvmStatic
    fun hexAt(index: Int, bytes: ByteArray): String = String.format("%02x", bytes[index].toInt() and 0xff)
}
