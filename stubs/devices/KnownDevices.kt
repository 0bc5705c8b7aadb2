// Stand-in for FaceUnity's list of known low-end device models (not served); the first model is
// the one that the device-level check matches.
package devices

object KnownDevices {
    @JvmField
    val models = arrayOf("MI 8 Lite", "Redmi Note 5", "vivo Y67")
}
