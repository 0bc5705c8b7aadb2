// Stand-in for a plug-in logger and lifecycle callback under the name the decompiled tree uses
// (PostHog's logger without isEnabled): a log line, and the host resuming.
package app.voip

interface VoipCallKitBridge {
    fun log(message: String)

    fun onResume()
}
