/*
 * Pairs a replay token with its start time and mutable activity data.
 */
package app.replay

class TokenState(val token: ReplayToken, val startTime: Long) {
    var active: Boolean = false
    var pending: ArrayList<Any?>? = null
    var count: Int = 0
}
