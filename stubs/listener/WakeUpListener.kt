// Stand-in for OpenInstall's wake-up listener (com.fm.openinstall AppWakeUpListener, not served).
package listener

import app.support.CallbackError
import install.AppData

interface WakeUpListener {
    fun notifyAppData(appData: AppData?, error: CallbackError?)
}
