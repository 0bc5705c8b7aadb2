/*
 * Acts as a multi-purpose delegate whose behaviour is chosen by the integer kind and the object
 * held in target. Each constructor fixes a kind and fills target, and each method casts target to
 * the one type it needs, so a method only works on an instance built for that role and otherwise
 * fails at the cast. Roles shown here include forwarding binary messages to an EngineMessenger,
 * registering platform channels, making binder calls to credential, restore and sign-in services,
 * and turning a native crash tombstone into nested maps. Others keep RecyclerView holder positions
 * in step with adapter changes, swap a surface's renderer, and convert JSON trees through Gson.
 * The sign-in store role is shared through a lazily created instance from getInstance, while
 * backEventToMap and toHexAddress hold no state.
 */
package plugin.alive

import account.AccountRequest

import android.content.Context
import android.content.res.Configuration
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.window.BackEvent

import androidx.fragment.app.K_2
import androidx.fragment.app.O_2
import androidx.recyclerview.widget.RecyclerView

import app.codec.Channel
import app.codec.DefaultCodec
import app.codec.EventReceiver
import app.codec.MessageHandler
import app.codec.Messenger
import app.codec.QueueOptions
import app.codec.ReplyCallback
import app.codec.StreamHandler

import app.support.ByteFormat
import app.support.CallbackError
import app.support.Product

import app.util.AdapterOp
import app.util.BoundsCallback
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemHolder
import androidx.recyclerview.widget.RecyclerView.LayoutParams as ItemLayoutParams
import app.util.ListLayout

import blockstore.RestoreRequest

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.android.gms.internal.play_billing.r_2
import com.google.gson.internal.bind.TreeTypeAdapter
import com.google.gson.internal.bind.JsonTreeReader as d_2
import com.google.gson.internal.ObjectConstructor
import com.google.gson.l
import com.google.gson.JsonElement as n_2
import com.google.gson.JsonParseException as o_2
import com.google.gson.s_2
import com.galnorex.game.ren.xing_liao.MainActivity
import com.netease.nis.basesdk.Logger

import common.SharedHandler

import crash.NativeFrame
import crash.Tombstone

import detect.DetectionCallback

import engine.EngineMessenger
import engine.MessengerSource

import handlers.ChannelHandler

import identity.CredentialCallback
import identity.IdentityClient
import identity.IdentityService
import identity.IdentityServiceProxy

import install.AppData

import io.flutter.embedding.engine.renderer.FlutterRenderer as k_2

import localization.LocalizationHelper

import media.player.HexByteFunction

import options.CallOptions
import options.RequestSettings

import parcelio.ParcelWriter

import com.google.gson.reflect.TypeToken as TypeRef

import remote.RemoteCall

import restore.RestoreCallback
import restore.RestoreClient
import restore.RestoreServiceProxy

import result.ResultCallback
import androidx.activity.result.ActivityResult as ResultData

import signin.SignInClient
import signin.SignInServiceProxy

import stream.StreamPlugin

import surface.SurfaceContainer
import surface.SurfaceListener

import table.Entry

import tasks.ResultSource

import ui.UiTask
import listener.WakeUpListener

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.min

import org.json.JSONException

class PluginDelegate : BoundsCallback, RemoteCall, SurfaceListener, Messenger, StreamHandler, ResultCallback,
    ObjectConstructor<Any>, s_2, l, io.flutter.plugin.editing.a_2, DetectionCallback, WakeUpListener {

    /**
     * Role selector set once by the constructor; accept, for instance, branches on 5 and 10 and
     * treats every other value as the credential request path.
     */
    @JvmField
    val kind: Int

    /**
     * Role-specific payload that every method casts to its own expected type, such as a
     * SignInStore, EngineMessenger, RecyclerView, SurfaceContainer, String list or Type. It stays
     * null for the channel kinds 12 and 13 and for the (kind, flag) constructor.
     */
    @JvmField
    var target: Any? = null

    companion object {

        @JvmField
        var instance: PluginDelegate? = null

        @JvmField
        var fallbackInstance: PluginDelegate? = null

        /**
         * Returns the single shared instance, building it from the application context on first
         * use. The application context is taken so the shared instance does not hold on to an
         * activity passed in by the caller.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PluginDelegate {
            val appContext = context.applicationContext
            // The block locks on the class object, the same monitor @Synchronized uses for a
            // static method, so the check and the assignment of instance happen as one step.
            return synchronized(PluginDelegate::class.java) {
                var current = instance
                if (current == null) {
                    current = PluginDelegate(appContext)
                    instance = current
                }
                current
            }
        }

        /**
         * Packs a back gesture into a three-entry map with touchOffset, progress and swipeEdge for
         * sending over a channel.
         */
        @JvmStatic
        fun backEventToMap(backEvent: BackEvent): HashMap<String, Any?> {
            val hashMap = HashMap<String, Any?>(3)
            val touchX = backEvent.touchX
            val touchY = backEvent.touchY
            // If either coordinate is NaN, touchOffset becomes null rather than a pair with a NaN
            // in it.
            hashMap["touchOffset"] = if (touchX.isNaN() || touchY.isNaN()) {
                null
            } else {
                Arrays.asList(touchX, touchY)
            }
            hashMap["progress"] = backEvent.progress
            hashMap["swipeEdge"] = backEvent.swipeEdge
            return hashMap
        }

        /**
         * Formats a 64-bit value as "0x" plus lowercase hex without leading zeros, treating
         * negative values as unsigned: 0 gives "0x0", 255 gives "0xff" and -1 gives
         * "0xffffffffffffffff".
         */
        @JvmStatic
        fun toHexAddress(value: Long): String {
            val sb = StringBuilder()
            sb.append("0x")
            val digits: String
            var remaining = value
            // Zero needs its own branch because the digit loop below is only reached for negative
            // values.
            if (remaining == 0L) {
                digits = "0"
            } else {
                digits = if (remaining > 0) {
                    java.lang.Long.toString(remaining, 16)
                } else {
                    // negative value: print all 64 bits as unsigned hex
                    var bufLen: Int = 64
                    val buf: CharArray = CharArray(bufLen)
                    // numberOfTrailingZeros(16) is 4, so each pass takes one 4-bit nibble through
                    // the mask 15.
                    val shift = Integer.numberOfTrailingZeros(16)
                    val radix = 16
                    val mask = radix - 1
                    do {
                        // Digits are written from the end of the buffer backwards, so the least
                        // significant nibble lands last in the string. A negative value never
                        // needs more than 16 of the 64 slots.
                        buf[--bufLen] = Character.forDigit((remaining.toInt() and mask), radix)
                        // The unsigned shift brings in zeros, so a negative value reaches 0 after
                        // at most 16 passes instead of staying negative forever.
                        remaining = remaining ushr shift
                    } while (remaining != 0L)

                    String(buf, bufLen, 64 - bufLen)
                }
            }
            sb.append(digits)
            return sb.toString()
        }
    }

    /**
     * Builds the sign-in store role (kind 0), with a SignInStore as target, and loads the saved
     * account right away.
     */
    constructor(context: Context) {
        this.kind = 0
        val store = SignInStore.getInstance(context)
        this.target = store
        store.loadSavedAccount()
        // Only when a default account id is stored does it look up that account's options JSON and
        // parse it. The parsed result is not kept, and a JSONException is swallowed, so a corrupt
        // entry never stops construction.
        val accountId: String? = store.read("defaultGoogleSignInAccount")
        if (!TextUtils.isEmpty(accountId)) {
            val optionsJson = store.read(SignInStore.key("googleSignInOptions", accountId))
            if (optionsJson != null) {
                try {
                    SignInOptionsJson.parse(optionsJson)
                } catch (unused: JSONException) {
                }
            }
        }

    }

    /**
     * Chooses target by kind: 23 gets an array of 17 null Entry slots, 25 an AtomicInteger
     * starting at 0, and every other kind an empty HashMap.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.target = if (kind == 23) {
            arrayOfNulls<Entry>(17)
        } else if (kind == 25) {
            AtomicInteger(0)
        } else {
            HashMap<Any?, Any?>()
        }

    }

    /**
     * Builds kind 28 with an AtomicBoolean holding the given flag.
     */
    constructor(enabled: Boolean) {
        this.kind = 28
        this.target = AtomicBoolean(enabled)
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds kind 24, whose String list is read by convertTombstone as the path prefixes that mark
     * a frame as in-app.
     */
    constructor(list: List<String>) {
        this.kind = 24
        this.target = list
    }

    /**
     * Registers a handler on a channel picked by kind, using the default codec. Kind 12 uses
     * flutter/mousecursor and 13 uses flutter/sensitivecontent; any other kind uses
     * flutter/backgesture, and only that channel is kept in target.
     */
    constructor(binaryMessenger: MessengerSource, kind: Int) {
        this.kind = kind

        when (kind) {
            12 -> {
                val handler = ChannelHandler(1, this)
                Channel(binaryMessenger, "flutter/mousecursor", DefaultCodec.INSTANCE, null).setHandler(handler)
            }

            13 -> {
                val handler = ChannelHandler(8, this)
                val channel = Channel(binaryMessenger, "flutter/sensitivecontent", DefaultCodec.INSTANCE, null)
                channel.setHandler(handler)
            }

            else -> {
                val handler = SharedHandler(14)
                val channel = Channel(binaryMessenger, "flutter/backgesture", DefaultCodec.INSTANCE, null)
                this.target = channel
                channel.setHandler(handler)
            }
        }
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Checks that the list is non-empty and that its products share one productType before storing
     * the result of r_2.k as target. Items must be Product instances or the cast throws.
     */
    fun setProductList(list: ArrayList<*>) {
        if (list.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypes = HashSet<Any?>()

        val iterator: Iterator<*> = list.iterator()

        while (iterator.hasNext()) {
            val product = iterator.next() as Product
            // play_pass_subs is left out of the set, so it may be mixed with any other type. For
            // example, [subs, play_pass_subs] passes, while [inapp, subs] gives two types and
            // throws.
            if ("play_pass_subs" != product.productType) {
                productTypes.add(product.productType)
            }
        }
        if (productTypes.size > 1) {
            val message = "All products should be of the same product type."
            throw IllegalArgumentException(message)
        }
        target = r_2.k(list)
    }

    /**
     * Converts a native crash tombstone into a map with $exception_list, $exception_level and,
     * when any build id could be parsed, $debug_images. Needs a kind 24 instance, because target
     * is read as the list of in-app path prefixes.
     */
    @Suppress("UNCHECKED_CAST")
    fun convertTombstone(tombstone: Tombstone): LinkedHashMap<String, Any?> {
        val frameList = ArrayList<Map<String, Any?>>()
        val debugImages = LinkedHashMap<Pair<String, Long>, Any?>()

        // Frames are walked in reverse order of tombstone.frames, so the output frame list is
        // reversed relative to the tombstone.
        for (item in tombstone.frames.reversed()) {
            val frame = item as NativeFrame
            val pc = frame.pc
            val fileName = frame.fileName
            // The load address of the module follows from the absolute and relative pc. For
            // example, pc 0x7f001234 with relativePc 0x1234 gives image_addr 0x7f000000.
            val imageAddr = pc - frame.relativePc
            val frameMap = LinkedHashMap<String, Any?>()
            frameMap["platform"] = "native"
            // instruction_addr is written as pc plus one.
            frameMap["instruction_addr"] = toHexAddress(1 + pc)
            frameMap["image_addr"] = toHexAddress(imageAddr)

            // A frame counts as in-app only when it has a file name that starts with one of the
            // configured prefixes; frames without a file name are never in-app.
            val inApp = fileName != null && (this.target as List<*>).any { fileName.startsWith(it as String) }

            frameMap.put("in_app", inApp)
            frameMap.put("synthetic", false)
            val functionName = frame.functionName
            if (functionName != null) {
                frameMap["function"] = functionName
                frameMap["client_resolved"] = true
                // The symbol start is pc minus functionOffset, and it is only written when a
                // function name is present.
                frameMap["symbol_addr"] = toHexAddress(pc - frame.functionOffset)
            }
            if (fileName != null) {
                // module keeps only the part after the last slash, so /system/lib64/libc.so
                // becomes libc.so.
                frameMap["module"] = fileName.substringAfterLast('/')
            }

            frameList.add(frameMap)
            val buildId = frame.buildId
            if (buildId != null) {
                var debugId: String? = null
                // A build id with an odd length, or shorter than two characters, is skipped and
                // yields no debug image.
                if (buildId.length >= 2 && buildId.length % 2 == 0) {
                    val uuidBytes = ByteArray(16)
                    // At most 16 bytes are parsed. A longer build id is cut to its first 32 hex
                    // characters, and a shorter one leaves the remaining bytes as zero.
                    val numBytesToParse = min(buildId.length / 2, 16)
                    var parsed = true
                    for (i in 0 until numBytesToParse) {
                        val byteText = buildId.substring(2 * i, 2 * i + 2)
                        val parsedByte = byteText.toIntOrNull(16)
                        // One non-hex pair drops the whole debug id for this frame, so no debug
                        // image is added for it.
                        if (parsedByte == null) {
                            parsed = false
                            break
                        } else {
                            uuidBytes[i] = parsedByte.toByte()
                        }
                    }

                    if (parsed) {
                        // debug id: the build id's first 16 bytes as a UUID with the first three groups byte-swapped
                        debugId =
                            ByteFormat.hexAt(3, uuidBytes) + ByteFormat.hexAt(2, uuidBytes) + ByteFormat.hexAt(1, uuidBytes) +
                                ByteFormat.hexAt(0, uuidBytes) + "-" + ByteFormat.hexAt(5, uuidBytes) +
                                ByteFormat.hexAt(4, uuidBytes) + "-" + ByteFormat.hexAt(7, uuidBytes) +
                                ByteFormat.hexAt(6, uuidBytes) + "-" + ByteFormat.hexAt(8, uuidBytes) +
                                ByteFormat.hexAt(9, uuidBytes) + "-" + IntRange(10, 15).joinToString(
                                    "",
                                    transform = HexByteFunction(9, uuidBytes) as (Int) -> CharSequence
                                )
                    }
                }

                // Images are keyed by debug id plus load address, so frames from the same module
                // add only one entry, and the entry order follows the first frame seen.
                if (debugId != null) {
                    val imageKey = (debugId to imageAddr)
                    if (debugImages.get(imageKey) == null) {
                        val imageMap = LinkedHashMap<String, Any?>()
                        imageMap["debug_id"] = debugId
                        imageMap["code_id"] = buildId
                        imageMap["image_addr"] = toHexAddress(imageAddr)
                        imageMap["type"] = "elf"
                        if (fileName != null) {
                            imageMap["code_file"] = fileName
                        }
                        val arch = tombstone.arch
                        if (arch != null) {
                            imageMap["arch"] = arch
                        }
                        debugImages.put(imageKey, imageMap)
                    }
                }
            }
        }

        val exceptionMap = LinkedHashMap<String, Any?>()
        // The exception type falls back to NativeCrash when the tombstone has none.
        var exceptionType = tombstone.exceptionType
        if (exceptionType == null) {
            exceptionType = "NativeCrash"
        }
        exceptionMap["type"] = exceptionType
        // The value is chosen in this order: abort message; then signal description plus " at "
        // and the hex fault address; then the description alone; then "Native crash".
        var value = tombstone.abortMessage
        if (value == null) {
            val description = tombstone.signalDescription
            val faultAddress = tombstone.faultAddress
            if (description != null && faultAddress != null) {
                val sb = StringBuilder()
                sb.append(description)
                sb.append(" at ")
                sb.append(toHexAddress(faultAddress.toLong()))
                value = sb.toString()
            } else {
                value = if (description != null) description else "Native crash"
            }
        }
        exceptionMap["value"] = value
        exceptionMap.put(
            "mechanism", mapOf(
                "handled" to false,
                "synthetic" to false,
                "type" to "signal"
            )
        )
        val threadId = tombstone.threadId
        if (threadId != null) {
            exceptionMap["thread_id"] = threadId.toLong()
        }
        // The stacktrace key is left out entirely when no frames were present, rather than holding
        // an empty list.
        if (frameList.isNotEmpty()) {
            exceptionMap["stacktrace"] =
                mapOf(
                    "type" to "raw",
                    "frames" to frameList
                )
        }
        val result = LinkedHashMap<String, Any?>()
        result.put("\$exception_list", listOf(exceptionMap))
        result["\$exception_level"] = "fatal"
        if (debugImages.isNotEmpty()) {
            result.put("\$debug_images", debugImages.values.toList())
        }
        return result
    }

    /**
     * Wipes every key in the sign-in store's preferences while holding the store's lock. apply()
     * writes to disk asynchronously, so the change may not be on disk when this returns.
     */
    @Synchronized
    fun clearPreferences() {
        val store = this.target as SignInStore
        val reentrantLock = store.lock

        reentrantLock.lock()
        try {
            store.prefs.edit().clear().apply()
        } finally {
            reentrantLock.unlock()
        }
    }

    /**
     * The binary messenger methods all delegate to the EngineMessenger in target, and the NoReply
     * variants pass null for the reply or queue argument.
     */
    override fun sendBuffer(s: String?, byteBuffer: ByteBuffer?, reply: ReplyCallback?) {
        (this.target as EngineMessenger).sendBuffer(s, byteBuffer, reply)
    }

    /**
     * Sends a binder request for kinds 5, 10 and the default kind. Each branch writes the
     * service's interface token, then its arguments, and every obtained Parcel is recycled in a
     * finally block even when the transaction throws.
     */
    override fun accept(first: Any?, second: Any?) {
        when (this.kind) {
            5 -> {
                val request = this.target as RestoreRequest
                val client = first as RestoreClient
                val completion = second as ResultSource
                val callback = RestoreCallback(completion)
                val service = client.q() as RestoreServiceProxy
                val data = Parcel.obtain()
                data.writeInterfaceToken("com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService")
                // The int 1 written before the request marks it as present, the usual
                // parcelable-presence convention the service reads first.
                data.writeInt(1)
                request.writeToParcel(data, 0)
                data.writeStrongBinder(callback)
                val reply = Parcel.obtain()
                try {
                    // Transaction code 4 with flags 0 blocks for a reply. readException rethrows
                    // any exception the service put in the reply, and the outcome arrives through
                    // RestoreCallback.
                    service.remoteBinder.transact(4, data, reply, 0)
                    reply.readException()
                } finally {
                    data.recycle()
                    reply.recycle()
                }
            }

            10 -> {
                val client = first as SignInClient
                val completion = second as ResultSource
                val service = client.q() as SignInServiceProxy
                val request = this.target as AccountRequest?
                val data = Parcel.obtain()
                data.writeInterfaceToken(service.descriptor)
                // A null request is sent as the marker 0 with nothing after it.
                if (request == null) {
                    data.writeInt(0)
                } else {
                    data.writeInt(1)
                    request.writeToParcel(data, 0)
                }
                try {
                    // Flag 1 makes this a one-way call with no reply Parcel. That is why the
                    // completion is set to null right after sending, without waiting for the
                    // service.
                    service.remote.transact(1, data, null, 1)
                } finally {
                    data.recycle()
                }
                completion.setResult(null)
            }

            else -> {
                val completion = second as ResultSource
                val getCredentialRequest = this.target as GetCredentialRequest
                val client = first as IdentityClient
                val callback = CredentialCallback(completion, 1)
                val service = client.q() as IdentityService
                // Call options are sent with enabled switched off after construction, alongside
                // the credential request. The result returns later through CredentialCallback,
                // which holds the completion.
                val settings = RequestSettings(-1, -1, 0, true)
                val callOptions = CallOptions(settings, false)
                callOptions.enabled = false
                val proxy = service as IdentityServiceProxy
                val data = Parcel.obtain()
                data.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService")
                data.writeStrongBinder(callback)
                ParcelWriter.writeParcelable(data, getCredentialRequest)
                ParcelWriter.writeParcelable(data, callOptions)
                proxy.sendOneWay(data, 1)
                return
            }
        }
    }

    override fun sendBufferNoReply(s: String?, byteBuffer: ByteBuffer?) {
        (this.target as EngineMessenger).sendBuffer(s, byteBuffer, null)
    }

    override fun setMessageHandler(
        s: String?,
        handler: MessageHandler?,
        queue: SharedHandler?
    ) {
        (this.target as EngineMessenger).setMessageHandler(s, handler, queue)
    }

    /**
     * Delivers an activity result to the fragment that launched the most recent request. pollLast
     * takes the newest launch record, so results are matched to launches in last-in, first-out
     * order.
     */
    override fun onActivityResultDelivered(resultObject: Any?) {
        val result = resultObject as ResultData
        val manager = this.target as O_2
        val launchedFragments = manager.F
        val launchInfo = launchedFragments.pollLast() as K_2?
        if (launchInfo == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val who = launchInfo.a
        val requestCode = launchInfo.b

        // The fragment is looked up by the record's who key through manager.c.i. If it is no
        // longer found, the result is logged and dropped.
        val fragment = manager.c.i(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }
        fragment.l(requestCode, result.resultCode, result.data)
    }

    /**
     * Returns the top edge of the view including its decoration inset and top margin. For example,
     * top 100, inset 8 and margin 4 give 88.
     */
    override fun getTopOffset(view: View): Int {
        val layoutParams = view.layoutParams as ItemLayoutParams
        return view.top - (view.layoutParams as ItemLayoutParams).decorInsets.top - layoutParams.topMargin
    }

    override fun setMessageHandlerNoReply(s: String?, handler: MessageHandler?) {
        (this.target as EngineMessenger).setMessageHandler(s, handler, null)
    }

    /**
     * Returns the top padding of the ListLayout in target, whatever the method name suggests.
     */
    override fun getItemCount(): Int {
        return (this.target as ListLayout).topPadding()
    }

    override fun createBinaryReply(options: QueueOptions?): SharedHandler {
        return (this.target as EngineMessenger).createBinaryReply(options)
    }

    /**
     * Before the new renderer is stored, the old one gets g called with the container's
     * uiListener, so the listener is not left on a renderer that is being dropped.
     */
    override fun setSurfaceTexture(renderer: k_2?) {
        val container = this.target as SurfaceContainer
        val current = container.renderer
        if (current != null) {
            current.g(container.uiListener)
        }
        container.renderer = renderer
    }

    /**
     * Height of the ListLayout minus its bottom padding. For example, 800 with padding 16 gives
     * 784.
     */
    override fun getRemainingSpace(): Int = (this.target as ListLayout).height - (this.target as ListLayout).bottomPadding()

    /**
     * Hides the view by setting alpha to 0, calls g on the current renderer with the uiListener,
     * and clears the renderer. onResume does nothing afterwards until a renderer is set again.
     */
    override fun detachSurface() {
        val container = this.target as SurfaceContainer
        container.view.setAlpha(0.0f)
        val current = container.renderer
        if (current != null) {
            current.g(container.uiListener)
        }
        container.renderer = null
    }

    /**
     * Stores the sink on the stream plugin's forwarder. The arguments are ignored, and nothing
     * happens when there is no forwarder yet.
     */
    override fun setStreamHandler(arguments: Any?, sink: EventReceiver?) {
        val forwarder = (this.target as StreamPlugin).forwarder

        if (forwarder != null) {
            forwarder.sink = sink
        }
    }

    /**
     * Converts a Gson tree into an instance of cls using the Gson held by the TreeTypeAdapter in
     * target. A null element returns null before any parsing happens.
     */
    fun deserialize(jsonElement: n_2?, cls: Class<*>?): Any? {
        val gson = (this.target as TreeTypeAdapter<*>).c
        val typeToken = TypeRef.get(cls as Type?)
        if (jsonElement == null) return null
        return gson.b(d_2(jsonElement), typeToken)
    }

    /**
     * The id is used as a child index into the ListLayout, not as a view id.
     */
    override fun findViewById(id: Int): View? {
        return (this.target as ListLayout).childViewAt(id)
    }

    override fun onCancel() {
        Logger.d("AliveFlutterPlugin", "onCancel")
    }

    /**
     * Calls a on the current renderer with the uiListener, the counterpart of the g calls in
     * setSurfaceTexture and detachSurface. It does nothing when no renderer is set.
     */
    override fun onResume() {
        val container = this.target as SurfaceContainer

        val current = container.renderer

        if (current != null) {
            current.a(container.uiListener)
        }
    }

    /**
     * Routes one adapter operation to the RecyclerView's l observer by command. 1 means added, 2
     * removed, 4 updated and 8 moved; any other value is ignored.
     */
    fun dispatchUpdate(op: AdapterOp) {
        val recyclerView = this.target as RecyclerView
        val command = op.command
        when (command) {
            1 -> {
                recyclerView.l.onItemsAdded(op.start, op.count)
            }
            2 -> {
                recyclerView.l.onItemsRemoved(op.start, op.count)
            }
            4 -> {
                recyclerView.l.onItemsUpdated(op.start, op.count)
            }
            8 -> {
                recyclerView.l.onItemsMoved(op.start, op.count)
            }
        }
    }

    /**
     * Scans attached children for a holder at the given position that is not removed. It returns
     * at once when that holder's view is not in hiddenViews. A holder whose view is hidden is only
     * remembered, and the closing check returns null for it.
     */
    fun findViewHolderForPosition(position: Int): ItemHolder? {
        val recyclerView = this.target as RecyclerView
        val childCount = recyclerView.e.countChildren()

        var found: ItemHolder? = null

        repeat(childCount) { i ->
            val child = recyclerView.e.childAt(i)

            val holder = recyclerView.I(child)
            if (holder != null && !holder.isRemoved() && holder.position == position) {
                if (!(recyclerView.e.hiddenViews as ArrayList<*>).contains(holder.itemView)) {
                    return holder
                } else {
                    found = holder
                }
            }
        }
        return found?.let { candidate ->

            if ((recyclerView.e.hiddenViews as ArrayList<*>).contains(candidate.itemView)) {

                return null
            } else {
                candidate
            }
        }
    }

    override fun getBottomOffset(view: View): Int {
        val layoutParams = view.layoutParams as ItemLayoutParams
        return view.bottom + (view.layoutParams as ItemLayoutParams).decorInsets.bottom + layoutParams.bottomMargin
    }

    /**
     * Builds an empty EnumMap whose key type is the first type argument of the ParameterizedType
     * in target. It throws o_2 when target is not parameterized, or when that argument is not a
     * plain class, such as a wildcard.
     */
    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        val type = this.target as Type

        val parameterizedType = type as? ParameterizedType
            ?: throw o_2("Invalid EnumMap type: " + type.toString())

        val componentType = parameterizedType.actualTypeArguments[0]
        return if (componentType is Class<*>) {
            // the key enum is only known at runtime; Thread.State only stands in for the erased key type
            EnumMap<Thread.State, Any?>(componentType as Class<Thread.State>)
        } else {
            throw o_2("Invalid EnumMap type: " + type.toString())
        }
    }

    /**
     * Looks up a string resource by name in the app's package, optionally in another locale. It
     * returns null when no such resource exists, because getIdentifier reports that as 0.
     */
    fun getLocalizedString(name: String, localeTag: String?): String? {
        val helper = this.target as LocalizationHelper

        // With a locale tag, a copy of the current configuration gets that locale and a
        // configuration context is built from it. This leaves the app's own configuration
        // unchanged.
        val context: Context = if (localeTag != null) {
            val localeFromString = LocalizationHelper.localeFromString(localeTag)
            val configuration = Configuration(helper.context.resources.configuration)
            configuration.setLocale(localeFromString)
            helper.context.createConfigurationContext(configuration)
        } else {
            helper.context
        }


        return context.resources.getIdentifier(name, "string", helper.context.packageName).takeIf { it != 0 }
            ?.let {
                context.resources.getString(
                    it
                )
            }
    }

    /**
     * Marks every attached and cached holder whose position is in [start, start + count) as
     * changed. For example, start 3 and count 2 touches positions 3 and 4 only.
     */
    fun handleRangeChanged(start: Int, count: Int) {
        val recyclerView = this.target as RecyclerView
        val childCount = recyclerView.e.countChildren()
        val end = count + start

        repeat(childCount) { i ->
            val childAt = recyclerView.e.childAt(i)

            val holder = recyclerView.I(childAt)
            // Ignored holders are skipped. The others get flags 2 and 1024, and their layout
            // params are marked so decoration insets are measured again.
            if (holder != null && !holder.shouldIgnore() && holder.position >= start && holder.position < end) {
                holder.addFlags(2)
                holder.addFlags(1024)
                (childAt.layoutParams as ItemLayoutParams).insetsDirty = true
            }
        }
        val recycler = recyclerView.b
        val cachedViews = recycler.cachedViews

        // walk backwards because matching entries are removed from the cache
        for (i in cachedViews.size - 1 downTo 0) {
            val holder = cachedViews[i] as ItemHolder?
            if (holder != null) {
                val position = holder.position
                if (position >= start && position < end) {
                    holder.addFlags(2)
                    // A changed cached holder is taken out of the cache through recycleCachedAt,
                    // so it is not reused with stale content.
                    recycler.recycleCachedAt(i)
                }
            }
        }
        // r0 is raised once at the end, whether or not any holder matched.
        recyclerView.r0 = true
    }

    /**
     * Shifts every holder at or after start by count. For example, inserting 2 at position 5 moves
     * a holder from 7 to 9 and leaves one at 4 alone.
     */
    fun handleRangeInserted(start: Int, count: Int) {
        val recyclerView = this.target as RecyclerView
        val childCount = recyclerView.e.countChildren()

        repeat(childCount) { i ->
            val childAt = recyclerView.e.childAt(i)

            val holder = recyclerView.I(childAt)
            // Only attached holders set structureChanged. Attached holders are offset with false
            // and cached ones with true.
            if (holder != null && !holder.shouldIgnore() && holder.position >= start) {
                holder.offsetPosition(count, false)
                recyclerView.n0.structureChanged = true
            }
        }
        val recycler = recyclerView.b
        val cachedViews = recycler.cachedViews

        val size = cachedViews.size

        repeat(size) { i ->
            val holder = cachedViews[i] as ItemHolder?
            if (holder != null && holder.position >= start) {
                holder.offsetPosition(count, true)
            }
        }
        // A layout pass is requested and q0 is raised so the new positions are laid out.
        recyclerView.requestLayout()
        recyclerView.q0 = true
    }

    /**
     * Renumbers holders for a move within the inclusive range between from and to. The moved
     * holder jumps by to - from, and every other holder in the range shifts one step toward the
     * gap.
     */
    fun handleItemMoved(from: Int, to: Int) {
        val rv = this.target as RecyclerView
        val childCount = rv.e.countChildren()

        val start: Int
        val end: Int
        val inBetweenOffset: Int
        // For example, a move from 2 to 5 sends 2 to 5 and 3, 4 and 5 to 2, 3 and 4. A move from 5
        // to 2 sends 5 to 2 and 2, 3 and 4 to 3, 4 and 5.
        if (from < to) {
            // Moving down: shift items in between up by -1
            start = from
            end = to
            inBetweenOffset = -1
        } else {
            // Moving up: shift items in between down by 1
            start = to
            end = from
            inBetweenOffset = 1
        }

        repeat(childCount) { i ->
            val child = rv.e.childAt(i)

            val vh = rv.I(child)
            if (vh != null && vh.position >= start && vh.position <= end) {
                if (vh.position == from) {
                    // The actual item at source → shift to destination
                    vh.offsetPosition(to - from, false)
                } else {
                    // Items in between → shift by offset
                    vh.offsetPosition(inBetweenOffset, false)
                }
                rv.n0.structureChanged = true
            }
        }
        // The same range and offset are worked out again for the cached views. Cached holders do
        // not set structureChanged.
        val start_2: Int
        val end_2: Int
        val offset: Int
        if (from < to) {
            start_2 = from
            end_2 = to
            offset = -1

            // Moving down: shift items in between up by -1
        } else {
            start_2 = to
            end_2 = from
            offset = 1
        }

        // Also update the recycler's cached views
        val cachedViews = rv.b.cachedViews

        repeat(cachedViews.size) { i ->
            val vh = cachedViews[i] as ItemHolder?
            if (vh != null && vh.position >= start_2 && vh.position <= end_2) {
                if (vh.position == from) {
                    vh.offsetPosition(to - from, false)
                } else {
                    vh.offsetPosition(offset, false)
                }
            }
        }
        rv.requestLayout()
        rv.q0 = true
    }

    /**
     * Sends install channel and bind data to the activity in target on the UI thread. Nothing is
     * sent on error, on null data, or when both fields are empty.
     */
    override fun notifyAppData(appData: AppData?, error: CallbackError?) {
        if (error != null || appData == null) {
            return
        }

        if (TextUtils.isEmpty(appData.channel) && TextUtils.isEmpty(appData.bindData)) {
            return
        }
        // When only one field is present, the missing one is sent as an empty string, so the map
        // always has both keys.
        val channel = appData.channel ?: ""

        val bindData = appData.bindData ?: ""

        val params = mapOf("channel" to channel, "bindData" to bindData)
        (this.target as MainActivity).runOnUiThread(UiTask(3, this.target as MainActivity, params))
    }



    /**
     * Serialises any object into a Gson tree through the Gson held by the TreeTypeAdapter in
     * target.
     */
    fun toJsonTree(obj: Any?): n_2 {
        return (this.target as TreeTypeAdapter<*>).c.n(obj)
    }
}
