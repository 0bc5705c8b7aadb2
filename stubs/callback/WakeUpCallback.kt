// Stand-in for OpenInstall's wake-up callback (SDK internal, not served): hands the decoded data
// to the listener, or an error when the Uri held none.
package callback

import android.net.Uri
import app.support.CallbackError
import install.AppData
import installsdk.SdkHolder
import listener.WakeUpListener

class WakeUpCallback(val manager: SdkHolder, val listener: WakeUpListener, val uri: Uri?) {
    fun finish(data: AppData?) {
        if (data == null) listener.notifyAppData(null, CallbackError(-1, "no wake-up data in $uri"))
        else listener.notifyAppData(data, null)
    }
}
