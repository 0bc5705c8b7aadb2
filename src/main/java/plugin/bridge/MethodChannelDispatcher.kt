package plugin.bridge

import io.flutter.plugin.common.MethodChannel
import java.lang.reflect.InvocationTargetException
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A reference to a plug-in's channel method (name, signature) on its receiver, as a method table
 * holds it: invoked with the call's parameters and its result. [kind] numbers the entry.
 */
class MethodChannelDispatcher(
    arity: Int,
    receiver: Any?,
    private val ownerClass: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : FunctionReferenceImpl(arity, receiver, ownerClass, name, signature, flags),
    (Map<String, Any?>, MethodChannel.Result) -> Any? {

    override fun invoke(params: Map<String, Any?>, result: MethodChannel.Result): Any? {
        val method = ownerClass.getMethod(name, Map::class.java, MethodChannel.Result::class.java)
        try {
            return method.invoke(boundReceiver, params, result)
        } catch (e: InvocationTargetException) {
            // What the method threw reaches the channel, which answers it as an error.
            throw e.targetException
        }
    }
}
