/*
 * Reuses four loosely typed fields for unrelated roles that the constructor picks: carrier configs
 * for type 4, a handler list otherwise, an EGL window surface tied to an EglCore and an Android
 * Surface, or, through getInstance, a shared ConnectivityManager with a cached network and a
 * pending callback. Each method casts the fields to the types its role stores, so makeCurrent and
 * releaseSurface expect the EGL form, setEnabled expects a list of BackPressHandler, and
 * requestNetwork expects the singleton.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.util.Log
import android.view.Surface
import androidx.fragment.app.FragmentManager
import app.backpress.BackPressHandler
import carrier.CarrierConfig
import client.NetworkCallbackReceiver
import app.util.EglCore
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

class NetworkAndSurfaceHelper {
    @JvmField
    var surface: Any? = null
    @JvmField
    var enabled: Boolean = false
    @JvmField
    var manager: Any? = null
    @JvmField
    var pendingCallback: Any? = null

    constructor(type: Int) {
        // Type 4 stores three CarrierConfig objects, two of them with the same argument; every
        // other type puts an ArrayList in manager and a CopyOnWriteArrayList in surface, and
        // leaves pendingCallback null.
        when (type) {
            4 -> {
                val chinaMobileConfig = CarrierConfig(3300000L)
                val chinaTelecomConfig = CarrierConfig(3300000L)
                val chinaUnicomConfig = CarrierConfig(40000L)
                this.enabled = false
                this.manager = chinaMobileConfig
                this.surface = chinaTelecomConfig
                this.pendingCallback = chinaUnicomConfig
            }
            else -> {
                this.manager = ArrayList<Any?>()
                this.enabled = false
                this.surface = CopyOnWriteArrayList<Any?>()
            }
        }
    }

    constructor(eglCore: EglCore, surface: Surface?, default: Boolean) {
        this.surface = EGL14.EGL_NO_SURFACE
        this.manager = eglCore
        if (surface == null) {
            throw RuntimeException("invalid surface: $surface")
        }
        // Create a window surface and attach it to the given Surface.
        val attribute_list = intArrayOf(EGL14.EGL_NONE)
        val result = EGL14.eglCreateWindowSurface(
            eglCore.display as EGLDisplay?,
            eglCore.eglConfig as EGLConfig?,
            surface,
            attribute_list,
            0
        )

        // Runs before the null test, so an EGL error is reported through EglCore ahead of the
        // generic null failure.
        EglCore.checkEglError("eglCreateWindowSurface")
        if (result == null) {
            throw RuntimeException("surface was null")
        }
        this.surface = result
        this.pendingCallback = surface
        // releaseSurface later reads this flag to decide whether to release the Android Surface
        // itself.
        this.enabled = default
    }

    /**
     * Calls this(2), so manager is the handler ArrayList that setEnabled walks, and the
     * FragmentManager goes in pendingCallback for BackPressHandler.onBackCancelled.
     */
    constructor(fragmentManager: FragmentManager) : this(2) {
        this.pendingCallback = fragmentManager
    }

    constructor()

    fun makeCurrent() {
        val m = this.manager as EglCore
        val surface = this.surface as EGLSurface?
        if ((m.display as EGLDisplay?) === EGL14.EGL_NO_DISPLAY) {
            Log.d("KIT_GlUtil", "NOTE: makeCurrent w/o display")
        }
        // A missing display is only logged; this call still runs and binds the surface for both
        // drawing and reading, and a false result throws.
        if (!EGL14.eglMakeCurrent(
                m.display as EGLDisplay?,
                surface,
                surface,
                m.eglContext as EGLContext?
            )
        ) {
            throw RuntimeException("eglMakeCurrent failed")
        }
    }

    fun releaseSurface() {
        val m = this.manager as EglCore
        val surface = this.surface as EGLSurface?
        EGL14.eglDestroySurface(m.display as EGLDisplay?, surface)
        this.surface = EGL14.EGL_NO_SURFACE
        // The Android Surface is released only when the constructor's flag was true, but the
        // reference is dropped either way, so a second call does not release it again.
        if (this.pendingCallback != null) {
            if (enabled) {
                (pendingCallback as Surface).release()
            }
            pendingCallback = null
        }
    }

    fun setEnabled(callback: Boolean) {
        this.enabled = callback
        (this.manager as ArrayList<BackPressHandler>).forEach { handler ->
            val parentEnabled = handler.active && callback
            // Example: a handler with active true and callback false gets false; only a handler
            // that is currently true flips and refreshes its dispatcher.
            if (handler.enabled != parentEnabled) {
                handler.enabled = parentEnabled
                handler.registration?.dispatcher?.let { dispatcher ->
                    dispatcher.refresh()
                }
            }
        }
    }

    companion object {
        @JvmField
        @Volatile
        var instance: NetworkAndSurfaceHelper? = null

        @JvmStatic
        fun getInstance(context: Context): NetworkAndSurfaceHelper {
            // Double-checked locking on the volatile field, so concurrent first calls still create
            // a single instance.
            if (instance == null) {
                synchronized(NetworkAndSurfaceHelper::class.java) {
                    if (instance == null) {
                        val got = NetworkAndSurfaceHelper()

                        try {
                            got.manager =
                                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                        } catch (e: Exception) {
                            // A failed lookup is printed and leaves manager null, so
                            // requestNetwork then reports null at once.
                            e.printStackTrace()
                        }
                        instance = got
                    }
                }
            }
            return instance!!
        }
    }

    fun requestNetwork(callback: NetworkCallbackReceiver) {
        // Reuse the cached network while it is still available
        val cm = this.manager as ConnectivityManager?
        if (cm == null) {
            callback.onNetworkResult(null)
            return
        }
        val network = this.surface as Network?
        if (!(network == null || enabled)) {
            val info = cm.getNetworkInfo(network)
            if (info != null && info.isAvailable) {
                callback.onNetworkResult(network)
                return
            }
        }

        val previous = this.pendingCallback as ActionRunnable?
        if (previous != null) {
            try {
                // Unregister the old callback
                cm.unregisterNetworkCallback(previous)
            } catch (e: Exception) {
                // A failed unregister drops the stored callback; it is replaced below in either
                // case.
                pendingCallback = null
            }
        }

        // Request a cellular network with internet capability
        val request =
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build()

        val networkCallback = ActionRunnable(this, callback)
        // Stored before the request so the next call can unregister it; if requestNetwork throws,
        // the receiver gets null instead.
        this.pendingCallback = networkCallback
        try {
            cm.requestNetwork(request, networkCallback)
        } catch (e: Exception) {
            callback.onNetworkResult(null)
        }
    }

}
