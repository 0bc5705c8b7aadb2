/*
 * Supplies one device or install identifier, chosen by mode: mode 0 reads the advertising ID over
 * a binder to the services package, mode 1 fetches the install referrer through the
 * InstallReferrerClient library by reflection, and any other mode asks SdkCore.getOaidSupplier for
 * an OAID. The same mode picks the prefix and suffix tags, and isEnabled is true for every mode.
 * Each lookup waits at most about 3 seconds and returns null when it finds nothing usable, so
 * callers must handle null.
 */
package app.deviceid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import ads.AdInfo;
import app.openinstall.internal.ErrorReporter;

public final class OaidProvider extends ParamProvider {
    public final int mode;
    public final Context context;

    /**
     * Defaults to mode 1, the install referrer.
     */
    public OaidProvider(Context context) {
        this.mode = 1;
        this.context = context;
    }

    /**
     * The ErrorReporter is accepted but not kept.
     */
    public OaidProvider(Context context, ErrorReporter errorReporter, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final boolean isEnabled() {

        switch (this.mode) {
            case 0:
                return true;
            case 1:
                return true;
            default:
                return true;
        }
    }

    @Override
    public final String getSuffix() {
        // The tags pair up by mode: ga/feem for 0, gR/nosw for 1, and oa/effj otherwise.
        switch (mode) {
            case 0:
                return "feem";
            case 1:
                return "nosw";
            default:
                return "effj";
        }
    }

    @Override
    public final String getPrefix() {
        switch (mode) {
            case 0:
                return "ga";
            case 1:
                return "gR";
            default:
                return "oa";
        }
    }

    // 0: advertising id, 1: install referrer, otherwise: OAID.
    @Override
    public final String getValue() {
        int mode = this.mode;
        Context context = this.context;
        // Stays null, so every failed advertising-ID path returns null.
        String fallback = null;
        String oaid;
        switch (mode) {
            case 0:
                AdInfo adInfo = null;
                // Skipped on the main thread because the poll below can block for 3 seconds, so a
                // main-thread call always returns null.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    try {
                        // A missing store package is only logged; the lookup goes on either way.
                        context.getPackageManager().getPackageInfo("com.android.vending", 0);
                    } catch (Throwable e) {
                        SdkCore.logError("com.android.vending not found");
                    }
                    AdIdConnection connection = new AdIdConnection();
                    Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                    intent.setPackage("com.google.android.gms");
                    if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                        try {
                            // A connection serves one lookup; reusing it throws, and the catch
                            // below turns that into a logged failure.
                            if (connection.consumed) {
                                throw new IllegalStateException();
                            }
                            connection.consumed = true;
                            // poll returns null if no binder arrives within 3 seconds; the
                            // transact call then throws NullPointerException, which the catch
                            // below logs.
                            IBinder binder = (IBinder) connection.binderQueue.poll(3L, TimeUnit.SECONDS);
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            String advertisingId;
                            try {
                                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                                binder.transact(1, data, reply, 0);
                                reply.readException();
                                advertisingId = reply.readString();
                            } finally {
                                reply.recycle();
                                data.recycle();
                            }

                            data = Parcel.obtain();
                            reply = Parcel.obtain();
                            boolean limitTracking;
                            try {
                                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                                // Transaction 2 takes the int 1 as its argument, and a nonzero
                                // reply int means tracking is limited.
                                data.writeInt(1);
                                binder.transact(2, data, reply, 0);
                                reply.readException();
                                limitTracking = 0 != reply.readInt();
                            } finally {
                                reply.recycle();
                                data.recycle();
                            }
                            adInfo = new AdInfo(advertisingId, limitTracking);
                        } catch (Throwable e) {
                            SdkCore.logError("AdvertisingIdClient get AdInfo failed");
                        } finally {
                            context.unbindService(connection);
                        }
                    } else {
                        SdkCore.logError("AdvertisingIdClient bindService failed");
                    }
                }

                // The ID is returned only when the user has not limited ad tracking.
                return (null != adInfo && !adInfo.limitTracking) ? adInfo.id : fallback;

            case 1:
                String referrer = ReferrerState.referrer;
                try {
                    Class clientClass = Class.forName("com.android.installreferrer.api.InstallReferrerClient");
                    Object builder = clientClass.getDeclaredMethod("newBuilder", Context.class).invoke(null, context);
                    Class builderClass = Class.forName("com.android.installreferrer.api.InstallReferrerClient$Builder");
                    // The built client is kept in the static ReferrerState.client.
                    ReferrerState.client = builderClass.getDeclaredMethod("build", new Class[0]).invoke(builder, new Object[0]);

                    Class listenerTypes[] = new Class[]{Class.forName("com.android.installreferrer.api.InstallReferrerStateListener")};

                    // The listener is a dynamic proxy for InstallReferrerStateListener, so the
                    // library is needed only at run time; a missing library or any reflective
                    // failure lands in the catch.
                    clientClass.getDeclaredMethod("startConnection", listenerTypes)
                            .invoke(ReferrerState.client, new Object[]{Proxy.newProxyInstance(context.getClassLoader(), listenerTypes, new ReferrerStateHandler())});
                } catch (Throwable e) {
                    // Counting down on failure lets the wait below return at once instead of
                    // timing out.
                    ReferrerState.latch.countDown();
                    SdkCore.logError("InstallReferrerClient Connection Failed");
                }
                try {
                    // Waits at most 3 seconds; on timeout or interrupt it returns whatever
                    // ReferrerState.referrer holds, which can be null.
                    ReferrerState.latch.await(3L, TimeUnit.SECONDS);
                } catch (InterruptedException ignore) {
                }
                SdkCore.logDebug("PlayInstallReferrer getReferrer : %s", ReferrerState.referrer);
                return ReferrerState.referrer;

            default:
                try {
                    // Any exception from the supplier is logged and treated as a missing OAID.
                    oaid = SdkCore.getOaidSupplier(context).getOuid(context);
                } catch (Exception e) {
                    SdkCore.logWarn("getOAID throw exception : %s", e.getMessage());
                    oaid = null;
                }
                if (TextUtils.isEmpty(oaid)) {
                    return null;
                }
                // An id made only of zeros and dashes counts as missing.
                for (int i = 0; i < oaid.length(); i++) {
                    // For example "0000-0000" yields null, while "0000-00a1" is returned as soon
                    // as the 'a' is reached.
                    char c = oaid.charAt(i);
                    if (c != '0' && c != '-') {
                        return oaid;
                    }
                }
                return null;
        }
    }
}
