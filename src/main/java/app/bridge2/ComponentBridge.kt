/*
 * Lets one class play many unrelated roles: the constructor argument kind picks the role and
 * target holds the object that role wraps. Most methods begin by casting target to the type their
 * role needs, so a method called on an instance built for another role fails at that cast.
 * Secondary constructors pair a kind with its target. The messenger-based ones register channel
 * handlers built around this instance and leave target null. The roles include view and layout
 * helpers, content and renderer wrappers, face-kit setup, permission results, reflective object
 * creation, preference storage, service binder requests, purchase updates, accessibility messages
 * and swipe dismissal.
 */
package app.bridge2

import android.content.ClipData
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcel
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.accessibility.AccessibilityEvent
import androidx.fragment.app.K_2
import androidx.fragment.app.O_2
import androidx.recyclerview.widget.RecyclerView
import app.accessibility.ViewCommand
import app.actions.KitReadyAction
import app.beauty.BeautySetup
import app.beauty.ResourcePaths
import app.billing.PurchaseCallbackApi
import app.billing.PurchasesUpdate
import app.billing.ReplyHandler
import app.callbacks.CallbackAdapter
import app.calls.ClientCall
import app.codec.Codec
import io.flutter.plugin.common.MethodChannel as CommandChannel
import app.codec.KeyboardChannelCodec
import io.flutter.plugin.common.BasicMessageChannel.MessageHandler
import io.flutter.plugin.common.BinaryMessenger as MessageSender
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import app.codec.ScribeChannelCodec
import app.codec.SystemChannelCodec
import app.convert.CallbackHelper
import com.google.android.gms.identitycredentials.GetCredentialRequest as CredentialRequest
import io.flutter.plugin.common.BinaryMessenger as DartRunner
import app.delegate.WindowDelegate
import app.deviceid.DeviceIdStatus
import app.bridge3.CallbackDispatcher
import app.emoji.EmojiCompatResult
import app.engine.RendererHolder
import app.engine.RendererListener
import app.frame.PendingCallbacks
import identity.IdentityClient
import identity.CredentialCallback as IdentityResultCallback
import identity.IdentityService
import identity.IdentityServiceProxy
import app.kit.AiController
import app.kit.AiControllerHolder
import app.kit.KeyboardHandler
import app.kit.KitHost
import app.logging.KitUtils
import androidx.appcompat.view.menu.MenuPresenter.Callback as MenuCallback
import androidx.appcompat.view.menu.MenuBuilder as MenuModel
import app.network.MethodHandler
import app.network.NetworkCallbackReceiver
import parcelio.ParcelWriter
import com.google.gson.internal.reflect.ReflectionHelper
import options.CallOptions as RequestSettings
import options.RequestSettings as VersionInfo
import androidx.activity.result.ActivityResultCallback as ResultCallback
import app.signin.RequestDefaults
import signin.SignInServiceProxy as ServiceProxy
import app.signin.SignInApi
import app.signin.SignInCallback
import signin.SignInClient
import signin.SignInServiceProxy as SignInService
import com.android.billingclient.api.BillingResult as ReaderState
import com.google.android.gms.tasks.TaskCompletionSource
import com.posthog.PostHogConfig as TelemetrySession
import app.util.ChildBoundsCallback
import app.util.ChildLayoutParams
import io.flutter.embedding.engine.systemchannels.AccessibilityChannel
import androidx.recyclerview.widget.RecyclerView.LayoutManager as LayoutHost
import app.util.TextHelper
import app.view.ContentInfoWrapper
import app.voip.VoipCallKitBridge
import com.faceunity.wrapper.faceunity
import com.google.android.material.behavior.SwipeDismissAccess
import com.google.android.material.behavior.SwipeDismissBehavior
import androidx.recyclerview.widget.RecyclerViewAccess
import app.core.ContextHolder
import io.flutter.embedding.engine.renderer.FlutterRenderer
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.EnumSet
import java.util.HashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask

/**
 * Multi-role adapter: [kind] selects which role an instance plays and [target]
 * holds the object it wraps.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class ComponentBridge(val kind: Int) :
    ChildBoundsCallback, RendererListener, ContentInfoWrapper, MessageHandler<Any?>, ClientCall, ResultCallback<Any?>,
    com.dexterous.flutterlocalnotifications.h_2, ObjectConstructor<Any?>, VoipCallKitBridge, ViewCommand, MenuCallback {

    /**
     * Set by the secondary constructors or assigned directly, and never checked before use. Its
     * runtime type must match what the methods of the chosen kind cast it to. It stays null for
     * the keyboard and scribe constructors.
     */
    var target: Any? = null

    /**
     * General pairing of any kind with its wrapped object, for roles that have no dedicated
     * constructor.
     */
    constructor(kind: Int, target: Any?) : this(kind) {
        this.target = target
    }

    /**
     * Kind 26; log reads the debug flag of this config.
     */
    constructor(config: TelemetrySession) : this(26) {
        target = config
    }

    /**
     * Kind 0 with a fresh, empty HashMap as target.
     */
    constructor() : this(0) {
        target = HashMap<Any?, Any?>()
    }

    /**
     * Kind 10. The keyboard channel's handler holds this instance, so the link lives in the
     * channel registration, not in target.
     */
    constructor(messenger: MessageSender) : this(10) {
        val handler = KeyboardHandler(this)
        CommandChannel(messenger, "flutter/keyboard", KeyboardChannelCodec.INSTANCE, null).setMethodCallHandler(handler)
    }

    /**
     * The given kind is kept in both branches. Kind 12 stores a system-channel object as target.
     * Any other kind registers a MethodHandler(7, this) on the scribe channel and leaves target
     * null.
     */
    constructor(runner: DartRunner, kind: Int) : this(kind) {
        when (kind) {
            12 -> target = EmojiCompatResult(runner, "flutter/system", SystemChannelCodec.INSTANCE, null)
            else -> {
                val handler = MethodHandler(7, this)
                CommandChannel(runner, "flutter/scribe", ScribeChannelCodec.INSTANCE, null).setMethodCallHandler(handler)
            }
        }
    }

    /**
     * Kind 7, which toString checks to print the wrapped ContentInfo.
     */
    constructor(info: ContentInfo) : this(7) {
        target = info
    }

    /**
     * Right edge of the usable area: for width 1080 and right padding 24 the result is 1056.
     */
    override fun getParentEnd(): Int {
        val host: LayoutHost = target as LayoutHost
        return host.width - host.getPaddingRight()
    }

    override fun onResume() {
    }

    override fun getContentInfo(): ContentInfo = target as ContentInfo

    /**
     * The closing flag is ignored; the delegate is told about every close.
     */
    override fun onCloseMenu(menu: MenuModel, closing: Boolean) {
        val delegate = target as WindowDelegate
        delegate.onMenuClosed(menu)
    }

    /**
     * Together with onRendererDetached, keeps the holder's renderer equal to the currently
     * attached one, or null.
     */
    override fun onRendererAttached(renderer: FlutterRenderer) {
        val holder: RendererHolder = target as RendererHolder
        holder.renderer = renderer
    }

    companion object {
        /**
         * Volatile makes a write from one thread visible to reads on other threads without
         * locking.
         */
        @Volatile
        @JvmField
        var instance: ComponentBridge? = null

        /** True for the dial-pad keys: digits, '#' and '*'. */
        @JvmStatic
        fun isDialKey(keyCode: Int): Boolean {
            // Both ranges are inclusive, so 48 and 57 themselves match.
            return keyCode in 48..57 || keyCode == 35 || keyCode == 42
        }

        @JvmStatic
        fun onFail(errCode: Int, errMsg: String) {
            // Example: onFail(10001, "file not found: p") passes the prefix "onFail: errCode:
            // 10001, errMsg: ", the message and the tag to TextHelper.appendAndLog.
            TextHelper.appendAndLog(
                StringBuilder("onFail: errCode: ").append(errCode).append(", errMsg: "),
                errMsg,
                "FaceunityKit"
            )
        }
    }

    /**
     * Stores the frame time, then runs each queued callback once and clears the pending flag. Each
     * entry is removed before it is invoked, so a callback never runs twice. If a callback throws,
     * the loop stops, later entries stay queued and pending is left unchanged.
     */
    fun onFrame(time: Long) {
        val scheduler = target as PendingCallbacks
        scheduler.lastTime = time
        // The loop walks a copy of the entries, so removing from the map while looping cannot
        // break the iteration. Callbacks added during the loop are not run in this pass.
        for (entry in scheduler.callbacks.entries.toList()) {
            (target as PendingCallbacks).callbacks.remove(entry.key)
            (entry.value as Function0<*>).invoke()
        }
        (target as PendingCallbacks).pending = false
    }

    /**
     * Only code 200 does anything. Any other code, such as the 201 this method sends to the
     * listener below, is ignored.
     */
    fun onSuccess(code: Int, msg: String) {
        // Key and value recorded in loadedModels after a fresh load succeeds.
        val modelType: Int = 256
        if (code == 200) {
            (target as KitReadyAction).invoke()
            BeautySetup.authorized = true
            val controller: AiController = BeautySetup.aiController
            // Levels -1 and 1 configure 63, 2 configures 30, 3 configures 2 and 4 configures 0.
            // Any other level skips configure.
            when (BeautySetup.devicePerformanceLevel) {
                -1, 1 -> AiController.configure(63)
                2 -> AiController.configure(30)
                3 -> AiController.configure(2)
                4 -> AiController.configure(0)
            }
            val path: String = ResourcePaths.modelPath
            val loadedModels = controller.loadedModels
            // The code treats a result of 1 as loaded.
            val loaded: Int = faceunity.fuIsAIModelLoaded(256)
            KitUtils.logDebug(
                "KIT_SDKController",
                kotlin.collections.c_2.p(loaded, "fuIsAIModelLoaded  type:256   res:", "  return:")
                    .append(loaded == 1).toString()
            )
            // If the model is already loaded, only the ready callback fires: nothing is reloaded
            // and loadedModels is not updated. A blank path is only logged. Otherwise the bundle
            // is read and loaded.
            if (loaded == 1) {
                AiController.notifyModelReady(controller.readyCallback)
            } else if (path.isBlank()) {
                KitUtils.logError("KIT_FUAIController", "loadAIProcessor failed   type=256  bundle path isBlank")
            } else {
                // A null result means the bundle could not be read. The failure is always logged,
                // but it is reported through onFail only while a listener is registered.
                val bytes: ByteArray? = KitUtils.readBundleBytes(KitHost.context.value as Context, path)
                if (bytes == null) {
                    KitUtils.logError("KIT_FUAIController", "loadAIProcessor failed  file not found: $path")
                    if (KitHost.listener != null) {
                        onFail(10001, "file not found: $path")
                    }
                } else {
                    val result: Int = faceunity.fuLoadAIModelFromPackage(bytes, 256)
                    KitUtils.logDebug(
                        "KIT_SDKController",
                        androidx.datastore.preferences.protobuf.e_2.l(
                            "fuLoadAIModelFromPackage  type:256   path:",
                            path,
                            "    buffer.size:"
                        ).append(bytes.size).append("    res:").append(result).toString()
                    )
                    // On success, a registered listener receives 201, which its own onSuccess
                    // ignores. The ready callback fires and 256→256 is stored in loadedModels.
                    if (result == 1) {
                        val listener: ComponentBridge? = KitHost.listener
                        listener?.onSuccess(201, "loadAIModel success path: $path")
                        AiController.notifyModelReady(controller.readyCallback)
                        loadedModels.put(modelType, modelType)
                    } else {
                        // As with a missing file, onFail runs only while a listener is registered,
                        // but the error is always logged.
                        if (KitHost.listener != null) {
                            onFail(10002, "loadAIModel failed path: $path")
                        }
                        KitUtils.logError("KIT_FUAIController", "loadAIProcessor failed  path: $path  type: 256")
                    }
                }
            }
            // Runs whatever the model outcome was. Landmark quality always takes the raw
            // performance level, and small-face detection is enabled only for levels above 2.
            val holder: AiControllerHolder = AiController.holder
            holder.getInstance()
            val landmarkQuality: Int = BeautySetup.devicePerformanceLevel
            faceunity.fuFaceProcessorSetFaceLandmarkQuality(landmarkQuality)
            KitUtils.logDebug("KIT_SDKController", "fuFaceProcessorSetFaceLandmarkQuality   type:$landmarkQuality")
            if (BeautySetup.devicePerformanceLevel > 2) {
                holder.getInstance()
                faceunity.fuFaceProcessorSetDetectSmallFace(1)
                KitUtils.logDebug("KIT_SDKController", "fuFaceProcessorSetDetectSmallFace   size:1")
            }
            BeautySetup.applySettings()
        }
    }

    /**
     * Detach is dispatched before the view is removed, and any running animation is cleared. If
     * getChildAt returns null, both steps are skipped but removeViewAt is still called.
     */
    fun removeChildAt(index: Int) {
        val recycler: ViewGroup = target as RecyclerView
        val child: View? = recycler.getChildAt(index)
        if (child != null) {
            RecyclerViewAccess.dispatchChildDetached(recycler as RecyclerView, child)
            child.clearAnimation()
        }
        recycler.removeViewAt(index)
    }

    /**
     * getSource, getClip and getFlags each read the matching field straight from the wrapped
     * ContentInfo.
     */
    override fun getSource(): Int {
        val info: ContentInfo = target as ContentInfo
        return info.getSource()
    }

    override fun getChildAt(index: Int): View? {
        val host: LayoutHost = target as LayoutHost
        return host.getChildAt(index)
    }

    /**
     * Reports true whether or not the window has a callback, so the submenu open counts as handled
     * either way.
     */
    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val callback: Window.Callback? = (target as WindowDelegate).window.getCallback()
        if (callback == null) {
            return true
        }
        callback.onMenuOpened(108, menu)
        return true
    }

    override fun getClip(): ClipData = (target as ContentInfo).clip

    /**
     * Turns a map of permission name to granted flag into parallel arrays of names and codes. Keys
     * and values come from the same map, so index i in both arrays refers to one entry. The oldest
     * queued request then receives them.
     */
    override fun onActivityResult(o: Any?) {
        val collections: Map<String, Boolean> = o as Map<String, Boolean>
        val fragment: O_2 = target as O_2
        val array: Array<String> = collections.keys.toTypedArray()
        val grants: ArrayList<Boolean> = ArrayList<Boolean>(collections.values)
        val resultCodes: IntArray = IntArray(grants.size)
        for (i in grants.indices) {
            // Example: {CAMERA=true, RECORD_AUDIO=false} gives codes [PERMISSION_GRANTED,
            // PERMISSION_DENIED].
            resultCodes[i] = if (grants.get(i)) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        // A null poll means nothing is queued: a warning is logged and the result is dropped.
        val remove: K_2? = fragment.F.pollFirst() as K_2?
        if (remove == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this)
            return
        }
        val who: String? = remove.a
        val requester = fragment.c.i(who)
        // If no requester is found, the polled entry is already consumed, so this result is lost
        // after the warning.
        if (requester == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment $who")
            return
        }
        requester.onRequestPermissionsResult(remove.b, array, resultCodes)
    }

    override fun getFlags(): Int = (target as ContentInfo).getFlags()

    /**
     * End edge including decor inset and margin: right 500, inset 8, margin 16 gives 524.
     */
    override fun getChildEnd(view: View): Int {
        val params: ChildLayoutParams = view.getLayoutParams() as ChildLayoutParams
        return view.getRight() + (view.getLayoutParams() as ChildLayoutParams).decorInsets.right + params.rightMargin
    }

    /**
     * Kind 22 allocates the class without running any constructor, so fields keep their default
     * values. Kind 23 builds an empty EnumSet. Any other kind calls the wrapped no-argument
     * constructor.
     */
    override fun construct(): Any? {
        when (this.kind) {
            22 -> {
                val rawType: Class<*> = target as Class<*>
                try {
                    return UnsafeAllocator.INSTANCE.newInstance(rawType)
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create instance of " + rawType + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
                }
            }
            23 -> {
                val type: Type = target as Type
                // For EnumSet<Color> the type is parameterized and its first argument is the Color
                // class, so the result is EnumSet.noneOf(Color). A raw EnumSet, a wildcard or a
                // type-variable argument throws JsonIOException.
                if (type !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumSet type: $type")
                }
                val type2: Type? =
                    type.actualTypeArguments[0]
                return if (type2 !is Class<*>) {
                    throw JsonIOException("Invalid EnumSet type: $type")
                } else {
                    EnumSet.noneOf(type2 as Class<Nothing>)
                }
            }
            else -> {
                val lastCreator: Constructor<*> =
                    target as Constructor<*>
                try {
                    return lastCreator.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(
                        lastCreator
                    ) + "' with no args", e)
                } catch (e: InvocationTargetException) {
                    // The cause of the invocation exception is passed on, so the constructor's own
                    // exception is what the caller sees.
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(
                        lastCreator
                    ) + "' with no args", e.cause)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }
    }

    /**
     * Start edge is just the left padding, with no offset.
     */
    override fun getParentStart(): Int = (target as LayoutHost).getPaddingLeft()

    override fun onRendererDetached() {
        val holder: RendererHolder = target as RendererHolder
        holder.renderer = null
    }

    /**
     * Sends the boolean to the wrapped pending result.
     */
    override fun p(z: Boolean) {
        (target as MethodResult).success(z)
    }

    /**
     * Ends the wrapped result with an error, leaving any running request untouched.
     */
    override fun h() {
        (target as MethodResult).error(
            "permissionRequestInProgress",
            "Another permission request is already in progress",
            null
        )
    }

    /**
     * Nothing is printed unless the config's debug flag is set.
     */
    override fun log(message: String) {
        if ((target as TelemetrySession).debug) {
            Log.println(3, "PostHog", message)
        }
    }

    /** Maps the stored code to a status; unknown codes fall back to [DeviceIdStatus.CODE_1]. */
    fun readStatus(s: String): DeviceIdStatus {
        // Blocks until the preferences future finishes. If it is interrupted or fails, the value
        // stays 1, the same as a missing key. Example: a stored -2 gives CODE_MINUS_2, and a
        // stored 5 gives CODE_1.
        val future: FutureTask<SharedPreferences> =
            target as FutureTask<SharedPreferences>
        var int = 1
        try {
            int = future.get().getInt(s, 1)
        } catch (unused: InterruptedException) {
        } catch (unused: ExecutionException) {
        }
        return when (int) {
            -3 -> DeviceIdStatus.CODE_MINUS_3
            -2 -> DeviceIdStatus.CODE_MINUS_2
            -1 -> DeviceIdStatus.CODE_MINUS_1
            0 -> DeviceIdStatus.CODE_0
            2 -> DeviceIdStatus.CODE_2
            else -> DeviceIdStatus.CODE_1
        }
    }

    override fun toString(): String {
        when (this.kind) {
            7 -> return "ContentInfoCompat{" + (target as ContentInfo) + "}"
            else -> return super.toString()
        }
    }

    /**
     * Waits for the preferences, then queues the write with apply. If the wait is interrupted or
     * fails, the write is silently skipped.
     */
    fun putString(key: String, value: String) {
        try {
            val editor: SharedPreferences.Editor = ((target as FutureTask<*>).get() as SharedPreferences).edit()
            editor.putString(key, value)
            editor.apply()
        } catch (unused: InterruptedException) {
        } catch (unused: ExecutionException) {
        }
    }

    /**
     * Same waiting and silent-skip behavior as putString, for a boolean value.
     */
    fun putBoolean(key: String, value: Boolean) {
        try {
            val editor: SharedPreferences.Editor = ((target as FutureTask<*>).get() as SharedPreferences).edit()
            editor.putBoolean(key, value)
            editor.apply()
        } catch (unused: InterruptedException) {
        } catch (unused: ExecutionException) {
        }
    }

    /**
     * Returns the default both for a missing key and when loading the preferences is interrupted
     * or fails.
     */
    fun getString(key: String, defaultValue: String?): String? {
        return try {
            ((target as FutureTask<*>).get() as SharedPreferences).getString(key, defaultValue)
        } catch (unused: InterruptedException) {
            defaultValue
        } catch (unused: ExecutionException) {
            defaultValue
        }
    }

    /**
     * Same fallback rules as getString, for a boolean value.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return try {
            ((target as FutureTask<*>).get() as SharedPreferences).getBoolean(key, defaultValue)
        } catch (unused: InterruptedException) {
            defaultValue
        } catch (unused: ExecutionException) {
            defaultValue
        }
    }

    /**
     * o1 must be a TaskCompletionSource, which is handed to the callback sent as a binder. Kind 13
     * sends a credential request as a one-way call with code 9. Other kinds send a sign-in request
     * with code 2.
     */
    override fun accept(o: Any?, o1: Any?) {
        val kind = this.kind
        val completion = o1 as TaskCompletionSource<Any?>
        when (kind) {
            13 -> {
                val request = target as CredentialRequest
                val client = o as IdentityClient
                val callback = IdentityResultCallback(completion, 0)
                val service = client.q() as IdentityService
                val version = VersionInfo(-1, -1, 0, true)
                val settings = RequestSettings(version, false)
                settings.enabled = false
                val proxy = service as IdentityServiceProxy
                val parcel: Parcel = Parcel.obtain()
                // Write order is token, callback binder, request, settings. The receiving side
                // reads the parcel in sequence, so this order must not change.
                parcel.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService")
                parcel.writeStrongBinder(callback)
                ParcelWriter.writeParcelable(parcel, request)
                ParcelWriter.writeParcelable(parcel, settings)
                proxy.sendOneWay(parcel, 9)
            }
            else -> {
                val api = target as SignInApi
                val client = o as SignInClient
                val callback = SignInCallback(api, completion, 0)
                val service: ServiceProxy = client.q() as SignInService
                // The sign-in path uses default settings and the api's requestId, which may be
                // null and is written as a nullable string.
                val settings: RequestSettings = RequestDefaults.create()
                val requestId: String? = api.requestId
                val parcel: Parcel = service.obtainData()
                parcel.writeStrongBinder(callback)
                parcel.writeString(requestId)
                ParcelWriter.writeParcelable(parcel, settings)
                service.transact(parcel, 2)
            }
        }
    }

    /**
     * Converts the billing result and purchase list, then sends them as a one-element list on the
     * purchases-updated channel. Replies go to a ReplyHandler built from a callback adapter.
     */
    fun notifyPurchasesUpdated(
        result: ReaderState,
        list: List<*>
    ) {
        val update = PurchasesUpdate(
            CallbackHelper.convertResult(result),
            CallbackHelper.convertPurchases(list)
        )
        val component: PurchaseCallbackApi = target as PurchaseCallbackApi
        val dispatcher = CallbackDispatcher(5)
        val callback = CallbackAdapter(5, dispatcher)
        val channelName: String = TextHelper.concat(
            "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated",
            ""
        )
        EmojiCompatResult(component.messenger, channelName, PurchaseCallbackApi.codec.value as Codec, null)
            .send(listOf(update), ReplyHandler(callback, channelName, 0))
    }

    /**
     * Start edge including decor inset and margin: left 100, inset 8, margin 16 gives 76.
     */
    override fun getChildStart(view: View): Int {
        val params: ChildLayoutParams = view.getLayoutParams() as ChildLayoutParams
        return view.getLeft() - (view
            .getLayoutParams() as ChildLayoutParams).decorInsets.left - params.leftMargin
    }

    /**
     * Every path replies null exactly once. With no delegate the message is ignored. Unknown types
     * fall through to the final reply. Tooltip and announce require a data map, because it is
     * dereferenced with !!. Tap, focus and long press read nodeId from the top-level map.
     */
    override fun onMessage(o: Any?, reply: NetworkCallbackReceiver) {
        val androidAccess: AccessibilityChannel = target as AccessibilityChannel
        if (androidAccess.delegate as io.flutter.view.e_2? == null) {
            reply.reply(null)
            return
        }
        val hashMap: HashMap<*, *> = o as HashMap<*, *>
        val value = hashMap.get("type") as String
        val data: HashMap<*, *>? = hashMap.get("data") as HashMap<*, *>?
        when (value) {
            "tooltip" -> {
                val message = data!!.get("message") as String?
                if (message != null) {
                    val bridge = (androidAccess.delegate as io.flutter.view.e_2).a as io.flutter.view.p_2
                    // Tooltip events are only sent below API 28.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        // Below API 28 the tooltip text is attached to a window-state-changed
                        // event. On newer versions the message is received but nothing is sent.
                        val event: AccessibilityEvent = bridge.e(0, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED)
                        event.text.add(message)
                        bridge.i(event)
                    }
                }
            }
            "announce" -> {
                val message = data!!.get("message") as String?
                if (message != null) {
                    val d = androidAccess.delegate as io.flutter.view.e_2
                    // From API 36 a warning is logged first, but the announcement is still made.
                    if (Build.VERSION.SDK_INT >= 36) {
                        Log.w(
                            "AccessibilityBridge",
                            "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience.\nFlutter: If you are unsure why you are seeing this bug, it might be because you are using a widget that calls this method. See https://github.com/flutter/flutter/issues/165510 for more details.\nAndroid documentation: https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)"
                        )
                    }
                    (d.a as io.flutter.view.p_2).a.announceForAccessibility(message)
                }
            }
            "tap" -> {
                // Tap, focus and long press differ only in the event type passed with the node id.
                val nodeId = hashMap.get("nodeId") as Int?
                if (nodeId != null) {
                    val d = androidAccess.delegate as io.flutter.view.e_2
                    (d.a as io.flutter.view.p_2).h(nodeId, AccessibilityEvent.TYPE_VIEW_CLICKED)
                }
            }
            "focus" -> {
                val nodeId = hashMap.get("nodeId") as Int?
                if (nodeId != null) {
                    val d = androidAccess.delegate as io.flutter.view.e_2
                    (d.a as io.flutter.view.p_2).h(nodeId, AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }
            "longPress" -> {
                val nodeId = hashMap.get("nodeId") as Int?
                if (nodeId != null) {
                    val d = androidAccess.delegate as io.flutter.view.e_2
                    (d.a as io.flutter.view.p_2).h(nodeId, AccessibilityEvent.TYPE_VIEW_LONG_CLICKED)
                }
            }
        }
        reply.reply(null)
    }

    /**
     * Returns false without touching the view if the behavior refuses to dismiss it. Otherwise the
     * view slides one full width and turns transparent, and the listener, if any, is notified
     * last.
     */
    override fun perform(view: View): Boolean {
        val behavior: SwipeDismissBehavior<*> =
            target as SwipeDismissBehavior<*>
        if (!behavior.canSwipeDismissView(view)) {
            return false
        }
        val isRtl: Boolean = view.getLayoutDirection() == 1
        val swipeDirection: Int = SwipeDismissAccess.swipeDirection(behavior)
        // Direction 0 under RTL, or 1 under LTR, moves the view left. Any other combination moves
        // it right: width 300, direction 0, LTR gives +300.
        view.offsetLeftAndRight(
            if (swipeDirection == 0 && isRtl || swipeDirection == 1 && !isRtl) -view.getWidth() else view.getWidth()
        )
        view.setAlpha(0.0f)
        behavior.getListener()?.onDismiss(view)
        return true
    }
}
