package app.billing

/** The outcome of a call to the in-app purchase plug-in's Dart handler: its error, if any. */
class PurchaseResult(@JvmField val value: Any?, @JvmField val error: String?)
