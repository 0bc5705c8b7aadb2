// Stand-in for Play services' Preconditions (not in this build), under the name the code uses.
package check

object Checks {
    @JvmStatic fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException("null reference")
}
