/*
 * Reads the OpenInstall app key from the manifest meta-data at process start and initialises the
 * SDK with it, aborting startup with an exception when the key is missing or empty.
 */
package com.galnorex.game.ren.xing_liao

import android.app.Application
import android.text.TextUtils
import app.deviceid.ManifestReader
import app.openinstall.internal.AbstractStatement

class XingLiaoApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        // 获取 appKey
        val appKey = ManifestReader.readMetaData(this, "com.openinstall.APP_KEY")
        val appKeyStr = if (appKey != null) {
            // A toString failure counts as a missing key.
            try { appKey.toString() } catch (e: Exception) { "" }
        } else {
            ""
        }
        // 初始化 OpenInstall
        if (TextUtils.isEmpty(appKeyStr)) {
            throw IllegalArgumentException("请在AndroidManifest.xml中配置OpenInstall提供的AppKey")
        }
        AbstractStatement.init2(this, appKeyStr)
    }
}
