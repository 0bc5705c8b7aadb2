// Stand-in for a library's queued work item (R8-renamed internal).
package workitem

class QueuedWork(@JvmField val runnable: Runnable)
