/*
 * Starts the mediation SDK with a config that carries only the given app id; no other option is
 * set.
 */
package com.lanrotro.advertisement.gromore

import android.content.Context
import com.bytedance.msdk.api.v2.GMAdConfig
import com.bytedance.msdk.api.v2.GMMediationAdSdk

/**
 * GroMore SDK 初始化
 */
object GMAdManagerHolder {
    @JvmStatic
    fun init(context: Context, appId: String) {
        GMMediationAdSdk.initialize(context, GMAdConfig.Builder().setAppId(appId).build())
    }
}
