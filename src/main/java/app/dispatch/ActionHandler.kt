/*
 * Dispatches a single-argument callback chosen by an integer kind. The branches can hand a
 * credential error to an executor, launch a hidden activity for one of two sign-in flows unless
 * cancelled, register draw and layout listeners on a window's decor view for session replay, build
 * and POST an OTLP-shaped log payload, or serialize an event list or a flags request onto a
 * caller-supplied stream. Each branch casts target, extra and arg to the exact types it expects,
 * so the creator must pair the kind with matching values or the cast throws ClassCastException.
 */
package app.dispatch

import `SequencesKt___SequencesKt$minus$1`
import analytics.ReplayIntegration
import android.app.PendingIntent
import android.content.Intent
import android.os.CancellationSignal
import android.view.View
import android.view.Window
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import app.credential.ResultCallback
import app.credential.flow.DeferredTask
import app.replay.LayoutListener
import app.replay.ThrottlerCallback
import app.replay.DrawListener
import app.replay.DrawStateTracker
import app.replay.ReplayDrawState
import auth.BeginSignInResult
import com.posthog.internal.PostHogFlagsRequest
import common.CancellationUtils
import common.ViewCallback
import core.ApiClient
import core.EventListToken
import core.FlagsRequestToken
import credentials.CredentialException
import http.BodyWriter
import identity.BeginSignInController
import logs.LogRecord
import otlp.AttributeEncoder
import signin.SignInIntentController
import views.ViewUtils
import kotlin.Lazy
import kotlin.jvm.internal.Ref
import kotlin.text.Charsets
import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.util.concurrent.Executor

/**
 * Runs one of several small callbacks: [kind] selects which one, [target] and [extra]
 * hold the values it captured.
 */
class ActionHandler(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : (Any?) -> Any? {

    /**
     * Every branch returns Unit except kind 4, which returns whatever its helper returns. Any kind
     * outside 0 to 6 falls through to the last branch and is treated as a flags-request write.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val executor = target as Executor
                val callback = extra as ResultCallback
                val e = arg as CredentialException
                // The callback, the exception and 0 go to a CallbackRunnable that runs on the
                // supplied executor, not on the thread calling invoke.
                executor.execute(CallbackRunnable(callback, e, 0))
                Unit
            }
            1 -> {
                val cancellationSignal = target as CancellationSignal
                val controller = extra as BeginSignInController
                val context = controller.context
                val result = arg as BeginSignInResult
                // Once the signal is cancelled this branch launches nothing and reports nothing;
                // it just returns Unit.
                if (!CancellationUtils.isCancelled(cancellationSignal)) {
                    val intent = Intent(context, HiddenActivity::class.java)
                    // The controller's result receiver and the tag "BEGIN_SIGN_IN" are put on the
                    // intent through HiddenActivityIntents.prepare. The pending intent from the
                    // sign-in result then travels as an extra.
                    HiddenActivityIntents.prepare(controller.resultReceiver, intent, "BEGIN_SIGN_IN")
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", result.pendingIntent)
                    try {
                        // If startActivity throws, the failure is routed through a DeferredTask of
                        // kind 3 bound to the controller.
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        val onResultOrException = DeferredTask(3, controller)
                        // Cancellation is checked a second time because it can arrive between the
                        // first check and the failed launch; a cancelled request gets no failure
                        // report.
                        if (!CancellationUtils.isCancelled(cancellationSignal)) {
                            onResultOrException.invoke()
                        }
                    }
                }
                Unit
            }
            // Follows the same flow as kind 1, with three differences: the pending intent arrives
            // directly as arg, the tag is "SIGN_IN_INTENT", and a failed launch uses DeferredTask
            // kind 4.
            2 -> {
                val cancellationSignal = target as CancellationSignal
                val controller = extra as SignInIntentController
                val context = controller.context
                val pendingIntent = arg as PendingIntent
                if (!CancellationUtils.isCancelled(cancellationSignal)) {
                    val intent = Intent(context, HiddenActivity::class.java)
                    HiddenActivityIntents.prepare(controller.resultReceiver, intent, "SIGN_IN_INTENT")
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", pendingIntent)
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        val onResultOrException = DeferredTask(4, controller)
                        if (!CancellationUtils.isCancelled(cancellationSignal)) {
                            onResultOrException.invoke()
                        }
                    }
                }
                Unit
            }
            3 -> {
                val replay = target as ReplayIntegration
                val config = replay.config
                val window = extra as Window
                val decorView = arg as View
                // Any Throwable raised during setup goes, with a message, to the helper in the
                // catch block together with config.logger. Because put is the last step,
                // decorViews gains an entry only after both listeners have been built.
                try {
                    // One DrawStateTracker is shared by the draw callback, the throttler callback,
                    // the layout listener and the stored registration, so all of them read and
                    // update the same state.
                    val drawState = DrawStateTracker()
                    val mainHandler = replay.mainHandler
                    val dateProvider = config.dateProvider
                    val onDrawCallback = ViewCallback(replay, decorView, drawState, 5)
                    val onDrawThrottlerCallback = ThrottlerCallback(replay, drawState, decorView, window)
                    val drawListener = DrawListener(decorView, mainHandler, dateProvider, onDrawCallback, onDrawThrottlerCallback)
                    // The draw listener is added only when the decor view is attached. The layout
                    // listener below is added whenever a ViewTreeObserver is present.
                    if (ViewUtils.isAttached(decorView)) {
                        val viewTreeObserver = decorView.viewTreeObserver
                        if (viewTreeObserver != null) {
                            viewTreeObserver.addOnDrawListener(drawListener)
                        }
                    }
                    val layoutListener = LayoutListener(drawState)
                    val viewTreeObserver = decorView.viewTreeObserver
                    if (viewTreeObserver != null) {
                        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                    }
                    val registration = ReplayDrawState(drawListener, layoutListener, drawState)
                    replay.decorViews.put(decorView, registration)
                } catch (e: Throwable) {
                    androidx.datastore.preferences.protobuf.e_2.z("Session Replay onDecorViewReady failed: ", e, '.', config.logger)
                }
                Unit
            }
            // Hands the boolean ref, extra and arg to an external helper and returns that helper's
            // result.
            4 -> `SequencesKt___SequencesKt$minus$1`.a(target as Ref.BooleanRef, extra, arg)
            5 -> {
                val api = target as ApiClient
                val resourceAttributesHolder = extra as Lazy<*>
                val records = arg as List<*>
                // Reading value forces the Lazy on first use. The attributes are then copied into
                // a fresh map, so adding the SDK keys never changes the shared map.
                val resourceAttributes = resourceAttributesHolder.value as Map<*, *>
                val config = api.config
                val sdkName = config.sdkName
                val sdkVersion = config.sdkVersion
                val resource = LinkedHashMap<Any?, Any?>()
                resource.putAll(resourceAttributes)
                // The SDK keys overwrite same-named inputs. For example, {"service.name": "x",
                // "telemetry.sdk.name": "old"} keeps service.name but takes the configured
                // sdkName.
                resource["telemetry.sdk.name"] = sdkName
                resource["telemetry.sdk.version"] = sdkVersion
                val logRecords = ArrayList<Any?>(records.size)
                for (item in records) {
                    val record = item as LogRecord
                    // Fixed keys go in first and record.attributes are merged last. On a collision
                    // the record's own attribute wins; a record attribute named "sessionId"
                    // replaces record.sessionId, for instance.
                    val attributes = LinkedHashMap<String, Any?>()
                    val distinctId = record.distinctId
                    val severity = record.severity
                    val featureFlags = record.featureFlags
                    if (distinctId != null) {
                        attributes["posthogDistinctId"] = distinctId
                    }
                    val sessionId = record.sessionId
                    if (sessionId != null) {
                        attributes["sessionId"] = sessionId
                    }
                    val screenName = record.screenName
                    if (screenName != null) {
                        attributes["screen.name"] = screenName
                    }
                    val appState = record.appState
                    if (appState != null) {
                        attributes["app.state"] = appState
                    }
                    if (!featureFlags.isEmpty()) {
                        attributes["feature_flags"] = featureFlags
                    }
                    attributes.putAll(record.attributes)
                    val logRecord = LinkedHashMap<String, Any?>()
                    logRecord["timeUnixNano"] = record.timeUnixNano
                    logRecord["observedTimeUnixNano"] = record.observedTimeUnixNano
                    logRecord["severityNumber"] = severity.number
                    logRecord["severityText"] = severity.text
                    // The body is wrapped in the OTLP AnyValue form {"stringValue": body}.
                    logRecord["body"] = mapOf("stringValue" to record.body)
                    // The attributes key is left out entirely when no attributes were collected.
                    if (!attributes.isEmpty()) {
                        logRecord["attributes"] = AttributeEncoder.encode(attributes)
                    }
                    val traceId = record.traceId
                    if (traceId != null) {
                        logRecord["traceId"] = traceId
                    }
                    val spanId = record.spanId
                    if (spanId != null) {
                        logRecord["spanId"] = spanId
                    }
                    val flags = record.flags
                    if (flags != null) {
                        logRecord["flags"] = flags.toInt()
                    }
                    logRecords.add(logRecord)
                }
                // The payload holds one resourceLogs entry containing one scopeLogs entry that
                // carries every record; the scope reuses the SDK name and version. An empty
                // records list still sends a POST, with an empty logRecords array.
                val payload = mapOf(
                    "resourceLogs" to listOf(
                        mapOf(
                            "resource" to mapOf("attributes" to AttributeEncoder.encode(resource)),
                            "scopeLogs" to listOf(
                                mapOf(
                                    "scope" to mapOf("name" to sdkName, "version" to sdkVersion),
                                    "logRecords" to logRecords
                                )
                            )
                        )
                    )
                )
                // The API key travels in the query string as token, appended directly to
                // baseUrl().
                val url = api.baseUrl() + "/i/v1/logs?token=" + config.apiKey
                // BodyWriter receives the api, the payload, the url and 3, and execute sends the
                // resulting POST.
                api.execute(api.createRequest(url, "POST", BodyWriter(api, payload, url, 3)))
                Unit
            }
            6 -> {
                val api = target as ApiClient
                val events = extra as List<*>
                val stream = arg as OutputStream
                val serializer = api.config.serializer()
                // Events are written to the caller's stream as UTF-8 through an 8192-character
                // buffer. The stream is flushed but not closed, so the caller still owns it.
                val streamWriter = OutputStreamWriter(stream, Charsets.UTF_8)
                val writer = BufferedWriter(streamWriter, 8192)
                // EventListToken().type gives the serializer engine the generic list type, which
                // the events value alone does not carry.
                serializer.engine.write(events, EventListToken().type, writer)
                // Without this flush, output could stay in the BufferedWriter and never reach the
                // stream.
                writer.flush()
                Unit
            }
            else -> {
                // Uses the same write-and-flush pattern as kind 6, serializing the flags request
                // with the type from FlagsRequestToken.
                val api = target as ApiClient
                val flagsRequest = extra as PostHogFlagsRequest
                val stream = arg as OutputStream
                val serializer = api.config.serializer()
                val streamWriter = OutputStreamWriter(stream, Charsets.UTF_8)
                val writer = BufferedWriter(streamWriter, 8192)
                serializer.engine.write(flagsRequest, FlagsRequestToken().type, writer)
                writer.flush()
                Unit
            }
        }
    }
}
