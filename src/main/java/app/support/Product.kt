package app.support

/** A store product asked for by id, with its type (inapp, subs, play_pass_subs). */
class Product(@JvmField val productId: String, @JvmField val productType: String)
