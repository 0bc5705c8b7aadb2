package media.player

import app.support.ByteFormat

/** Kind 9: the hex digits of the byte at an index of the target byte array. */
class HexByteFunction(@JvmField val kind: Int, @JvmField val target: Any?) : (Int) -> CharSequence {
    override fun invoke(index: Int): CharSequence = ByteFormat.hexAt(index, target as ByteArray)
}
