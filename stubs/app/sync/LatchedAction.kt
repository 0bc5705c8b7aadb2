// Stand-in for FaceUnity core's latched controller task (not served): runs an action for its
// controller on the controller thread and opens the latch the caller waits on.
package app.sync

import java.util.concurrent.CountDownLatch

class LatchedAction(
    private val latch: CountDownLatch,
    private val owner: Any?,
    private val action: () -> Any?,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        try {
            action()
        } finally {
            latch.countDown()
        }
    }
}
