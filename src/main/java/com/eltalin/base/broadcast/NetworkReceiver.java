/*
 * Turns connectivity broadcasts into change events for a single listener. Each broadcast rereads
 * the state from DomainSwitcher.isConnected and compares it with the last known value, forwarding
 * only when they differ. register and unregister must use the same context, and unregister also
 * drops the listener.
 */
package com.eltalin.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import util.DomainSwitcher;

/**
 * 网络监听
 *
 */
public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Starts true, so a first broadcast reporting connected is not forwarded, but one reporting
     * disconnected is.
     */
    private boolean connected = true;

    private ConnectivityListener listener;

    /***
     * 注册广播
     */
    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, intentFilter);
    }

    public void setListener(ConnectivityListener listener) {
        this.listener = listener;
    }

    /***
     * 解绑
     */
    public void unregister(Context context) {
        context.unregisterReceiver(this);
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            boolean currentNetState = DomainSwitcher.isConnected();
            // XOR is true only when the values differ: true ^ false fires, true ^ true does not.
            if (connected ^ currentNetState) {   //网络状态发生改变
                connected = currentNetState;
                if (listener != null) listener.onConnectivityChanged(currentNetState);
            }
        }
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean connected);
    }
}
