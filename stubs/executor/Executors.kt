// Stand-ins for a library's serial executor queue and scheduled job (R8-renamed internals, no
// public names): the queue's items run one at a time on the executor.
package executor

import java.util.Queue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class ExecutorTaskQueue(@JvmField val executor: Executor, @JvmField val queue: Queue<Runnable>) {
    @JvmField
    val running = AtomicBoolean(false)
}
