/*
 * The server's backup addresses, kept in PreferenceStore ("backup_http_urls", comma separated).
 * When the current host cannot be resolved, the request layer switches to the next address that
 * has not been tried; refreshHosts starts the round again.
 */
package config;

import android.text.TextUtils;

import com.eltalin.base.network.config.HttpUrlManager;

import java.util.HashSet;
import java.util.Set;

import util.PreferenceStore;

public class HostManager {
    private static final HostManager instance = new HostManager();
    private final Set<String> tried = new HashSet<>();

    public static HostManager getInstance() {
        return instance;
    }

    public synchronized String getBackupUrl() {
        tried.add(HttpUrlManager.getAppHttpUrl());
        String hosts = PreferenceStore.getInstance().getString("backup_http_urls", "");
        for (String host : hosts.split(",")) {
            if (!TextUtils.isEmpty(host) && !tried.contains(host.trim())) {
                tried.add(host.trim());
                return host.trim();
            }
        }
        return "";
    }

    public synchronized void refreshHosts(boolean force) {
        if (force) {
            tried.clear();
        }
    }
}
