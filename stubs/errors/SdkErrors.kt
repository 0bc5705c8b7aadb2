// Stand-in for OpenInstall's error reporter (SDK internal, not served): logs the error.
package errors

import android.util.Log
import installsdk.SdkError

object SdkErrors {
    @JvmStatic fun report(error: SdkError) {
        Log.e("OpenInstall", "error ${error.name}")
    }
}
