// Stand-in for the OS call-kit SDK's server-state callback (not served).
package com.dalromex.service;

public interface ServerCallBack {
    void onServerConnecting();

    void onServerFail();

    void onServerReady();
}
