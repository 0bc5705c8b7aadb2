/*
 * Packs many two-argument operations into one Function2 class, and the kind fixed at construction
 * picks which one runs. Kinds 0 to 2 run an action unless k_2.a returns true for the
 * CancellationSignal. Kinds 3 to 10 test a string against a list of strings by number, by
 * StringsKt.n, by regex or by equality. Kinds 11 to 18 return the first argument, combine
 * coroutine contexts or scan their elements. Arguments arrive untyped and each kind casts them, so
 * passing the wrong types for a kind throws ClassCastException.
 */
package app.dispatch

import X.k_2
import android.os.CancellationSignal
import j5.k0_2
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import kotlin.text.StringsKt
import o5.y_2

/**
 * Function2 whose behavior is selected by [kind].
 */
class MatchingFunction2(private val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * The result type depends on the kind: Unit for kinds 0 to 2, Boolean for the matching kinds,
     * and a context, count or element for the rest. Any kind above 18 returns the first argument
     * cast to y_2.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(a: Any?, b: Any?): Any? = when (kind) {
        0 -> CancellationHelper.runIfNotCancelled(
            a as CancellationSignal?,
            b as () -> Unit,
        )
        1 -> {
            val signal = a as CancellationSignal?
            val action = b as () -> Unit
            if (!k_2.a(signal)) {
                action.invoke()
            }
            Unit
        }
        2 -> {
            val signal = a as CancellationSignal?
            val action = b as () -> Unit
            if (!k_2.a(signal)) {
                action.invoke()
            }
            Unit
        }
        3 -> {
            val thresholds = a as List<String>
            val flagValue = b as String
            // A flag that does not parse as a number, such as "abc", makes the result false
            // whatever the thresholds are.
            val numericFlag = flagValue.toDoubleOrNull()
            if (numericFlag == null || thresholds.isEmpty()) {
                false
            } else {
                // True if the flag is below at least one threshold, and thresholds that do not
                // parse are skipped: flag 2.5 with ["x", "3"] gives true, and with ["x", "1"]
                // gives false.
                thresholds.any {
                    val threshold = it.toDoubleOrNull()
                    if (threshold != null && numericFlag < threshold) true else false
                }
            }
        }
        4 -> {
            val needles = a as List<String>
            val haystack = b as String
            if (needles == null || needles.isEmpty()) {
                false
            } else {
                needles.any { StringsKt.n(haystack, it) }
            }
        }
        // This is the negation of kind 4, except that an empty list gives true, because an empty
        // list excludes nothing.
        5 -> {
            val needles = a as List<String>
            val haystack = b as String
            if (needles == null || needles.isEmpty()) {
                true
            } else {
                needles.none { StringsKt.n(haystack, it) }
            }
        }
        6 -> {
            val patterns = a as List<String>
            val input = b as String
            if (patterns == null || patterns.isEmpty()) {
                false
            } else {
                patterns.any {
                    // Each pattern is compiled again on every call, and a pattern that fails to
                    // compile, such as "[", counts as no match instead of ending the check.
                    try {
                        it.toRegex().containsMatchIn(input)
                    } catch (t: Throwable) {
                        false
                    }
                }
            }
        }
        7 -> {
            val patterns = a as List<String>
            val input = b as String
            if (patterns == null || patterns.isEmpty()) {
                true
            } else {
                // A pattern that fails to compile counts as not matching, so it cannot exclude the
                // input: patterns ["[", "a"] with input "b" give true.
                patterns.none {
                    try {
                        it.toRegex().containsMatchIn(input)
                    } catch (t: Throwable) {
                        false
                    }
                }
            }
        }
        8 -> {
            val expected = a as List<String>
            val haystack = b as String
            if (expected == null || expected.isEmpty()) {
                false
            } else {
                // Equality is exact and case-sensitive, so "ios" does not match "iOS".
                expected.any { haystack == it }
            }
        }
        9 -> {
            val expected = a as List<String>
            val haystack = b as String
            if (expected == null || expected.isEmpty()) {
                true
            } else {
                expected.none { haystack == it }
            }
        }
        // This mirrors kind 3 but uses strictly greater-than: flag 5 against ["5"] gives false,
        // and against ["4"] gives true.
        10 -> {
            val thresholds = a as List<String>
            val flagValue = b as String
            val numericFlag = flagValue.toDoubleOrNull()
            if (numericFlag == null || thresholds.isEmpty()) {
                false
            } else {
                thresholds.any {
                    val threshold = it.toDoubleOrNull()
                    if (threshold != null && numericFlag > threshold) true else false
                }
            }
        }
        11 -> a as Boolean
        12 -> (a as CoroutineContext).plus(b as CoroutineContext.Element)
        13 -> (a as CoroutineContext).plus(b as CoroutineContext.Element)
        14 -> CombinedContext.c(a as String, b as CoroutineContext.Element)
        15 -> CoroutineContext.DefaultImpls.a(a as CoroutineContext, b as CoroutineContext.Element)
        16 -> (a as Int) + 1
        17 -> {
            // Counts k0_2 elements; a count of 0 yields the element itself.
            val element = b as CoroutineContext.Element
            if (element is k0_2) {
                // A first argument that is not an Int counts as 1, so a k0_2 element here returns
                // 2.
                val count = (a as? Int) ?: 1
                if (count == 0) element else count + 1
            } else {
                // Elements that are not k0_2 return the accumulated value unchanged.
                a
            }
        }
        18 -> {
            // Keeps the first k0_2 found.
            val found = a as k0_2?
            val element = b as CoroutineContext.Element
            if (found != null) {
                found
            } else if (element is k0_2) {
                element
            } else {
                // Returning null leaves the search open, so a later k0_2 can still be picked up.
                null
            }
        }
        else -> a as y_2
    }
}
