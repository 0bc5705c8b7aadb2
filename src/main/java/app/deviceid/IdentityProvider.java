/*
 * Bundles several unrelated roles into one class: reading this app's signing hash and querying a
 * bound open-id service, building a map of device parameters, receiving the decoded install
 * result, and starting the session's requests and event tracking. Each constructor decides what
 * target and state hold, and each method casts them to the type it needs, so a method only works
 * on an instance built by the matching constructor. Order matters in one case: startEventsHandler
 * stores the EventTracker in state, and start later reads it from there. Lookups of the signature,
 * serial number and Android ID are cached after the first computation.
 */
package app.deviceid;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

import app.bridge2.ComponentBridge;
import app.openinstall.internal.ErrorReporter;
import support.ReleaseMode;
import app.util.TaskRunnable;

import callback.EventHandler;

import events.EventTracker;

import install.ChannelInfo;

import runtime.Session;

import org.json.JSONException;
import org.json.JSONObject;

public final class IdentityProvider implements OaidSupplier, RequestCallback {
    public static final Object LOCK = new Object();
    /**
     * Holds a different object per role: an ErrorReporter, the cached signature hash String,
     * another IdentityProvider, an EventTracker or a String array, set by the constructor or later
     * by getSignatureSha1 and startEventsHandler.
     */
    public Object state;
    /**
     * Fixed at construction as a Context, DeviceInfo, EventHandler, Session or StringBuilder;
     * methods cast it without a check, so calling a method on the wrong kind of instance throws
     * ClassCastException.
     */
    public final Object target;
    public static IdentityProvider sInstance;

    public IdentityProvider(Context context) {
        this.target = context;
    }

    /**
     * Used for buildDeviceParams, which reads the DeviceInfo from target and casts state to
     * ErrorReporter.
     */
    public IdentityProvider(DeviceInfo deviceInfo, ErrorReporter errorReporter) {
        this.target = deviceInfo;
        SdkConfig sdkConfig = SdkConfig.INSTANCE;
        this.state = errorReporter;
    }

    public IdentityProvider(Context context, ErrorReporter errorReporter) {
        this.target = context;
        this.state = errorReporter;
    }

    /**
     * Used as a RequestCallback: onInstallDecoded delivers to the handler and passes the inner
     * provider on to parseChannelInfo.
     */
    public IdentityProvider(IdentityProvider identityProvider, EventHandler handler) {
        this.state = identityProvider;
        this.target = handler;
    }

    /**
     * Mode 1 wraps a new Session, as needed by start and startEventsHandler; any other value gives
     * a StringBuilder target and puts a fixed array of encoded strings in state.
     */
    public IdentityProvider(int i) {
        Object initialTarget;
        switch (i) {
            case 1:
                initialTarget = new Session();
                break;
            default:
                initialTarget = new StringBuilder();
                this.state = new String[]{"dmJveA==",
                        "Z29sZGZpc2g=",
                        "X3g4Ng==",
                        "YW9zcA==",
                        "c2RrX2dwaG9uZQ==",
                        "c2RrX3Bob25l"};
                break;
        }
        this.target = initialTarget;
    }

    /**
     * Prefers the long keys channelCode and bind over the short keys c and d. A null or empty body
     * yields an empty ChannelInfo, and a malformed body throws JSONException to the caller.
     */
    public static ChannelInfo parseChannelInfo(IdentityProvider identityProvider, String body) throws JSONException {
        // Throws NullPointerException at once if identityProvider is null; the provider is not
        // otherwise used.
        identityProvider.getClass();
        ChannelInfo channelInfo = new ChannelInfo();
        if (!TextUtils.isEmpty(body)) {
            JSONObject object = new JSONObject(body);
            if (object.has("channelCode")) {
                channelInfo.channelCode = object.optString("channelCode");
            } else if (object.has("c")) {
                channelInfo.channelCode = object.optString("c");
            }
            if (object.has("bind")) {
                channelInfo.bindData = object.optString("bind");
            } else if (object.has("d")) {
                channelInfo.bindData = object.optString("d");
            }
        }
        return channelInfo;
    }


    /**
     * Sends this app's package name, its signature hash and the string OUID in binder transaction
     * 1 and returns the string reply. It returns null if binding fails or if a remote, package,
     * digest or interruption error occurs, and it unbinds after every successful bind.
     */
    @Override
    public String getOuid(Context context) {
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName("com.heytap.openid",
                "com.heytap.openid.IdentifyService"));
        OpenIdConnection connection = new OpenIdConnection();
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // This call can wait for the service connection, which is why InterruptedException
                // is caught below.
                IBinder binder = connection.getBinder();
                String packageName = context.getPackageName();
                String signatureSHA = getSignatureSha1();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(packageName);
                    data.writeString(signatureSHA);
                    data.writeString("OUID");
                    binder.transact(1, data, reply, 0);
                    // Rethrows an exception sent back by the service before the result is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            } catch (RemoteException | PackageManager.NameNotFoundException | NoSuchAlgorithmException |
                    InterruptedException ignore) {

            } finally {
                context.unbindService(connection);
            }
        }

        return null;
    }


    /**
     * Needs a Context target and a state that is null or already a String; the first call computes
     * the lowercase hex SHA-1 of the first signing certificate and caches it in state.
     */
    public String getSignatureSha1() throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        Context context = (Context) this.target;
        if (((String) this.state) == null) {
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills the signatures array.
            byte[] signatureBytes =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatureBytes);
            StringBuilder stringBuilder = new StringBuilder();
            for (byte digestByte : digest) {
                // OR-ing in 256 forces three hex digits so substring(1, 3) keeps exactly two; for
                // example byte 0x0A gives "10a" and then "0a".
                stringBuilder.append(Integer.toHexString(digestByte & 255 | 256).substring(1, 3));
            }
            this.state = stringBuilder.toString();
        }
        return (String) this.state;
    }


    /**
     * Needs a Session target and an EventTracker in state, so startEventsHandler must run first on
     * the same instance. It wires the parameter provider and mode handler into the session
     * registry, runs the install and status requests, then starts the tracker's task on a thread
     * named "el".
     */
    public void start(ErrorReporter errorReporter, WeakReference weakReference) {
        Session session = (Session) this.target;
        ((Registry) session.registry).paramsProvider = new IdentityProvider(session.getParamsSource(), errorReporter);
        ((Registry) session.registry).modeHandler = new ModeHandler(1);
        InstallRequest installRequest = new InstallRequest(session, weakReference);
        Context context = SdkConfig.INSTANCE.context;
        installRequest.paramsProvider = new IdentityProvider(context, errorReporter);
        installRequest.execute();
        StatusCheckRequest v2InstallRequestTask =
                new StatusCheckRequest(session, null);
        v2InstallRequestTask.execute();
        EventTracker tracker = (EventTracker) this.state;
        // Fails with NullPointerException here if no tracker was stored, before any thread is
        // created.
        tracker.getClass();
        Thread thread = new Thread(new TaskRunnable(15, tracker));
        thread.setName("el");
        thread.start();
        System.currentTimeMillis();
    }

    /**
     * Needs a DeviceInfo target and an ErrorReporter state. It fills the map from DeviceInfo
     * fields, and on first use it computes the signature fingerprint, serial number and Android ID
     * and caches them back on the DeviceInfo.
     */
    public HashMap buildDeviceParams() {
        HashMap params = new HashMap();
        DeviceInfo deviceInfo = (DeviceInfo) this.target;
        Context context = deviceInfo.context;
        String jpaw = deviceInfo.jpawParam;
        ComponentBridge store = deviceInfo.store;
        Object reporter = this.state;
        params.put("jpaw", jpaw);
        String value = deviceInfo.signatureFingerprint;
        // The fingerprint is uppercase colon-separated hex; for example bytes 0x0A and 0xFF give
        // "0A:FF:", and the trailing colon is cut before caching.
        if (value == null) {
            try {
                Signature[] signatures =
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
                byte[] signatureBytes = signatures[0].toByteArray();
                MessageDigest sha1 = MessageDigest.getInstance("SHA1");
                StringBuilder stringBuilder = new StringBuilder();
                for (byte digestByte : sha1.digest(signatureBytes)) {
                    String hex = Integer.toHexString(digestByte & 255).toUpperCase(Locale.US);
                    if (hex.length() == 1) {
                        stringBuilder.append("0");
                    }
                    stringBuilder.append(hex).append(":");
                }
                value = stringBuilder.toString();
                // Only the trimmed form is cached; if any step throws, the field stays null and
                // null is put under "opof".
                deviceInfo.signatureFingerprint = value.substring(0, value.length() - 1);
            } catch (Throwable ignore) {

            }
            value = deviceInfo.signatureFingerprint;
        }
        params.put("opof", value);
        params.put("kjfe", deviceInfo.kjfeParam);
        params.put("hwef", String.valueOf(deviceInfo.hwefParam));
        params.put("vsna", deviceInfo.vsnaParam);
        HashMap extraParams = new HashMap();
        extraParams.put("fefb", "3.0.0");
        ErrorReporter errorReporter = (ErrorReporter) reporter;
        // Throws NullPointerException if no ErrorReporter was supplied.
        errorReporter.getClass();
        SdkConfig sdkConfig = SdkConfig.INSTANCE;
        value = deviceInfo.serialNumber;
        // Lookup order is the cached field, then the stored FM_serial_number, then Build.SERIAL
        // below API 26 or Build.getSerial from API 26, which can throw without the phone-state
        // permission.
        if (value == null) {
            value = store.loadString("FM_serial_number", null);
            if (TextUtils.isEmpty(value)) {
                if (Build.VERSION.SDK_INT < 26) {
                    value = Build.SERIAL;
                } else {
                    try {
                        value = Build.getSerial();
                    } catch (Throwable ignore) {
                    }
                }
            }
            // A missing or placeholder serial is stored as the placeholder but cached as an empty
            // string, so later calls in this process skip the lookup and send "".
            if (TextUtils.isEmpty(value) || value.equalsIgnoreCase(Constants.UNKNOWN_SERIAL)) {
                store.saveString("FM_serial_number", Constants.UNKNOWN_SERIAL);
                deviceInfo.serialNumber = "";
            } else {
                store.saveString("FM_serial_number", value);
                deviceInfo.serialNumber = value;
            }
            value = deviceInfo.serialNumber;
        }
        extraParams.put("kfgf", value);
        value = deviceInfo.androidId;
        // Follows the same order as the serial: the cached field, the stored FM_android_id, then
        // the secure setting.
        if (value == null) {
            value = store.loadString("FM_android_id", null);
            if (TextUtils.isEmpty(value)) {
                try {
                    value = Settings.Secure.getString(context.getContentResolver(),
                            "android_id");
                } catch (Throwable ignore) {

                }
            }
            // Matching either placeholder makes the ID count as missing, because the missing case
            // below stores UNKNOWN_SERIAL rather than UNKNOWN_ANDROID_ID.
            if (TextUtils.isEmpty(value)
                    || value.equalsIgnoreCase(Constants.UNKNOWN_ANDROID_ID)
                    || value.equalsIgnoreCase(Constants.UNKNOWN_SERIAL)) {
                store.saveString("FM_android_id", Constants.UNKNOWN_SERIAL);
                deviceInfo.androidId = "";
            } else {
                store.saveString("FM_android_id", value);
                deviceInfo.androidId = value;
            }
            value = deviceInfo.androidId;
        }
        extraParams.put("mthe", value);
        // The extra entries are merged last, so on a shared key they would replace the earlier
        // values.
        params.putAll(extraParams);
        return params;
    }

    /**
     * A null error means success. A body that fails to parse is reported as REQUEST_EXCEPTION, and
     * on any failure the error goes to ReleaseMode.report and the handler receives null, so each
     * result leads to one deliver call.
     */
    @Override
    public void onInstallDecoded(RequestResult result) {
        EventHandler handler = (EventHandler) this.target;
        RequestError error = null;
        if (result.error == error) {
            SdkCore.logDebug("decodeInstall success : %s", result.body);
            try {
                handler.deliver(parseChannelInfo((IdentityProvider) this.state, result.body));
                return;
            } catch (JSONException e) {
                SdkCore.logWarn(
                        "decodeInstall error : %s", e.toString());
                error = RequestError.REQUEST_EXCEPTION;
            }
        } else {
            SdkCore.logWarn("decodeInstall fail : %s", result.error);
            error = result.error;
        }
        ReleaseMode.report(error);
        handler.deliver(null);
    }

    /**
     * Needs a Session target. It builds an EventTracker with a one-slot queue and a handler on a
     * new EventsHandler thread, keeps it in state for start, registers the activity lifecycle
     * callbacks, then runs a dynamic config fetch for the session.
     */
    public void startEventsHandler() {
        Session session = (Session) this.target;
        EventTracker tracker = new EventTracker();
        tracker.lock = new Object();
        tracker.queue = new LinkedBlockingQueue(1);
        tracker.started = false;
        tracker.application = (Application) SdkConfig.INSTANCE.context;
        HandlerThread handlerThread = new HandlerThread("EventsHandler");
        handlerThread.setUncaughtExceptionHandler(new UncaughtHandler(0));
        handlerThread.start();
        tracker.handler = new EventLooperHandler(handlerThread.getLooper(), session);
        // start reads the tracker from here, which fixes the required call order.
        this.state = tracker;
        Object lock = tracker.lock;
        // The null check runs under the tracker lock, so the callbacks are created and registered
        // only if none are set yet.
        synchronized (lock) {
            LifecycleCallbacks callbacks = (LifecycleCallbacks) tracker.callbacks;
            if (callbacks == null) {
                callbacks = new LifecycleCallbacks(tracker);
                tracker.callbacks = callbacks;
                ((Application) tracker.application).registerActivityLifecycleCallbacks(callbacks);
            }
        }
        Session currentSession = (Session) this.target;
        // The created instance is not kept.
        new ModeHandler(16);
        new DynamicConfigFetch(currentSession, null).execute();
    }
}
