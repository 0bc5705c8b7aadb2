// Stand-in for OpenInstall's error type (com.fm.openinstall.model.Error, not served).
package app.support

class CallbackError(@JvmField val code: Int, @JvmField val message: String?)
