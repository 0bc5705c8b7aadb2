// Stand-in for FaceUnity core's deferred parameter update (not served): a named value for its owner.
package app.params

class ParamBinding(private val owner: Owner, @JvmField val name: String, @JvmField val value: Any) {
    fun owner(): Owner = owner

    fun interface Owner {
        fun update(name: String, value: Any)
    }
}
