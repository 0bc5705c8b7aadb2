/*
 * Adapts one object, held in the untyped target field, to many unrelated callback, builder and
 * handler interfaces, so most methods cast target to the one type they expect. The constructor
 * chooses that object: a wrapped value, a channel registered on a messenger, a scope stack, a
 * state holder, an accessibility node provider or a ContentInfo builder. onListen and onCancel
 * replace it later. A method called on an instance whose target has another type fails with
 * ClassCastException, so each method must be paired with the constructor that built the matching
 * target. Besides target, state is shared through static fields of NetworkCallbackReceiver and
 * ExportEvents.
 */
package app.bridge

import app.accessibility.NodeInfo
import app.accessibility.NodeProviderApi26
import app.accessibility.NodeProviderBase

import app.atomic.StateHolder

import app.codec.ChannelHandle
import app.codec.EventEmitter
import app.codec.EventStreamHandler
import app.codec.MethodCodec
import app.codec.MethodResult
import app.codec.NavigationCodec

import app.compat.ContentInfoApi
import app.compat.DispatchRunnable

import app.cursor.CursorTarget

import app.datastore.DataState
import app.datastore.FailedState
import app.datastore.FinalState
import app.datastore.InitialState
import app.datastore.State

import app.decode.DecodeRequest
import app.decoder.DecodeListener
import app.engine.Messenger
import app.events.GeneralHandler
import app.export.ExportEvents
import app.exporter.ExportSession
import app.flow.NullSymbols

import app.host.CursorTypeMap
import app.host.HostView

import app.input.InputTarget

import app.network.ChannelMethodHandler
import app.network.EditState
import app.network.NetworkCallbackReceiver
import app.network.TextInputConfig

import app.plugin.PluginCallback
import app.request.RequestState

import app.result.ResultCallback
import app.result.ResultPayload

import app.results.ReportedResult
import app.results.TaskResult

import app.viewcompat.CompatContentInfo
import app.viewcompat.ContentBuilder
import app.viewcompat.InsetsListener
import app.viewcompat.WindowInsetsWrapper

import app.widget.WidgetCallback
import app.wrap.ContentInfoWrapper

import android.content.ClipData
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.ContentInfo
import android.view.PointerIcon
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.K_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.dexterous.flutterlocalnotifications.h_2
import com.google.gson.internal.f_2

import io.flutter.plugin.editing.ListenableEditingState
import io.flutter.plugin.editing.TextInputPlugin

import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.Objects

open class BridgeHandler : InsetsListener, PluginCallback, ContentBuilder, EventStreamHandler, Observer<Any?>,
    ResultCallback<Any?>, h_2, WidgetCallback {
    /**
     * Holds the one object this instance works on; its runtime type decides which methods are
     * usable, and it is null after onCancel, after the no-argument constructor, or after the spell
     * check constructor.
     */
    @JvmField var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    // 12 registers the spell check channel, anything else the navigation channel
    constructor(messenger: Messenger?, kind: Int) {
        // Only the navigation branch stores its channel in target; in the spell check branch
        // target keeps its null default.
        when (kind) {
            12 -> {
                val handler = ChannelMethodHandler(9, this)
                ChannelHandle(messenger, "flutter/spellcheck", MethodCodec.INSTANCE, null).setHandler(handler)
            }
            else -> {
                val handler = GeneralHandler(17)
                val channel = ChannelHandle(messenger, "flutter/navigation", NavigationCodec.INSTANCE, null)
                this.target = channel
                channel.setHandler(handler)
            }
        }
    }

    // 19: scope stack, 27: state cache, anything else: accessibility node provider
    constructor(kind: Int) {
        when (kind) {
            19 -> {
                target = ArrayDeque<Any>(16)
            }
            27 -> {
                target = StateHolder(InitialState.INSTANCE)
            }
            else -> target =
                if (Build.VERSION.SDK_INT >= 26) NodeProviderApi26(this) else NodeProviderBase(this)
        }
    }

    /**
     * Target becomes the ContentInfo.Builder used by setFlags, setLinkUri, setExtras and build.
     */
    constructor(data: ClipData?, index: Int) {
        target = ContentInfoApi.createBuilder(data, index)
    }

    constructor()

    /**
     * Needs an instance built with kind 27 and casts the holder's current value to a State.
     */
    fun getCurrentState(): State<*>? {
        return ((target as StateHolder).currentValue() as State<*>?)
    }

    /**
     * Looks up a pointer icon type by cursor name and sets the matching system icon on the
     * receiver's cursor target.
     */
    fun setCursorType(cursorType: String?) {
        val cursorTarget: CursorTarget = (target as NetworkCallbackReceiver).cursorTarget as CursorTarget

        val DEFAULT = 1000
        // The name table is built on the first call and kept in a static field, so every later
        // call and every instance reuses it.
        if (NetworkCallbackReceiver.cursorTypes == null) {
            val map = CursorTypeMap(3)
            map["alias"] = 1010
            map["allScroll"] = 1013
            map["basic"] = DEFAULT
            map["cell"] = 1006
            map["click"] = 1002
            map["contextMenu"] = 1001
            map["copy"] = 1011
            map["forbidden"] = 1012
            map["grab"] = 1020
            map["grabbing"] = 1021
            map["help"] = 1003
            map["move"] = 1013
            map["none"] = 0
            map["noDrop"] = 1012
            map["precise"] = 1007
            map["text"] = 1008
            map["resizeColumn"] = 1014
            map["resizeDown"] = 1015
            map["resizeDownLeft"] = 1016
            map["resizeDownRight"] = 1017
            map["resizeLeft"] = 1014
            map["resizeLeftRight"] = 1014
            map["resizeRight"] = 1014
            map["resizeRow"] = 1015
            map["resizeUp"] = 1015
            map["resizeUpDown"] = 1015
            map["resizeUpLeft"] = 1017
            map["resizeUpRight"] = 1016
            map["resizeUpLeftDownRight"] = 1017
            map["resizeUpRightDownLeft"] = 1016
            map["verticalText"] = 1009
            map["wait"] = 1004
            map["zoomIn"] = 1018
            map["zoomOut"] = 1019
            NetworkCallbackReceiver.cursorTypes = map
        }
        // Unknown or null names fall back to DEFAULT; for example "grab" gives 1020, while
        // "pointer", absent from the table, gives 1000, and several names share one value, such as
        // resizeLeft and resizeRight both giving 1014.
        val pointerIndex: Int = NetworkCallbackReceiver.cursorTypes.getOrDefault(cursorType, DEFAULT) as Int

        // The cursor target must also be a HostView, because its context is needed to load the
        // system icon.
        cursorTarget.setPointerIcon(
            PointerIcon.getSystemIcon((cursorTarget as HostView).context,
                pointerIndex)
        )
    }

    /**
     * ImageDecoder needs API 28 or later; the whole buffer is decoded with a DecodeListener built
     * on this instance.
     */
    fun decodeImage(
        buffer: ByteBuffer, listener: DecodeRequest?
    ): Bitmap? {
        val source: ImageDecoder.Source = ImageDecoder.createSource(buffer)
        var bitmap: Bitmap? = null
        try {
            bitmap = ImageDecoder.decodeBitmap(source, DecodeListener(this))
        } catch (e: IOException) {
            Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", e)
        }
        // Stays null when decoding throws IOException, which is logged; other exceptions propagate
        // to the caller.
        return bitmap
    }

    /**
     * Notifies the client that a permission request is already in progress.
     */
    override fun h() {
        (target as MethodResult).error(
            "permissionRequestInProgress",
            "Another permission request is already in progress", null)
    }

    /**
     * Counts one finished part down on the session's pending counter and reports completion once
     * the count reaches zero.
     */
    fun onDecodeFinished(result: TaskResult?) {
        (target as ExportSession).pending.countDown()
        // A ReportedResult is forwarded only when a progress handler is registered; otherwise it
        // is not reported anywhere.
        if (result is ReportedResult) {
            val task = DispatchRunnable(11, result)
            val handler: Handler? = ExportEvents.progressHandler
            if (handler != null) {
                handler.post(DispatchRunnable(7, task))
            }
        }
        // All pending parts are done: report the finished file
        if ((target as ExportSession).pending.count == 0L) {
            (target as ExportSession).pending = null
            // pending is already null at this point, so no further call may be made for this
            // finished session.
            val session = target as ExportSession
            val file: File? = session.outputFile
            ExportEvents.activeTask = null
            // A missing output file is reported with an empty path instead of null.
            val absolutePath: String = file?.absolutePath ?: ""
            val map = mapOf("event" to "finish", "path" to absolutePath)
            // The finish event is a map with keys event and path; running is cleared only after it
            // is posted.
            ExportEvents.eventHandler.post(DispatchRunnable(6, map))
            (target as ExportSession).running = false
        }
    }

    /**
     * No node info is provided for any handle, and performAction below handles no action.
     */
    fun getImageHandle(handle: Int): NodeInfo? {
        return null
    }

    fun getTextureHandle(handle: Int): NodeInfo? {
        return null
    }

    fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    // Text input
    fun beginTextInput(clientId: Int, configuration: TextInputConfig) {
        // The configuration and a new InputTarget for clientId are stored before h is replaced,
        // and h.a is called on the new state only after every other field is set.
        val plugin = target as TextInputPlugin
        plugin.d()
        plugin.f = configuration
        plugin.e = InputTarget(2, clientId)
        plugin.h.e(plugin)
        val autofill = configuration.autofill
        // The new ListenableEditingState starts from the autofill edit state when autofill is
        // configured, else from null.
        plugin.h = ListenableEditingState(if (autofill != null) autofill.editState as EditState? else null, plugin.a)
        plugin.e(configuration)
        // Setting i makes the next updateEditingValue restart input once, without comparing
        // states.
        plugin.i = true
        if (plugin.e.type == 3) {
            plugin.p = false
        }
        plugin.m = null
        plugin.h.a(plugin)
    }

    @Throws(IOException::class)
    fun endDataItem() {
        // The scope stack must be empty when an item ends; any scope left open is reported with
        // the stack size and the top scope.
        val stack = target as ArrayDeque<*>
        if (!stack.isEmpty()) {
            throw IOException("data item not completed, stackSize: " + stack.size + " scope: " + currentScope())
        }
    }

    /**
     * Reads transform as a 16-entry matrix with translation at 12 and 13 and the w term at 15, and
     * stores the editable's device pixel bounds in m.
     */
    fun updateEditableTransform(width: Double, height: Double, transform: DoubleArray) {
        val plugin = target as TextInputPlugin
        val bounds = DoubleArray(4)
        // The matrix counts as affine when entries 3 and 7 are zero and entry 15 is one.
        val isAffine = transform[3] == 0.0 && transform[7] == 0.0 && transform[15] == 1.0
        val translateX = transform[12]
        val scale = transform[15]
        // bounds holds left, right, top, bottom, each starting at the transformed origin divided
        // by w; for example translation 10 with w 2 gives 5.
        bounds[1] = translateX / scale
        bounds[0] = bounds[1]
        bounds[3] = transform[13] / scale
        bounds[2] = bounds[3]
        // Extends the bounds with the transformed corners
        val corners = f_2(isAffine, transform, bounds)
        corners.c(width, 0.0)
        corners.c(width, height)
        corners.c(0.0, height)
        // Logical bounds are scaled by display density; left and top are truncated while right and
        // bottom are rounded up, so right 10.2 at density 2 gives 21 and the rect covers the whole
        // area.
        val density: Float = plugin.a.context.resources.displayMetrics.density
        val factor = density.toDouble()
        plugin.m = Rect((bounds[0] * factor).toInt(), (bounds[2] * factor).toInt(), Math.ceil(bounds[1] * factor).toInt(),
            Math.ceil(bounds[3] * factor).toInt())
    }

    // DialogFragment
    override fun b(dialogContent: Any?) {
        // Acts only when a non-null LifecycleOwner arrives and the fragment's k0 flag is set.
        val aDialogContent: LifecycleOwner? = dialogContent as LifecycleOwner?
        val frag: DialogFragment = target as DialogFragment
        if (aDialogContent != null) {
            if (frag.k0) {
                val view: View = frag.y()
                // A view that already has a parent is rejected with IllegalStateException.
                if (view.getParent() != null) {
                    throw IllegalStateException("DialogFragment can not be attached to a container view")
                }
                // setContentView is skipped when o0 is null, and the debug line is logged only
                // when FragmentManager.I(3) is true.
                if (frag.o0 != null) {
                    if (FragmentManager.I(3)) {
                        Log.d(
                            "FragmentManager",
                            "DialogFragment " + this + " setting the content view on " + frag.o0
                        )
                    }
                    frag.o0.setContentView(view)
                }
            }
        }
    }

    /**
     * Decides whether input must restart, stores value in o as the last state, passes it to h.f,
     * then restarts input through b and clears i when needed.
     */
    fun updateEditingValue(value: EditState?) {
        val plugin = target as TextInputPlugin
        val view: View = plugin.a
        // Restart input when the composing text of the new state differs from the last one
        if (!plugin.i) {
            val last: EditState? = plugin.o
            if (last != null) {
                val start = last.start
                // Only a last state with a real range, start at least 0 and end past start, is
                // compared; otherwise i keeps its value.
                if (start >= 0) {
                    val end = last.end
                    if (end > start) {
                        val length = end - start
                        var changed = true
                        // value must be non-null here; ranges of different length count as
                        // changed, while equal lengths are compared character by character, so
                        // last "ab" against new "ab" leaves changed false.
                        if (length == value!!.end - value.start) {
                            var i = 0
                            while (true) {
                                if (i >= length) {
                                    changed = false
                                    break
                                }
                                if (last.text[i + start] != value.text[i + value.start]) {
                                    break
                                }
                                i++
                            }
                        }
                        plugin.i = changed
                    }
                }
            }
        }
        plugin.o = value
        plugin.h.f(value)
        // When beginTextInput already set i, input restarts here without any comparison.
        if (plugin.i) {
            plugin.b.restartInput(view)
            plugin.i = false
        }
    }

    // Result Interface
    override fun deliverIntentSenderResult(result: Any?) {
        val aResult: ResultPayload? = result as ResultPayload?
        val fragManager = target as FragmentManager
        // Each result consumes the first entry polled from F; with no entry left, only a warning
        // is logged.
        val start: K_2? = fragManager.F.pollFirst() as K_2?
        if (start == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this)
            return
        }

        val who: String = start.a
        val requestCode: Int = start.b
        // A who with no matching fragment drops the result after a warning.
        val fragment: Fragment? = fragManager.c.i(who)
        if (fragment == null) {
            Log.w(
                "FragmentManager",
                "Intent Sender result delivered for unknown Fragment $who"
            )
            return
        }
        // result must be a non-null ResultPayload; its code and data are passed along with the
        // stored request code.
        fragment.l(requestCode, aResult!!.code, aResult.data)
    }

    /**
     * Lock-free update: reads the current state, picks the next one, and retries until
     * compareAndSet succeeds against the value that was read.
     */
    fun setState(newState: State<*>) {
        val s = target as StateHolder
        var current: Any?
        var next: Any?
        do {
            current = s.currentValue()
            val currentState = current as State<*>?
            // New State Decision
            next = currentState
            // Failed and initial states are always replaced; a DataState is replaced only by a
            // strictly newer version, so current 3 with new 4 switches while new 3 keeps current;
            // a FinalState is kept; any other state type throws.
            if (next !is FailedState && next != InitialState.INSTANCE) {
                if (next !is DataState) {
                    if (next !is FinalState) {
                        throw NoWhenBranchMatchedException()
                    }
                } else if (newState.version > currentState!!.version) {
                    next = newState
                }
            } else {
                next = newState
            }
            // Both values are swapped for NullSymbols.NULL when null before compareAndSet is
            // called.
            if (current == null) {
                current = NullSymbols.NULL
            }
            if (next == null) {
                next = NullSymbols.NULL
            }
        } while (!s.compareAndSet(current, next))
    }

    /** Throws when the top scope is not [scope] but one of the string scopes (-1 or -2). */
    @Throws(IOException::class)
    fun expectScope(scope: Long) {
        val topLevel: Long = currentScope()
        if (topLevel != scope) {
            // For example, expecting 3 with 5 on top returns quietly, while -1 on top throws.
            if (topLevel != -1L && topLevel != -2L) {
                return
            }
            throw IOException(
                "expected non-string scope or scope " + scope + " but found " + topLevel)
        }
    }

    /** Returns the scope value at the top.  */
    fun currentScope(): Long {
        val s = target as ArrayDeque<*>
        // The top is the deque head returned by peek, so scopes must be pushed at the head as Long
        // values; an empty stack reads as scope 0.
        return if (s.isEmpty()) 0L else s.peek() as Long
    }

    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val insetsCompat = insets.impl
        var result = insets
        val layout = target as CoordinatorLayout
        // Insets equal to the ones stored in n are ignored, and they are returned unchanged
        // without a relayout.
        if (!Objects.equals(layout.n, insets)) {
            layout.n = insets
            // o records whether the top inset is positive, and the layout skips drawing only when
            // o is false and it has no background.
            val drawStatusBarBackground: Boolean = insets.topInset() > 0
            layout.o = drawStatusBarBackground
            layout.setWillNotDraw(!drawStatusBarBackground && layout.background == null)

            // Scan the children until the insets are consumed
            if (!insetsCompat.isConsumed()) {
                var i: Int = 0
                val childCount: Int = layout.childCount
                // Each fitsSystemWindows child with a behavior gets the insets in turn; the scan
                // stops at the first behavior that consumes them.
                while (i < childCount) {
                    val child: View = layout.getChildAt(i)
                    // Children that do not fit system windows or lack a behavior are skipped;
                    // layoutParams must be ChildLayoutParams, and each behavior receives the
                    // previous behavior's result rather than the original insets.
                    val behavior = if (child.fitsSystemWindows) (child.layoutParams as ChildLayoutParams).behavior else null
                    if (behavior != null) {
                        result = behavior.onApplyWindowInsets(layout, child, result)
                        if (result.impl.isConsumed()) break
                    }
                    i++
                }
            }
            // Layout is requested whenever the insets changed, even if no child consumed them.
            layout.requestLayout()
        }
        return result
    }

    override fun setFlags(flags: Int) {
        // ContentInfo.Builder exists only on API 31 and later, so these setters and build need
        // that level.
        ContentInfoApi.setFlags(target as ContentInfo.Builder, flags)
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoApi.setLinkUri(target as ContentInfo.Builder, uri)
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoApi.setExtras(target as ContentInfo.Builder, extras)
    }

    override fun build(): CompatContentInfo {
        val builder = target as ContentInfo.Builder
        // Each call builds a new ContentInfo from the builder's current settings and wraps it for
        // the compat layer.
        return CompatContentInfo(ContentInfoWrapper(builder.build()))
    }

    override fun onListen(arguments: Any?, events: EventEmitter?) {
        // The event sink replaces whatever target held, so listening on one instance ends its
        // earlier role.
        target = events
    }

    override fun onCancel() {
        target = null
    }

    /**
     * Under the request lock, a done request reports true; otherwise it is pending only with a
     * positive delay and not stopped, so delay 0 or null gives false.
     */
    fun isRequestPending(): Boolean {
        val request = target as RequestState
        synchronized(request.lock) {
            if (!request.done) {
                val delay: Long? = request.delay
                if (delay != null && delay > 0L) {
                    return !request.stopped
                }
                return false
            }
        }
        return true
    }

    override fun p(result: Boolean) {
        (target as MethodResult).success(result)
    }
}
