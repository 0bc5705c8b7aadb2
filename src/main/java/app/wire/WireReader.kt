/*
 * Reads protobuf wire-format values from a byte array held in data. readVarint decodes base-128
 * integers, readBytes and readString read length-prefixed values, and skipField steps over one
 * value according to the wire type in tag. All reads share position, and each successful read
 * moves it past the bytes consumed. The read methods cast data to ByteArray, so they only suit the
 * ByteArray constructor. The XML constructor instead fills position and tag from styled
 * attributes.
 */
package app.wire

import android.content.Context
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.util.Xml
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.ReaderState
import java.io.IOException

class WireReader {

    /**
     * Index of the next unread byte in data.
     */
    @JvmField
    var position: Int = 0
    /**
     * skipField takes the wire type from the low three bits; no read method sets this, so the
     * caller assigns it before skipping.
     */
    @JvmField
    var tag: Int = 0
    // Holds a list, the byte buffer, a string or child nodes, depending on the constructor used
    @JvmField
    var data: Any? = null

    /**
     * Attribute 0 supplies position and attribute 1 supplies tag as resource ids, with position 0
     * and tag -1 kept when the attributes are absent. A layout resource is also inflated as a
     * ConstraintLayout and copied into a new FloatOverlayManager.
     */
    constructor(context: Context, xmlResourceParser: XmlResourceParser) {
        this.data = mutableListOf<Any?>()
        this.tag = -1
        val typedArray: TypedArray =
            context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), Styleables.stateAttrs)
        val indexCount: Int = typedArray.indexCount
        for (i in 0 until indexCount) {
            val index: Int = typedArray.getIndex(i)
            if (index == 0) {
                position = typedArray.getResourceId(index, position)
            } else if (index == 1) {
                val resourceId: Int = typedArray.getResourceId(index, tag)
                tag = resourceId
                val resourceTypeName: String = context.resources.getResourceTypeName(resourceId)
                context.resources.getResourceName(resourceId)
                if ("layout" == resourceTypeName) {
                    FloatOverlayManager().copyFrom(
                        LayoutInflater.from(context)
                            .inflate(resourceId, null) as ConstraintLayout
                    )
                }
            }
        }
        typedArray.recycle()
    }

    constructor(data: ByteArray) {
        this.data = data
    }

    constructor() {
        // Starts with 256 empty child slots.
        this.data = arrayOfNulls<WireReader>(256)
        this.position = 0
        this.tag = 0
    }

    constructor(marker: Int)

    @Throws(IOException::class)
    fun skipBytes(n: Int) {
        val i = position + n
        // Landing exactly on the end is allowed. With size 10 and position 6, n=4 succeeds and n=5
        // throws, leaving position unchanged.
        if (i > (data as ByteArray).size) {
            throw IOException("truncated fixed field at $position")
        }
        position = i
    }

    fun snapshot(): ReaderState {
        val state = ReaderState()
        state.position = position
        state.tag = tag
        state.text = data as String?
        return state
    }

    fun hasRemaining(): Boolean {
        return position < (data as ByteArray).size
    }

    @Throws(IOException::class)
    fun readBytes(): ByteArray {
        var readVarint = readVarint()
        val length = readVarint.toInt()
        // A length that is negative after toInt, or longer than the remaining bytes, throws.
        // Position stays past the length varint. For bytes [3, a, b, c] read from position 0, the
        // result is [a, b, c] and position becomes 4.
        if (length >= 0) {
            val bytes = data as ByteArray
            if (length <= bytes.size - position) {
                val copyOfRange = bytes.copyOfRange(position, position + length)
                position += length
                return copyOfRange
            }
        }
        throw IOException(kotlin.collections.c_2.p(length, "malformed length ", " at ").append(position).toString())
    }

    @Throws(IOException::class)
    fun readString(): String {
        val readBytes = readBytes()
        return String(readBytes, Charsets.UTF_8)
    }

    @Throws(IOException::class)
    fun readVarint(): Long {
        var result = 0L
        var shift = 0
        // The shift limit caps a varint at 10 bytes. Running out of data or exceeding the cap
        // throws.
        while (position < (data as ByteArray).size && shift <= 63) {
            val bytes = data as ByteArray
            val index = position
            position = index + 1
            val current = bytes[index]
            // The mask drops the sign extension from toLong. For bytes 0xAC 0x02 the result is
            // 0x2C | (2 << 7) = 300.
            result = result or ((current.toLong() and 127) shl shift)
            if ((current.toInt() and 128) == 0) {
                return result
            }
            shift += 7
        }
        throw IOException("malformed varint at $position")
    }

    @Throws(IOException::class)
    fun skipField() {
        // Type 0 reads a varint, 1 skips 8 bytes, 2 reads a length-prefixed value and 5 skips 4
        // bytes; all other types throw.
        val i = tag and 7
        if (i == 0) {
            readVarint()
        } else if (i == 1) {
            skipBytes(8)
        } else if (i == 2) {
            readBytes()
        } else if (i == 5) {
            skipBytes(4)
        } else {
            throw IOException("unsupported wire type " + (tag and 7) + " at " + position)
        }
    }

}
