// Stand-in for a carrier sign-in SDK's per-operator setting (not served): the request timeout in ms.
package carrier

class CarrierConfig(@JvmField var timeoutMs: Long)
