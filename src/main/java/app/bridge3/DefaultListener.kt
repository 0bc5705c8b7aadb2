/*
 * Bundles many small callbacks into one function object whose branch is picked by the opcode fixed
 * at construction. Most branches cast the argument to the type that branch expects, so a wrong
 * type throws ClassCastException. Opcode 0 is the bitmap callback that FloatPanelAction hands to
 * BitmapLoader.loadBitmap. It draws into FloatOverlayManager's avatarImage and videoCover views
 * and does nothing unless floatLayout is set. Branches without their own return fall through to
 * Unit at the end.
 */
package app.bridge3

import app.bridge3.FloatOverlayManager.floatLayout
import app.bridge3.FloatOverlayManager.avatarImage
import app.bridge3.FloatOverlayManager.videoCover

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.util.Log
import app.billing.PurchaseResult
import com.posthog.PostHogEvent
import com.posthog.isFatalExceptionEvent
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.math.min
import kotlin.time.InstantKt

class DefaultListener(@JvmField val opcode: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (opcode) {
            0 -> {
                // A null bitmap or an unset floatLayout skips both views; avatarImage and
                // videoCover are each filled only if present, independently of the other.
                val bmp = p1 as Bitmap?
                if (bmp != null && floatLayout != null) {
                    val imageView = avatarImage
                    if (imageView != null) {
                        val executor = BitmapLoader.executor
                        // Center-crop the bitmap into a circle
                        val size = min(bmp.width, bmp.height)
                        val out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                        val out_canvas = Canvas(out)
                        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                        val shader = BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                        // Negative offsets shift the source so its center lands on the square's
                        // center: a 400x300 bitmap gives size 300, dx -50 and dy 0, so 50 px is
                        // cut from each side before the circle of radius 150 is drawn.
                        val dx = (size - bmp.width) / 2f
                        val dy = (size - bmp.height) / 2f
                        val matrix = Matrix()
                        matrix.setTranslate(dx, dy)
                        shader.setLocalMatrix(matrix)
                        paint.shader = shader
                        // Only the inscribed circle is painted, so the corners of out keep the
                        // transparent pixels a new ARGB_8888 bitmap starts with.
                        out_canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
                        imageView.setImageBitmap(out)
                    }
                    val cover = videoCover
                    if (cover != null) {
                        val executor = BitmapLoader.executor
                        // Blur by scaling down and back up, then darken the result
                        val scale = 0.08f
                        // A 1000x500 bitmap shrinks to 80x40 and is stretched back with filtering,
                        // which smears its detail; coerceAtLeast(2) keeps a tiny input, such as a
                        // 20 px side that would give 1, from going below 2 px.
                        val w = (bmp.width * scale).toInt().coerceAtLeast(2)
                        val h = (bmp.height * scale).toInt().coerceAtLeast(2)
                        val stage = Bitmap.createScaledBitmap(bmp, w, h, true)
                        val blurred = Bitmap.createScaledBitmap(stage, bmp.width, bmp.height, true)
                        // copy with mutable true is needed because Canvas only accepts a mutable
                        // bitmap; SRC_ATOP then tints only pixels that already have alpha, so
                        // transparent areas stay transparent.
                        val result = blurred.copy(Bitmap.Config.ARGB_8888, true)
                        val out_canvas = Canvas(result)
                        val paint = Paint()
                        paint.setColorFilter(PorterDuffColorFilter(0x55000000.toInt(), PorterDuff.Mode.SRC_ATOP))
                        out_canvas.drawBitmap(result, 0f, 0f, paint)
                        cover.setImageBitmap(result)
                    }
                }
            }
            1 -> {
                val bmp = p1 as Bitmap?
            }
            2 -> {
                // Reads the sign-in fields from the bundle in credential.b under the Google ID
                // library's keys; id and token are required, while the other fields may be null.
                val credential = p1 as S.c_2
                val bundle = credential.b
                try {
                    val googleIdTokenId = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID")
                    val googleIdTokenString = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN")
                    val idTokenDisplayName = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME")
                    val idTokenFamilyName = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME")
                    val idTokenGivenName = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME")
                    // From API 33 the picture Uri is read through D4.c_2.q; on older versions it
                    // falls back to the deprecated getParcelable.
                    val idTokenProfilePictureUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        D4.c_2.q(bundle) as Uri?
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getParcelable<Uri>("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI")
                    }
                    val idTokenPhoneNumber = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER")
                    // A missing id or token makes !! throw NullPointerException, which the catch
                    // below passes to E4.a_2 like any other failure; the seven values reach f3.c_2
                    // in this order.
                    return f3.c_2(googleIdTokenId!!, googleIdTokenString!!, idTokenDisplayName, idTokenFamilyName, idTokenGivenName, idTokenProfilePictureUri, idTokenPhoneNumber)
                } catch (e: Exception) {
                    throw E4.a_2(e)
                }
            }
            3 -> {
                // Opcodes 3 to 5 only log a non-null error, with the message naming the billing
                // callback, and then return Unit.
                val result = p1 as PurchaseResult
                if (result.error != null) {
                    Log.e("IN_APP_PURCHASE", "userSelectedalternativeBilling handler error: ${result.error}")
                }
            }
            4 -> {
                val result = p1 as PurchaseResult
                if (result.error != null) {
                    Log.e("IN_APP_PURCHASE", "onBillingServiceDisconnected handler error: ${result.error}")
                }
            }
            5 -> {
                val result = p1 as PurchaseResult
                if (result.error != null) {
                    Log.e("IN_APP_PURCHASE", "onPurchaseUpdated handler error: ${result.error}")
                }
            }
            6 -> {
                val uuid = p1 as UUID
                return uuid
            }
            7 -> {
                // Opcodes 7 and 8 return the element only if it has the named type, otherwise
                // null; an argument that is not an Element still throws on the first cast.
                val element = p1 as CoroutineContext.Element
                return element as? j5.r_2
            }
            8 -> {
                val element = p1 as CoroutineContext.Element
                return element as? j5.O_2
            }
            9 -> {
                // The thread is cast but never inspected, so any Thread yields true.
                val currentThread = p1 as Thread
                return true
            }
            10 -> {
                // Opcodes 10 to 15 each pass the possibly null character to a different InstantKt
                // function and return its result unchanged.
                val char = p1 as Char?
                return InstantKt.b(char)
            }
            11 -> {
                val char = p1 as Char?
                return InstantKt.e(char)
            }
            12 -> {
                val char = p1 as Char?
                return InstantKt.c(char)
            }
            13 -> {
                val char = p1 as Char?
                return InstantKt.a(char)
            }
            14 -> {
                val char = p1 as Char?
                return InstantKt.f(char)
            }
            15 -> {
                val char = p1 as Char?
                return InstantKt.d(char)
            }
            16 -> {
                // Casts nothing, so it answers false for any input, including null.
                return false
            }
            17 -> {
                // Opcodes 17 to 19 and 23 to 27 each read one field of a c4.o_2; opcodes 25 to 27
                // read the same fields g, h and l as 17 to 19.
                val item = p1 as c4.o_2
                return item.g
            }
            18 -> {
                val item = p1 as c4.o_2
                return item.h
            }
            19 -> {
                val item = p1 as c4.o_2
                return item.l
            }
            20 -> {
                val postHogEvent = p1 as PostHogEvent
                // The event is cast but ignored, and every event gets the same constant label.
                return "snapshot"
            }
            21 -> {
                val postHogEvent = p1 as PostHogEvent
                return postHogEvent.isFatalExceptionEvent()
            }
            22 -> {
                val postHogEvent = p1 as PostHogEvent
                return postHogEvent.uuid
            }
            23 -> {
                val item = p1 as c4.o_2
                return item.i
            }
            24 -> {
                val item = p1 as c4.o_2
                return item.s.g
            }
            25 -> {
                val item = p1 as c4.o_2
                return item.g
            }
            26 -> {
                val item = p1 as c4.o_2
                return item.h
            }
            27 -> {
                val item = p1 as c4.o_2
                return item.l
            }
            28 -> {
                val postHogEvent = p1 as PostHogEvent
                // An event named app_open gives the text "Event app_open".
                val eventName = postHogEvent.event
                return "Event $eventName"
            }
            else -> {
                // Every opcode not listed above, including 29 and any negative value, behaves like
                // 21, and a non-PostHogEvent argument throws ClassCastException.
                val postHogEvent = p1 as PostHogEvent
                return postHogEvent.isFatalExceptionEvent()
            }
        }
        // Only opcodes 0, 1 and 3 to 5 reach this point, because their branches produce no value
        // of their own.
        return Unit
    }
}
