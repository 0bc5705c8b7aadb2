package state

/** The restricted skin parameters of this device, read once from the kit's blacklist. */
object SkinParamsCache {
    @JvmField
    var restrictedSkinParams: List<Int>? = null
}
