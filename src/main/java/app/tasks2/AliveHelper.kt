/*
 * Connects a liveness detector to the main thread, and also drives one HTTP exchange over a codec,
 * depending on which constructor built the object. In the first role, sendEvent posts a method
 * name and its data through a main-looper Handler. In the second, headers and body are read
 * through the codec. Any IOException is first passed to trackFailure, which may retire the
 * connection, and then rethrown.
 */
package app.tasks2

import codec.HttpCodec
import connection.ExchangeFinder
import connection.HttpCall
import connection.HttpConnection
import connection.ResponseBodySource
import http.HttpResponse
import http.HttpResponseBuilder
import http.ResultCallback
import http2.ResetCode
import http2.ShutdownError
import http2.StreamResetError
import runner.DispatchRunnable
import utils.CallbackHelper
import android.os.Handler
import android.os.Looper
import com.netease.nis.alivedetected.AliveDetector
import java.io.IOException
import java.util.HashMap

// Serves both the liveness-detection bridge and an HTTP exchange; each constructor fills the fields for its role.
class AliveHelper {
    /**
     * trackFailure sets this flag in the HTTP role, and DispatchTask kind 0 uses it so that it
     * replies only once.
     */
    var canceled: Boolean = false

    /**
     * Holds either the detector instance or an HttpCall. finish and trackFailure cast it to
     * HttpCall, so only the HTTP form may call them.
     */
    val call: Any?

    var finder: Any? = null

    /**
     * Holds either a main-looper Handler or an HttpCodec. sendEvent needs the Handler and every
     * HTTP method needs the codec, so a mismatch fails with ClassCastException.
     */
    val codec: Any?

    val tag: Any?

    constructor() {
        call = AliveDetector.getInstance()
        codec = Handler(Looper.getMainLooper())
        tag = "AliveHelpers"
    }

    constructor(call: HttpCall, finder: ExchangeFinder, codec: HttpCodec) {
        this.call = call
        this.finder = finder
        this.codec = codec
        this.tag = codec.connection()
    }

    companion object{
        @JvmStatic
        fun sendEvent(helper: AliveHelper,method: String,data: HashMap<String?,Any?>) {
            val map = HashMap<String,Any>()
            map["method"] = method
            map["data"] = data
            (helper.codec as Handler).post(DispatchRunnable(23,helper,map))
        }
    }

    fun readResponseHeaders(expectContinue: Boolean): HttpResponseBuilder? {
        // A non-null builder gets this helper as its exchange.
        return try {
            (codec as HttpCodec).readResponseHeaders(expectContinue)?.apply {
                this.exchange = this@AliveHelper
            }
        } catch (e: IOException) {
            trackFailure(e)
            throw e
        }
    }

    fun openResponseBody(response: HttpResponse): ResultCallback {
        val httpCodec = codec as HttpCodec
        try {
            val str = HttpResponse.headerOf("Content-Type", response)
            val contentLength = httpCodec.reportedContentLength(response)
            return ResultCallback(str, contentLength, CallbackHelper.buffer(ResponseBodySource(this, httpCodec.openResponseBodySource(response), contentLength)))
        } catch (e2: IOException) {
            trackFailure(e2)
            throw e2
        }
    }

    /**
     * Records the failure, if there is one, before reporting completion. The call's messageDone
     * decides which exception is returned.
     */
    fun finish(requestDone: Boolean, responseDone: Boolean, e: IOException?): IOException? {
        if (e != null) {
            trackFailure(e)
        }
        val httpCall = this.call as HttpCall
        return httpCall.messageDone(this, responseDone, requestDone, e)
    }

    fun trackFailure(e: IOException) {
        this.canceled = true
        (finder as ExchangeFinder).trackFailure(e)
        val connection = (codec as HttpCodec).connection()
        val httpCall = call as HttpCall
        // The connection's counters are changed under its own lock. For example, a first
        // REFUSED_STREAM only raises refusedStreamCount to 1. A second raises it to 2 and retires
        // the connection. A CANCEL reset on a call that is already canceled changes nothing.
        synchronized(connection) {
            if (e is StreamResetError) {
                if (e.errorCode == ResetCode.REFUSED_STREAM) {
                    val count = connection.refusedStreamCount + 1
                    connection.refusedStreamCount = count
                    if (count > 1) {
                        connection.noNewExchanges = true
                        connection.routeFailureCount += 1
                    }
                } else if (e.errorCode != ResetCode.CANCEL || !httpCall.canceled) {
                    connection.noNewExchanges = true
                    connection.routeFailureCount += 1
                }
            } else if (connection.http2Connection == null || e is ShutdownError) {
                connection.noNewExchanges = true
                if (connection.successCount == 0) {
                    HttpConnection.connectFailed(httpCall.client, connection.route, e)
                    connection.routeFailureCount += 1
                }
            }
        }
    }

}
