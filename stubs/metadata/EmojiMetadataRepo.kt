// Stand-in for emoji2's MetadataRepo (androidx.emoji2 internal): the emoji font and its metadata.
package metadata

import android.graphics.Typeface
import java.nio.ByteBuffer

class EmojiMetadataRepo(@JvmField val typeface: Typeface, @JvmField val metadata: ByteBuffer)
