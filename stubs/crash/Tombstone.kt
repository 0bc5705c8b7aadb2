// Stand-in for the parsed native-crash tombstone and its frames (PostHog's native crash reader,
// not served): plain values read by the crash converter.
package crash

class NativeFrame(
    @JvmField val pc: Long,
    @JvmField val relativePc: Long,
    @JvmField val fileName: String?,
    @JvmField val functionName: String?,
    @JvmField val functionOffset: Long,
    @JvmField val buildId: String?,
)

class Tombstone(
    @JvmField val frames: List<NativeFrame>,
    @JvmField val arch: String? = null,
    @JvmField val exceptionType: String? = null,
    @JvmField val abortMessage: String? = null,
    @JvmField val signalDescription: String? = null,
    @JvmField val faultAddress: Long? = null,
    @JvmField val threadId: Int? = null,
)
