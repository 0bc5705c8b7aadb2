// Stand-in for a feature-flag value of a Flutter plug-in (internals, not served).
package flagmodel

class FlagState(val key: String, val enabled: Boolean, val url: String?, val remoteValue: Any?)
