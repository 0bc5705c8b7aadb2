/*
 * Wraps one untyped payload and an integer position whose meaning depends on the constructor: a
 * growable byte buffer with position as write cursor, a reply queue with position as the expected
 * DNS message id, dialog parameters with position as theme, a list with position as cursor, or a
 * billing object with position selecting a request type. Each method casts payload to the type it
 * needs, so it works only on an instance built for that role and otherwise the cast throws. The
 * byte writers go through checkRange and ensureCapacity and store values big-endian.
 */
package app.support

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView

import androidx.appcompat.app.AlertController.RecycleListView

import action.ViewAction

import app.deviceid.DnsException
import app.deviceid.DnsMessage

import checks.Checks

import com.google.android.gms.internal.play_billing.Y1_2
import com.google.android.gms.internal.play_billing.d_2
import com.google.android.gms.internal.play_billing.e_2
import com.google.android.gms.internal.play_billing.q_2
import com.google.android.material.bottomsheet.BottomSheetBehavior

import components.Component

import dialog.ChoiceListAdapter
import dialog.DialogParams
import dialog.ListItemClickListener
import dialog.ThemedDialog

import entries.Entry

import ipc.RemoteProxy

import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.ArrayBlockingQueue

class ValueHolder : ViewAction
{
    var payload: Any? = null

    var position: Int = 0

    constructor(index: Int, value: Any?)
    {
        this.payload = value
        this.position = index
    }

    constructor(component: Component, index: Int)
    {
        Checks.checkNotNull(component)
        this.payload = component
        this.position = index
    }

    constructor(index: Int, entries: Array<Entry>)
    {
        this.position = index
        this.payload = entries
    }

    constructor(context: Context)
            : this(context, ThemedDialog.resolveDialogTheme(context, 0))

    // The wrapper gets the resolved theme, while position keeps the raw themeResId that
    // buildDialog later hands to ThemedDialog.
    constructor(context: Context, themeResId: Int)
    {
        this.payload = DialogParams(ContextThemeWrapper(context, ThemedDialog.resolveDialogTheme(context, themeResId)))
        this.position = themeResId
    }

    // Mode 4 gives an empty 32-byte buffer with cursor 0; any other mode gives a one-element list
    // with position already 1, so hasMore is false from the start.
    constructor(mode: Int)
    {
        if (mode == 4)
        {
            this.payload = ByteArray(32)
            this.position = 0
        }
        else
        {
            this.position = 1
            this.payload = Collections.singletonList(null)
        }
    }

    constructor(routes: ArrayList<*>, mode: Int)
    {
        if (mode == 8)
        {
            this.payload = routes
        }
        else
        {
            this.position = 0
            this.payload = routes
        }
    }

    // Leaves payload null and position 0, so payload must be set before any casting method is
    // called.
    constructor()
    {
        // no-op
    }

    // Overwrites two bytes already written without moving the cursor; with position 6, offsets up
    // to 4 pass the check.
    fun writeShortAt(value: Int, offset: Int)
    {
        checkRange(16, value.toLong())
        if (offset > position - 2) {
            throw IllegalArgumentException("cannot write past end of data")
        }
        val data = payload as ByteArray
        data[offset] = ((value ushr 8) and 255).toByte()
        data[offset + 1] = (value and 255).toByte()
    }

    // Copies length bytes of source, starting at offset, to the cursor after growing the array if
    // needed, then advances the cursor by length.
    fun writeBytes(offset: Int, length: Int, source: ByteArray?)
    {
        ensureCapacity(length)
        val data = payload as ByteArray
        System.arraycopy(source, offset, data, this.position, length)
        this.position += length
    }

    // Passes position to the stored BottomSheetBehavior's y method and always reports the action
    // as handled.
    override fun perform(view: View?): Boolean
    {
        (payload as BottomSheetBehavior<*>).y(position)

        return true
    }

    // Takes a Long so the full unsigned 32-bit range fits; 0x01020304 is stored as 01 02 03 04
    // starting at the old cursor.
    fun writeInt(value: Long)
    {
        checkRange(32, value)
        ensureCapacity(4)

        val data = payload as ByteArray

        val start = position

        this.position = 1 + start
        data[start] = ((value ushr 24) and 255).toByte()
        this.position = start + 2
        data[1 + start] = ((value ushr 16) and 255).toByte()
        this.position = start + 3
        data[2 + start] = ((value ushr 8) and 255).toByte()
        this.position = start + 4
        data[3 + start] = ((value and 255)).toByte()
    }

    // Reports a failure through the same queue deliverResponse fills; offer does not block and
    // leaves the item out if the queue is full.
    fun fail(exception: IOException)
    {
        val queue: ArrayBlockingQueue<Any?> = payload as ArrayBlockingQueue<Any?>
        queue.offer(exception)
    }

    // Offers exactly one item per call: a parsed DnsMessage, or a DnsException when the reply is
    // shorter than the 12-byte header, its id differs from position, or parsing fails.
    fun deliverResponse(data: ByteArray)
    {
        val iRequestMessageId = this.position
        val queue: ArrayBlockingQueue<Any?> = this.payload as ArrayBlockingQueue<Any?>

        if (data.size < 12) {
            queue.offer(DnsException("invalid DNS header - too short"))
            return
        }

        // The message id is the first two bytes of the header, big-endian.
        val id = ((data[0].toInt() and 255) shl 8) + (data[1].toInt() and 255)

        // Bytes 0x12 0x34 give id 4660, which must equal the position set for this request.
        if (id != iRequestMessageId) {
            queue.offer(DnsException("invalid message id: expected " + iRequestMessageId + "; got id " + id))
            return
        }

        val message: DnsMessage
        try
        {
            message = DnsMessage(data)
        } catch (e: IOException) {
            e.printStackTrace()

            // A DnsException from the parser is passed on unchanged; any other IOException becomes
            // a generic parse error.
            val error = if (e is DnsException)
            {
                e
            }
            else
            {
                DnsException("Error parsing message")
            }

            queue.offer(error)
            return
        }

        queue.offer(message)
    }

    // Same layout as writeInt for two bytes: 0x1234 becomes 12 34 and the cursor moves by 2.
    fun writeShort(value: Int)
    {
        checkRange(16, value.toLong())
        ensureCapacity(2)

        val data = payload as ByteArray

        val start = this.position

        this.position = start + 1
        data[start] = ((value ushr 8) and 255).toByte()
        this.position = start + 2
        data[1 + start] = (value and 255).toByte()
    }

    // Copies the stored parameters into the dialog's controller; title and icon are used only when
    // no custom title view is set, and each view is updated only if the controller already has it.
    fun buildDialog(): ThemedDialog
    {
        val params = payload as DialogParams
        val dialog = ThemedDialog(params.context, position)
        val kAlert = dialog.controller

        val customTitle = params.customTitleView
        if (customTitle != null) {
            kAlert.customTitleView = customTitle
        } else {
            val title = params.title
            if (title != null) {
                kAlert.title = title
                val titleView = kAlert.titleView
                if (titleView != null) {
                    titleView.setText(title)
                }
            }
            val icon = params.icon
            if (icon != null) {
                kAlert.icon = icon
                val iconView = kAlert.iconView
                if (iconView != null) {
                    iconView.setVisibility(View.VISIBLE)
                    kAlert.iconView.setImageDrawable(icon)
                }
            }
        }

        val message = params.message
        if (message != null) {
            kAlert.message = message
            val messageView = kAlert.messageView
            if (messageView != null) {
                messageView.setText(message)
            }
        }

        val positiveText = params.positiveButtonText
        if (positiveText != null) {
            // Code -1 is paired with the positive text and listener, -2 below with the negative
            // ones.
            kAlert.setButton(
                -1,
                positiveText,
                params.positiveButtonListener
            )
        }
        val negativeText = params.negativeButtonText
        if (negativeText != null) {
            kAlert.setButton(
                -2,
                negativeText,
                params.negativeButtonListener
            )
        }

        // The list view is inflated and wired only when an adapter was supplied, and single-choice
        // mode also picks the single-choice item layout.
        if (params.adapter != null) {
            val listView = params.inflater.inflate(kAlert.listLayout, null) as RecycleListView

            val itemLayout = if (params.isSingleChoice) kAlert.singleChoiceItemLayout else kAlert.listItemLayout
            val adapter = params.adapter
            val listAdapter: ListAdapter = if (adapter == null) {
                ChoiceListAdapter(params.context, itemLayout, android.R.id.text1, null)
            } else {
                adapter as ListAdapter
            }
            kAlert.adapter = listAdapter
            kAlert.checkedItem = params.checkedItem
            if (params.itemClickListener != null) {
                listView.onItemClickListener =
                    ListItemClickListener(params, kAlert)
            }
            if (params.isSingleChoice) {
                listView.choiceMode = ListView.CHOICE_MODE_SINGLE
            }
            kAlert.listView = listView
        }
        // Always cancelable, including by an outside touch, and any dismiss listener is cleared.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener(params.onCancelListener)
        dialog.setOnDismissListener(null)
        if (params.onKeyListener != null) {
            dialog.setOnKeyListener(params.onKeyListener)
        }
        return dialog
    }

    // Grows to the larger of double the size and position plus needed, copying only bytes before
    // the cursor; size 32, position 30, needed 4 gives 64, while size 2, position 2, needed 10
    // gives 12.
    fun ensureCapacity(needed: Int)
    {
        val data = payload as ByteArray

        val remaining = data.size - this.position
        if (remaining >= needed) {
            return
        }

        val doubled = data.size * 2
        val grown = ByteArray(if (doubled < this.position + needed) this.position + needed else doubled)
        System.arraycopy(data, 0, grown, 0, this.position)
        this.payload = grown
    }

    // True while the cursor is still below the list size.
    fun hasMore(): Boolean
    {
        return position < (payload as ArrayList<*>).size
    }

    // Position picks the request type, with any value outside 2 to 6 meaning the product-details
    // query; the returned label is the same whether or not the call succeeds.
    fun queryOverride(callback: Y1_2): String
    {
        val permissionGrantRunnable = payload as PermissionGrantRunnable
        val type: String
        when (position) {
            2 -> {
                type = "LAUNCH_BILLING_FLOW"
            }

            3 -> {
                type = "ACKNOWLEDGE_PURCHASE"
            }

            4 -> {
                type = "CONSUME_ASYNC"
            }

            5 -> {
                type = "IS_FEATURE_SUPPORTED"
            }

            6 -> {
                type = "START_CONNECTION"
            }

            else -> {
                type = "QUERY_PRODUCT_DETAILS_ASYNC"
            }
        }

        try {
            val service = permissionGrantRunnable.billingOverrideService
            // A null service throws here and takes the failure path below, like any error from the
            // transaction.
            requireNotNull(service)

            val packageName = permissionGrantRunnable.context.packageName
            // The package name, the type and this callback wrapper written as a binder go into one
            // parcel passed to transact with 1.
            val overrideStringToObject = ShowFlutterRunnable(callback)
            val proxy: RemoteProxy = service as e_2
            val parcel = proxy.obtainParcel()
            parcel.writeString(packageName)
            parcel.writeString(type)
            val binderFlag = d_2.a
            parcel.writeStrongBinder(overrideStringToObject)

            proxy.transact(parcel, 1)
        } catch (e: Exception) {
            // On any exception the failure is logged and the callback is still invoked with 0.
            permissionGrantRunnable.logFailure(
                95,
                28,
                UiHandlerHolder.ERROR_RESULT
            )
            q_2.i(
                "BillingClientTesting",
                "An error occurred while retrieving billing override.",
                e
            )
            callback.a(0)
        }
        return "billingOverrideService.getBillingOverride"
    }

    companion object
    {
        // For bits 16, 65535 passes while 65536 and -1 throw.
        @JvmStatic
        fun checkRange(bits: Int, value: Long)
        {
            // Rejects negatives and anything at or above 2 to the power of bits.
            if (value < 0 || value >= 1L shl bits) {
                throw IllegalArgumentException(value.toString() + " out of range for " + bits + " bit value")
            }
        }
    }
}
