package app.util

/**
 * One queued adapter change: command 1 added, 2 removed, 4 updated, 8 moved, over count items
 * from start.
 */
class AdapterOp(@JvmField val command: Int, @JvmField val start: Int, @JvmField val count: Int)
