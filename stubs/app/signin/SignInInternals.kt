// Stand-ins for Play services' sign-in binder internals (internals without a public name): the API
// options with their request id, the binder callback completing the task, and default call options.
package app.signin

import android.os.Binder
import com.google.android.gms.tasks.TaskCompletionSource
import options.CallOptions
import options.RequestSettings

class SignInApi(@JvmField val requestId: String?)

class SignInCallback(@JvmField val api: SignInApi, @JvmField val completion: TaskCompletionSource<*>, @JvmField val kind: Int) : Binder()

object RequestDefaults {
    @JvmStatic
    fun create(): CallOptions = CallOptions(RequestSettings(-1, -1, 0, true), false)
}
