/*
 * Converts enum-style name strings to 1-based codes and int codes back to key or token names, and
 * provides small string-building helpers built on templates and StringBuilder. The parsers scan
 * the values from EnumSupport.values and return the first code whose name equals the input,
 * throwing NoSuchFieldException when none match. Null pieces passed to the concatenation helpers
 * appear as the text "null".
 */
@file:JvmName("TextUtils2")

package app.util

import android.os.HandlerThread
import android.util.Log
import common.Util
import enums.EnumSupport
import kotlin.jvm.internal.Intrinsics

// Returns the 1-based ordinal whose name matches type.
fun parseBrightness(type: String?): Int {
    // Example: "Brightness.dark" matches code 2; any other string, including a null type, ends in
    // the exception below.
    EnumSupport.values(2).forEach { brightness ->
        val name = when (brightness) {
            1 -> "Brightness.light"
            2 -> "Brightness.dark"
            else -> throw NullPointerException()
        }
        if (name == type) {
            return brightness
        }
    }
    throw NoSuchFieldException("No such Brightness: $type")
}

fun parseSoundType(type: String?): Int {
    // A match uses plain string equality, so "SystemSoundType.tick" gives 2, while a name
    // differing only in case finds no match.
    EnumSupport.values(3).forEach { soundType ->
        val name = when (soundType) {
            1 -> "SystemSoundType.click"
            2 -> "SystemSoundType.tick"
            3 -> "SystemSoundType.alert"
            else -> throw NullPointerException()
        }
        if (name == type) {
            return soundType
        }
    }
    throw NoSuchFieldException("No such SoundType: $type")
}

fun parseHapticFeedbackType(type: String?): Int {
    // Example: "HapticFeedbackType.heavyImpact" returns 4.
    EnumSupport.values(8).forEach { feedbackType ->
        // The first value has no name and matches a null type.
        val name = when (feedbackType) {
            1 -> null
            2 -> "HapticFeedbackType.lightImpact"
            3 -> "HapticFeedbackType.mediumImpact"
            4 -> "HapticFeedbackType.heavyImpact"
            5 -> "HapticFeedbackType.selectionClick"
            6 -> "HapticFeedbackType.successNotification"
            7 -> "HapticFeedbackType.warningNotification"
            8 -> "HapticFeedbackType.errorNotification"
            else -> throw NullPointerException()
        }
        if (name == type) {
            return feedbackType
        }
    }
    throw NoSuchFieldException("No such HapticFeedbackType: $type")
}

fun startHandlerThread(name: String): HandlerThread {
    return HandlerThread(name).also { it.start() }
}

fun combineHash(start: Int, factor: Int, prime: String?): Int {
    // Example: start 3 and factor 31 give (Util.hash(prime) + 3) × 31; the arithmetic is Int, so
    // large values wrap around.
    return (Util.hash(prime) + start) * factor
}

fun Int.tokenKey(): String {
    // Codes outside 1 to 11 throw NullPointerException rather than returning a default.
    return when(this) {
        1 -> "account_selection_token"
        2 -> "account_selection_state"
        3 -> "allow_multiple"
        4 -> "mimetypes"
        5 -> "file_ids"
        6 -> "trigger_onepick"
        7 -> "allow_folder_selection"
        8 -> "stid"
        9 -> "stids"
        10 -> "stc"
        11 -> "itk"
        else -> throw NullPointerException()
    }
}

fun getListItem(index: Int, listName: String, failMessage: String, list: List<*>?): Any {
    // A null list fails first, reported under listName; an index outside the list throws from the
    // list's own get.
    Intrinsics.checkNotNullParameter(list, listName)
    val item = list!![index]
    // A null element fails with failMessage, so the result is never null.
    Intrinsics.checkNotNull(item, failMessage)
    return item!!
}

fun concatWithInt(num: Int, prefix: String, suffix: String?) = "$prefix$num$suffix"
fun concat2(a: String, b: String?) = "$a$b"
fun concat3(a: String, b: String?, c: String?) = "$a$b$c"
fun concat4(a: String, b: String?, c: String?, d: String?) = "$a$b$c$d"

fun concatWithThrowable(prefix: String, error: Throwable?, num: String?, suffix: String?) =
    "$prefix$error$num$suffix"

/**
 * Returns the whole builder's text after the append, not only the two appended values.
 */
fun StringBuilder.appendIntChar(num: Int, char: Char): String {
    append(num)
    append(char)
    return toString()
}

fun StringBuilder.appendLongString(longNum: Long, str: String?): String {
    append(longNum)
    append(str)
    return toString()
}

fun StringBuilder.appendBooleanChar(boolean: Boolean, char: Char): String {
    append(boolean)
    append(char)
    return toString()
}

fun Throwable?.simpleClassName(message: String): String {
    // A null receiver throws here, reported under message, before the class is read.
    Intrinsics.checkNotNullParameter(this, message)
    return this!!::class.java.simpleName
}

fun buildMixed(a: String, int1: Int, int2: Int, b: String?, c: String?): StringBuilder =
    StringBuilder(a).append(int1).append(b).append(int2).append(c)
fun buildFour(a: String, b: String?, c: String?, d: String?, e: String?): StringBuilder =
    StringBuilder(a).append(b).append(c).append(d).append(e)

fun StringBuilder.appendAll(int1: Int, a: String?, int2: Int, b: String?) {
    this.append(int1)
    this.append(a)
    this.append(int2)
    this.append(b)
}

fun StringBuilder.logError(message: String?, tag: String?) {
    // The error log gets the whole buffer, including anything appended before this call.
    this.append(message)
    Log.e(tag, this.toString())
}

/**
 * Codes outside 1 to 10 return the four-letter text "null" instead of throwing.
 */
fun Int.jsonTokenName() = when(this) {
    1 -> "BEGIN_ARRAY"
    2 -> "END_ARRAY"
    3 -> "BEGIN_OBJECT"
    4 -> "END_OBJECT"
    5 -> "NAME"
    6 -> "STRING"
    7 -> "NUMBER"
    8 -> "BOOLEAN"
    9 -> "NULL"
    10 -> "END_DOCUMENT"
    else -> "null"
}
