// Stand-in for a library's scheduled job (an R8-renamed internal): the runner it is submitted to
// and the work it does.
package jobs

class ScheduledJob(@JvmField val executor: Any, @JvmField val work: Runnable)
