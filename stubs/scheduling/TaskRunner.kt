// Stand-in for a library's task runner (an R8-renamed internal): runs submitted work on a single
// background thread.
package scheduling

import java.util.concurrent.Executors
import java.util.concurrent.Future

class TaskRunner {
    private val executor = Executors.newSingleThreadExecutor()

    fun submit(task: Runnable): Future<*> = executor.submit(task)
}
