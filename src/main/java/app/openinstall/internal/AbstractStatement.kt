/*
 * Provides an abstract statement that hands its result callbacks to a handler and can turn itself
 * into an SQL command, plus a companion of static helpers for an install-attribution SDK, HTTP
 * header and status-line checks, lenient JSON parsing, string formatting, colors, media and
 * Android lookups. The SDK entry points share two volatile flags. init2 sets initialized after
 * calling preInitialize once. preInit runs init2 when needed and then sets preInitialized after
 * manager.initialize. getInstallData, decodeWakeUp and reportRegister do their work only once
 * preInitialized is set, and both flags are written only inside a lock on the class object.
 */
package app.openinstall.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.Display
import android.view.RoundedCorner
import android.view.View
import android.webkit.MimeTypeMap
import androidx.annotation.AttrRes
import com.google.android.material.resources.MaterialAttributes
import callback.WakeUpCallback
import check.Checks
import androidx.core.graphics.ColorUtils as ColorBlend
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonToken
import corner.RoundedCornerInfo
import errors.SdkErrors
import event.EventReporter
import flagmodel.FlagState
import flags.FlagConfig
import okhttp3.Headers as HeaderList
import okhttp3.Protocol as HttpProtocol
import okhttp3.internal.http.StatusLine as HttpStatusLine
import httputil.HttpUtil
import install.InstallListener
import installsdk.EventHandler
import installsdk.InstallDataTask
import app.deviceid.ManifestReader
import app.deviceid.SdkConfig
import installsdk.SdkError
import installsdk.SdkHolder
import installsdk.SdkManager
import installsdk.SdkUtils
import installsdk.StatEvent
import installsdk.WakeUpTask
import com.google.gson.JsonParseException as JsonParseFailure
import com.google.gson.stream.MalformedJsonException as JsonFormatException
import com.google.gson.stream.JsonReader as JsonTokenReader
import listener.WakeUpListener
import media.ImageAndVideoType
import media.ImageOnlyType
import media.MediaType
import media.VideoOnlyType
import parcel.SafeParcelData
import app.flow.PreferenceStore
import producer.FileProducer
import request.RequestContext
import result.ActionRunnable
import kotlinx.coroutines.CoroutineScope as AppScope
import sql.SqlCommand
import store.FileStore
import store.MigrationTask
import store.StoreImpl
import java.io.IOException
import java.io.StringReader
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.net.ProtocolException
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Implements ActionRunnable by forwarding its callbacks, so a subclass supplies only the abstract
 * lookups; kind chooses the toString format.
 */
abstract class AbstractStatement(
    val kind: Int,
) : ActionRunnable {
    /**
     * Used as the first word of toString when kind is 16.
     */
    abstract fun getMethodName(): String

    abstract fun isEnabled(): Boolean

    abstract fun isSupported(type: Class<*>): Boolean

    abstract fun getMethodForField(type: Class<*>, field: Field): Method

    abstract fun getConstructorFor(type: Class<*>): Constructor<*>

    /**
     * Queried here with the keys noResult, sql and arguments; the casts in toString and toQuery
     * need a String and a List, or null, for the last two, and throw ClassCastException for any
     * other type.
     */
    abstract fun getArgument(key: String): Any?

    abstract fun getResultHandler(): ActionRunnable

    abstract fun getFieldNames(type: Class<*>): Array<String>

    /**
     * True only when the noResult argument equals Boolean true; a missing key, null or the string
     * "true" all give false.
     */
    fun isNoResult(): Boolean = this.getArgument("noResult") == true

    /**
     * Forwards both values unchanged to the handler from getResultHandler, which is fetched again
     * on each call.
     */
    override fun error(errorCode: Any, errorMessage: String?) {
        this.getResultHandler().error(errorCode, errorMessage)
    }

    override fun success(result: Any?) {
        this.getResultHandler().success(result)
    }

    /**
     * For kind 16 joins the method name, sql and argument list with spaces, printing null for a
     * missing argument, e.g. method query, sql SELECT 1 and an empty list give "query SELECT 1
     * []"; any other kind uses the default Object form.
     */
    override fun toString(): String = when (this.kind) {
        16 -> "${this.getMethodName()} ${this.getArgument("sql") as String?} ${this.getArgument("arguments") as List<*>?}"
        else -> super.toString()
    }

    /**
     * Either argument may be null and is passed on to SqlCommand as it is.
     */
    fun toQuery(): SqlCommand {
        val sql = this.getArgument("sql") as String?
        return SqlCommand(sql, this.getArgument("arguments") as List<*>?)
    }

    companion object {
        @JvmField
        @Volatile
        var preInitialized = false
        /**
         * Set by init2 after preInitialize has run, so a later init2 or preInit call does not
         * repeat it; written only under the class lock.
         */
        @JvmField
        @Volatile
        var initialized = false

        /**
         * True on API level 26 and above.
         */
        @JvmStatic
        fun isOreoOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

        @JvmStatic
        fun blendColor(baseColor: Int, targetColor: Int, alpha: Float): Int {
            // Scales the target's own alpha by the factor and rounds, e.g. target alpha 255 with
            // alpha 0.5 gives Math.round(127.5) = 128.
            val computedAlpha = Math.round(Color.alpha(targetColor) * alpha)
            // Draws the target, with its new alpha, over the base color.
            return ColorBlend.compositeColors(ColorBlend.setAlphaComponent(targetColor, computedAlpha), baseColor)
        }

        /**
         * Takes names and values alternately, e.g. ("Accept", " text/html ") gives one header
         * Accept: text/html after trimming.
         */
        @JvmStatic
        fun parseHeaders(vararg namesAndValues: String): HeaderList {
            // An odd count, such as three strings, leaves a name without a value, so it is
            // rejected before any other work.
            if (namesAndValues.size % 2 != 0) {
                throw IllegalArgumentException("Expected alternating header names and values")
            } else {
                // Works on a copy so that trimming leaves the caller's array unchanged.
                val namesAndValues = namesAndValues.clone() as Array<String>
                for (i in namesAndValues.indices) {
                    // Java callers can still pass null elements through the vararg array, so each
                    // element is checked before it is trimmed.
                    var it: String = namesAndValues[i] ?: throw IllegalArgumentException("Headers cannot be null")
                    namesAndValues[i] = it.trim()
                }

                // Steps 0, 2, 4 and so on, so i is always a name and i + 1 its value; the even
                // size keeps i + 1 in range.
                val progression = namesAndValues.indices.step(2)

                for (i in progression) {
                    var name = namesAndValues[i]
                    var value = namesAndValues[i + 1]
                    // Validation runs on the trimmed text, so leading or trailing spaces never
                    // cause a rejection.
                    checkHeaderName(name)
                    checkHeaderValue(value, name)
                }

                return HeaderList.of(*namesAndValues)
            }
        }

        /**
         * Accepts HTTP/1.0, HTTP/1.1 and ICY lines, e.g. "HTTP/1.1 404 Not Found" gives HTTP_1_1,
         * 404 and "Not Found", and "ICY 200" gives HTTP_1_0, 200 and an empty message; any other
         * shape throws ProtocolException.
         */
        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): HttpStatusLine {
            var version: HttpProtocol
            var codeStartIndex: Int
            if (statusLine.startsWith("HTTP/1.")) {
                // Index 8 must be the space after the version, and this check also makes sure
                // index 7 exists.
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }

                // Turns the digit after "HTTP/1." into a number by subtracting the code of '0'; a
                // result other than 0 or 1 is rejected just below.
                var httpMinorVersion: Int = statusLine[7].code - 48
                codeStartIndex = 9
                when (httpMinorVersion) {
                    0 -> version = HttpProtocol.HTTP_1_0
                    1 -> version = HttpProtocol.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: $statusLine")
                }
            } else {
                // ICY lines carry no version, are treated as HTTP/1.0, and their code starts after
                // the four-character prefix.
                if (!statusLine.startsWith("ICY ")) {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }

                version = HttpProtocol.HTTP_1_0
                codeStartIndex = 4
            }

            // Three characters must remain for the status code, e.g. "HTTP/1.1 20" is too short.
            if (statusLine.length < codeStartIndex + 3) {
                throw ProtocolException("Unexpected status line: $statusLine")
            } else {
                val code: Int
                try {
                    // Exactly three characters are parsed; non-numeric text such as 2x0 fails
                    // toInt and is rethrown as a protocol error.
                    val codeString = statusLine.substring(codeStartIndex, codeStartIndex + 3)
                    code = codeString.toInt()
                } catch (e: NumberFormatException) {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }

                var message: String
                // Text after the code must follow a single space, so "HTTP/1.1 200OK" is rejected;
                // when nothing follows the code, the message is empty.
                if (statusLine.length > codeStartIndex + 3) {
                    if (statusLine[codeStartIndex + 3] != ' ') {
                        throw ProtocolException("Unexpected status line: $statusLine")
                    }

                    message = statusLine.substring(codeStartIndex + 4)
                } else {
                    message = ""
                }

                return HttpStatusLine(version, code, message)
            }
        }

        /**
         * Accepts only visible ASCII, '!' through '~'. A space, control character, DEL or
         * non-ASCII character throws, giving its code and position, and an empty name throws too.
         */
        @JvmStatic
        fun checkHeaderName(name: String) {
            require(!(name.length <= 0)) { "name is empty" }
            val i = 0
            val length = name.length
            for (i in i until length) {
                val c = name[i]
                if ('!' > c || c >= '\u007f') {
                    throw IllegalArgumentException(HttpUtil.format("Unexpected char %#04x at %d in header name: %s", c.code, i, name))
                }
            }
        }

        /**
         * Values may be empty and may contain tab and space as well as visible ASCII; any other
         * character throws.
         */
        @JvmStatic
        fun checkHeaderValue(value: String, name: String) {
            val i = 0
            val length = value.length
            for (i in i until length) {
                val c = value[i]
                if (c == '\t' || ' ' <= c && c < '\u007f') {
                    continue
                }

                // The value itself is added to the message only when HttpUtil does not treat the
                // header name as sensitive.
                throw IllegalArgumentException(HttpUtil.format("Unexpected char %#04x at %d in %s value", c.code, i, name) + if (HttpUtil.isSensitiveHeader(name)) "" else ": $value")
            }
        }

        /**
         * Forces leniency for this parse and restores the reader's own setting in finally, whether
         * parsing succeeds or throws.
         */
        @JvmStatic
        fun parseJsonReader(reader: JsonTokenReader): JsonElement {
            val lenient = reader.isLenient
            reader.isLenient = true
            return try {
                Streams.parse(reader)
            } catch (e: StackOverflowError) {
                throw JsonParseFailure("Failed parsing JSON source: $reader to Json", e)
            } catch (e: OutOfMemoryError) {
                throw JsonParseFailure("Failed parsing JSON source: $reader to Json", e)
            } finally {
                reader.isLenient = lenient
            }
        }

        /**
         * Requires the whole string to be one value: "1 2" throws JsonSyntaxException. Malformed
         * text or bad numbers also map to JsonSyntaxException, and read failures map to
         * JsonIOException.
         */
        @JvmStatic
        fun parseJsonString(json: String): JsonElement {
            val reader = StringReader(json)
            try {
                val jsonReader = JsonTokenReader(reader)
                val element = parseJsonReader(jsonReader)
                // A JsonNull result is returned without the end-of-document check.
                if (element is JsonNull || jsonReader.peek() == JsonToken.END_DOCUMENT) {
                    return element
                }
                throw JsonSyntaxException("Did not consume the entire document.")
            } catch (e: JsonFormatException) {
                throw JsonSyntaxException(e)
            } catch (e: IOException) {
                throw JsonIOException(e)
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }
        }

        /**
         * Stores the context and app key in SdkConfig on every call, but calls preInitialize at
         * most once, guarded by initialized under the class lock.
         */
        @JvmStatic
        fun init2(context: Context?, appKey: String?) {
            // A null context or a null or empty key throws IllegalArgumentException before
            // anything is stored.
            require(context != null) { "context不能为空" }
            require(!TextUtils.isEmpty(appKey)) { "请前往OpenInstall控制台的 \u201cAndroid集成\u201d -> \u201cAndroid应用配置\u201d 中获取AppKey" }
            SdkUtils.debug("SDK Version : 3.0.0")
            // Only the application context is kept, never the context that was passed in.
            SdkConfig.INSTANCE.context = context.applicationContext.applicationContext
            SdkConfig.INSTANCE.appKey = appKey
            synchronized(AbstractStatement::class.java) {
                if (!initialized) {
                    SdkHolder.manager.preInitialize()
                    initialized = true
                }
            }
        }

        /**
         * Before preInit has finished, it logs, reports NOT_INIT and calls the listener at once
         * with null; after that it starts an InstallDataTask, with timeout set to 10, that reaches
         * the listener through SdkManager.
         */
        @JvmStatic
        fun getInstallData(listener: InstallListener) {
            if (!preInitialized) {
                SdkUtils.error("请先调用 init(Context) 初始化")
                SdkErrors.report(SdkError.NOT_INIT)
                listener.onInstallResult(null)
            } else {
                val manager = SdkHolder.manager
                val requestContext = manager.requestContext as RequestContext
                SdkUtils.debug("getInstallData")
                System.currentTimeMillis()
                val operation = InstallDataTask(requestContext, SdkManager(manager, listener))
                operation.timeout = 10
                operation.start()
                System.currentTimeMillis()
            }
        }

        /**
         * Acts only after preInit, and only on a VIEW intent with an action and a data Uri whose
         * host is non-empty; in any other case it returns without calling the listener.
         */
        @JvmStatic
        fun decodeWakeUp(wakeUpIntent: Intent?, listener: WakeUpListener) {
            if (!preInitialized) {
                SdkUtils.error("请先调用 init(Context) 初始化")
            } else if (wakeUpIntent != null && wakeUpIntent.data != null && wakeUpIntent.action != null && !TextUtils.isEmpty(wakeUpIntent.data!!.host)) {
                val action: String? = wakeUpIntent.action
                if ("android.intent.action.VIEW" == action) {
                    val manager = SdkHolder.manager
                    val wakeupUri = wakeUpIntent.data
                    val requestContext = manager.requestContext as RequestContext
                    SdkUtils.debug("decodeWakeUp")
                    System.currentTimeMillis()
                    // The Uri goes both to the task and to WakeUpCallback, together with the
                    // listener.
                    val operation = WakeUpTask(requestContext, wakeupUri, WakeUpCallback(manager, listener, wakeupUri))
                    operation.start()
                    System.currentTimeMillis()
                }
            }
        }

        /**
         * Replaces each %s in order with the next argument; extra arguments go in brackets and
         * extra placeholders stay as text, e.g. ("a %s b", 1, 2) gives "a 1 b [2]" and ("%s %s",
         * 1) gives "1 %s".
         */
        @JvmStatic
        fun lenientFormat(template: String, vararg args: Any?): String {
            val length = args.size
            // Reserves 16 extra characters per argument as a size hint; the builder grows past it
            // when needed.
            val builder = StringBuilder(template.length + length * 16)
            var templateStart = 0

            var i: Int
            i = 0
            while (i < args.size) {
                // Searches the template from just after the last replaced placeholder, so a %s
                // inside an inserted argument is never replaced.
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }

                builder.append(template, templateStart, placeholderStart)
                builder.append(lenientToString(args[i]))
                templateStart = placeholderStart + 2
                ++i
            }

            // Copies whatever template text remains after the last replaced placeholder.
            builder.append(template, templateStart, template.length)
            // Arguments without a placeholder are appended in square brackets.
            if (i < args.size) {
                builder.append(" [").append(lenientToString(args[i++]))

                while (i < args.size) {
                    builder.append(", ").append(lenientToString(args[i++]))
                }

                builder.append(']')
            }

            return builder.toString()
        }

        /**
         * An Exception from toString never escapes. Null gives "null", and a failing toString
         * gives <class@identityhash threw ExceptionClass> after a warning is logged with the
         * exception.
         */
        @JvmStatic
        fun lenientToString(o: Any?): String {
            return if (o == null) {
                "null"
            } else {
                try {
                    return o.toString()
                } catch (e: Exception) {
                    // Built from the class name and identity hash, so the object's own toString
                    // and hashCode are not called again.
                    val objectToString = "${o.javaClass.name}@${Integer.toHexString(
                        System.identityHashCode(
                            o
                        )
                    )}"
                    Logger.getLogger("com.google.common.base.Strings").logp(
                            Level.WARNING,
                            "com.google.common.base.Strings",
                            "lenientToString",
                            "Exception during lenientFormat for $objectToString",
                            e
                        )
                    return "<$objectToString threw ${e.javaClass.name}>"
                }
            }
        }

        /**
         * Wraps the producer for a FileStore and passes the migrations as the only init task. The
         * resulting StoreImpl runs on the given scope and is wrapped twice in PreferenceStore.
         */
        @JvmStatic
        fun createDataStore(
            migrations: List<*>,
            scope: AppScope,
            produceFile: FileProducer,
        ): PreferenceStore {
            val storage = FileStore(FileProducer(9, produceFile))
            val corruptionHandler = DefaultHandler(8)
            val initTasks = listOf(MigrationTask(migrations, null))
            val store = StoreImpl(storage, initTasks, corruptionHandler, scope)
            return PreferenceStore(PreferenceStore(store))
        }

        /**
         * Resolves the attribute against the root view's context, throwing when the theme lacks
         * it; the view's canonical class name is passed as the component name.
         */
        @JvmStatic
        fun getViewResourceId(id: Int, root: View): Int {
            val className = root.javaClass.canonicalName
            return MaterialAttributes.resolveOrThrow(root.context, id, className)
        }

        /**
         * Loads the config first, then reads the local and remote maps under config.lock. A
         * Boolean local value gives enabled equal to it and no url, e.g. false gives
         * FlagState(key, false, null, remote). A String gives enabled true with the string as url.
         * A missing key or any other type gives null, and the remote value may itself be null.
         */
        @JvmStatic
        fun getPreference(
            config: FlagConfig,
            key: String,
        ): FlagState? {
            config.ensureLoaded()
            val local = config.lock
            synchronized(local) {
                val localValue = config.localValues?.get(key)
                if (localValue != null) {
                    val remoteValue = config.remoteValues?.get(key)
                    val (enabled, url) = when (localValue) {
                        is Boolean -> localValue to null
                        is String -> true to localValue
                        else -> return null
                    }
                    return FlagState(key, enabled, url, remoteValue)
                } else {
                    return null
                }
            }
        }

        /**
         * Compares the exact Class, so a subtype return type does not match, and Int::class
         * matches a primitive int return.
         */
        @JvmStatic
        fun returnTypeMatches(method: Method, returnTypeClass: KClass<*>): Boolean {
            return method.returnType == returnTypeClass.java
        }

        /**
         * Returns null below API 31, where Display.getRoundedCorner is not available, or when the
         * display has no corner there. Otherwise it maps the position to 0 top-left, 1 top-right,
         * 2 bottom-right and 3 bottom-left, keeping the radius and center.
         */
        @JvmStatic
        fun getRoundedCorner(
            display: Display,
            position: Int,
        ): RoundedCornerInfo? {
            val corner = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                return null
            else
                display.getRoundedCorner(position) ?: return null

            val positionEnum = when (corner.position) {
                RoundedCorner.POSITION_TOP_LEFT -> 0
                RoundedCorner.POSITION_TOP_RIGHT -> 1
                RoundedCorner.POSITION_BOTTOM_RIGHT -> 2
                RoundedCorner.POSITION_BOTTOM_LEFT -> 3
                else -> throw IllegalArgumentException("Invalid position: ${corner.position}")
            }
            val radius = corner.radius
            val center = corner.center
            return RoundedCornerInfo(positionEnum, radius, center)
        }

        /**
         * Looks for an activity that handles the PICK_IMAGES action; the result is null when none
         * resolves.
         */
        @JvmStatic
        fun resolvePhotoPicker(context: Context): ResolveInfo? = context.packageManager
            .resolveActivity(
                Intent("androidx.activity.result.contract.action.PICK_IMAGES"),
                1114112
            )

        @JvmStatic
        fun getVisualMimeType(input: MediaType): String? = when (input) {
            is ImageOnlyType -> "image/*"
            is VideoOnlyType -> "video/*"
            is ImageAndVideoType -> null
            else -> throw NoWhenBranchMatchedException()
        }

        /**
         * Compares byteCount bytes from each offset; a byteCount of 0 or less returns true.
         * Callers must keep offset plus byteCount within each array, or the indexing throws
         * ArrayIndexOutOfBoundsException.
         */
        @JvmStatic
        fun rangeEquals(
            segmentA: ByteArray,
            segmentB: ByteArray,
            segmentOffsetA: Int,
            segmentOffsetB: Int,
            byteCount: Int,
        ): Boolean {
            for (i in 0 until byteCount) {
                if (segmentA[i + segmentOffsetA] != segmentB[i + segmentOffsetB]) {
                    return false
                }
            }

            return true
        }

        // Reverses the byte order of the value.
        @JvmStatic
        fun swapBytes(value: Int): Int = (value and 255) shl 24 or
                ((value and -16777216) ushr 24) or
                ((value and 16711680) ushr 8) or
                ((value and '\uff00'.code) shl 8)

        /**
         * Throws when offset or count is negative, offset is past the length, or count exceeds
         * what remains, e.g. length 10 and offset 4 allow count up to 6, and count 7 throws.
         */
        @JvmStatic
        fun checkOffsetAndCount(arrayLength: Long, offset: Long, count: Long) {
            // The bitwise OR of offset and count is negative exactly when either of them is
            // negative, so one comparison covers both signs.
            if (offset or count < 0L || offset > arrayLength || arrayLength - offset < count) {
                throw ArrayIndexOutOfBoundsException("size=$arrayLength offset=$offset byteCount=$count")
            }
        }

        /**
         * Lower-cases with Locale.ROOT, so JPG is looked up as jpg on any device locale; an empty
         * extension returns null without a lookup.
         */
        @JvmStatic
        fun getMimeType(extension: String): String? {
            return if (extension.isNotEmpty()) {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.ROOT))
            } else {
                null
            }
        }

        /**
         * Reads one attribute from a fixed platform style and returns its resource id, or -1 when
         * that style does not set it; the typed array is recycled before returning.
         */
        @JvmStatic
        fun getResourceIdFromAttr(context: Context, @AttrRes attrId: Int): Int {
            val attrs = intArrayOf(attrId)
            val ta = context.obtainStyledAttributes(android.R.style.Animation_Activity, attrs)
            val resourceId = ta.getResourceId(0, -1)
            ta.recycle()
            return resourceId
        }

        /**
         * Returns the block's result and logs the operation when that result is false.
         * ClassNotFoundException and NoSuchMethodException are logged and become false, and any
         * other exception propagates. Because the function is inline, the block may return from
         * the caller.
         */
        @JvmStatic
        inline fun guardReflection(operation: String?, block: () -> Boolean): Boolean {
            return try {
                val success = block()
                if (!success && operation != null) {
                    Log.e("ReflectionGuard", operation)
                }
                success
            } catch (e: ClassNotFoundException) {
                Log.e("ReflectionGuard", "ClassNotFound: ${operation ?: ""}")
                false
            } catch (e: NoSuchMethodException) {
                Log.e("ReflectionGuard", "NoSuchMethod: ${operation ?: ""}")
                false
            }
        }

        /**
         * Reads the app key from manifest meta-data and requires it to be non-empty. Under the
         * class lock it then runs init2 and manager.initialize, each only if it has not run yet,
         * setting preInitialized last.
         */
        @JvmStatic
        fun preInit(context: Context) {
            val attempts = DefaultHandler(0)
            val metaValue = ManifestReader.readMetaData(context, "com.openinstall.APP_KEY")
            val appKey: String = if (metaValue != null) {
                // A failure while converting the meta value leaves the key empty, which the check
                // below rejects.
                try {
                    metaValue.toString()
                } catch (e: Exception) {
                    ""
                }
            } else {
                ""
            }
            require(!TextUtils.isEmpty(appKey)) { "请在AndroidManifest.xml中配置OpenInstall提供的AppKey" }
            System.currentTimeMillis()
            var activity: WeakReference<Activity>? = null
            // An Activity context is held only weakly; any other context passes null to
            // initialize.
            if (context is Activity) {
                activity = WeakReference<Activity>(context)
            }
            // init2 locks this same class monitor; Java monitors are reentrant, so the nested lock
            // does not block.
            synchronized(AbstractStatement::class.java) {
                if (!initialized) {
                    // This branch runs when init2 has not been called beforehand; after logging a
                    // warning it calls init2 with the manifest key.
                    SdkUtils.warn("未提前调用 preInit，可能导致统计数据不准确。")
                    init2(context, appKey)
                }

                if (!preInitialized) {
                    val manager = SdkHolder.manager
                    manager.initialize(attempts, activity)
                    preInitialized = true
                }
            }
        }

        /**
         * Once preInit has finished, queues a forced $register StatEvent, stamped with the current
         * time, to the reporter's handler as message 21; before that it only logs an error.
         */
        @JvmStatic
        fun reportRegister() {
            if (!preInitialized) {
                SdkUtils.error("请先调用 init(Context) 初始化")
            } else {
                val manager = SdkHolder.manager
                SdkUtils.debug("reportRegister")
                val caller = manager.reporter as EventReporter
                val requestId = System.currentTimeMillis()
                val event = StatEvent(0, "\$register", requestId, 1L)
                event.forceReport = true
                val handler: Handler = caller.handler as EventHandler
                val message = Message.obtain()
                message.what = 21
                message.obj = event
                handler.sendMessage(message)
            }
        }

        /**
         * Rebuilds an object from marshalled Parcel bytes with the given creator; the result must
         * be a SafeParcelData, or the cast throws.
         */
        @JvmStatic
        fun unmarshall(data: ByteArray, cls: Parcelable.Creator<*>): SafeParcelData {
            Checks.checkNotNull(cls)
            val parcel = Parcel.obtain()
            parcel.unmarshall(data, 0, data.size)
            // unmarshall leaves the read position at the end of the data, so it is rewound before
            // the creator reads.
            parcel.setDataPosition(0)
            val result = cls.createFromParcel(parcel) as SafeParcelData
            // The Parcel goes back to the pool after the object has been read.
            parcel.recycle()
            return result
        }

        /**
         * Reads the file path from the _data column for the Uri, then returns it only once the
         * media scanner has called back for that file with the given MIME type.
         */
        @JvmStatic
        suspend fun resolveFilePath(
            context: Context,
            contentUri: Uri,
            mimeType: String,
        ): String {
            // A null cursor and an empty result both throw, naming the Uri.
            val cursor = context.contentResolver.query(contentUri, arrayOf<String>("_data"), null, null, null)
                ?: throw Exception("Uri $contentUri could not be found")

            // use closes the cursor whether reading succeeds or throws.
            val filePath: String = cursor.use {
                if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndexOrThrow("_data"))
                } else {
                    throw Exception("Uri $contentUri could not be found")
                }
            }

            // Suspends until the media scanner has processed the file.
            return suspendCancellableCoroutine { cont ->
                MediaScannerConnection.scanFile(context, arrayOf<String>(filePath), arrayOf<String>(mimeType)) { _, _ ->
                    cont.resume(filePath)
                }
            }
        }
    }
}
