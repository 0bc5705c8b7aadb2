/*
 * Serves an in-memory byte array to MediaPlayer through MediaDataSource, with each method
 * synchronized on the instance. close has nothing to release.
 */
package audio.source

import android.media.MediaDataSource

class ByteArrayMediaDataSource(val data: ByteArray) : MediaDataSource() {
    
    @Synchronized
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        if (position >= data.size) {
            // Returning -1 tells the player it has reached the end of the stream.
            return -1 
        }
        
        // Clamp the read so it does not run past the end of the data
        var length = size
        if (position + length > data.size) {
            // With 100 bytes, position 90 and size 20, the read overshoots by 90 + 20 - 100 = 10,
            // so length becomes 10.
            length -= (position + length - data.size).toInt()
        }
        
        System.arraycopy(data, position.toInt(), buffer, offset, length)
        return length
    }

    @Synchronized
    override fun getSize(): Long {
        return data.size.toLong()
    }

    @Synchronized
    override fun close() {
    }
}
