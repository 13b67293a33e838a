// Stand-in for the GroMore mediation SDK (not the real SDK, and no ad service): it loads its
// config and serves ads from the units that the system property gromore.units names, such as
// "reward_1=pangle:1500,insert_1=gdt:600" (unit id = ADN : eCPM). Like the SDK, it answers on the
// main looper, and it logs what it does.
package com.bytedance.msdk.api.v2

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase
import org.json.JSONObject

fun interface GMSettingConfigCallback {
    fun configLoad()
}

class GMAdConfig private constructor(val appId: String) {
    class Builder {
        private var appId = ""
        fun setAppId(appId: String) = apply { this.appId = appId }
        fun build() = GMAdConfig(appId)
    }
}

/** The user's segment: custom info that selects the waterfall the next loads use. */
class GMConfigUserInfoForSegment {
    var customInfos: Map<String, String> = emptyMap()
}

class GMPreloadRequestInfo(val adSlot: GMAdSlotBase, val adUnitIds: List<String>)

object GMMediationAdSdk {
    internal const val TAG = "GMMediationAdSdk"
    private var configLoaded = false
    private val configCallbacks = LinkedHashSet<GMSettingConfigCallback>()
    private var customInfos: Map<String, String> = emptyMap()

    /** Starts loading the config; it has loaded once the main looper has run. */
    @JvmStatic
    fun initialize(context: Context, config: GMAdConfig) {
        Log.i(TAG, "initialize app ${config.appId}: loading config")
        configLoaded = false
        post {
            configLoaded = true
            Log.i(TAG, "config loaded")
            val callbacks = configCallbacks.toList()
            configCallbacks.clear()
            callbacks.forEach { it.configLoad() }
        }
    }

    @JvmStatic
    fun configLoadSuccess() = configLoaded

    @JvmStatic
    fun registerConfigCallback(callback: GMSettingConfigCallback?) {
        callback?.let { configCallbacks.add(it) }
    }

    @JvmStatic
    fun unregisterConfigCallback(callback: GMSettingConfigCallback?) {
        configCallbacks.remove(callback)
    }

    @JvmStatic
    fun setUserInfoForSegment(info: GMConfigUserInfoForSegment) {
        customInfos = info.customInfos
        Log.i(TAG, "user segment $customInfos")
    }

    @JvmStatic
    fun getGMSDKExtraInfo(): String = JSONObject(customInfos).toString()

    @JvmStatic
    fun preload(activity: Activity, requests: List<GMPreloadRequestInfo>, parallelNum: Int, requestIntervalS: Int) {
        val units = servedUnits()
        for (request in requests) {
            for (id in request.adUnitIds) {
                Log.i(TAG, "preload ${request.adSlot.kind} $id: ${if (id in units) "served" else "not served"}")
            }
        }
    }

    internal fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    /** The units that the ad server serves now, read from gromore.units at each load. */
    private fun servedUnits(): Map<String, GMAdEcpmInfo> =
        System.getProperty("gromore.units", "").split(',').filter { '=' in it }.associate { entry ->
            val (id, served) = entry.split('=').map { it.trim() }
            id to GMAdEcpmInfo(served.substringBefore(':'), id, served.substringAfter(':', "0"))
        }

    /** Serves [unitId] (null while the config has not loaded) on the main looper. */
    internal fun serve(kind: String, unitId: String?, fail: (AdError) -> Unit, loaded: (GMAdEcpmInfo) -> Unit) = post {
        val info = unitId?.let { servedUnits()[it] }
        if (info == null) {
            val error = if (unitId == null) AdError(40001, "$kind load failed: config not loaded")
            else AdError(40002, "$kind load failed: no ad for unit $unitId")
            Log.i(TAG, error.message)
            fail(error)
        } else {
            Log.i(TAG, "$kind $unitId loaded from ${info.adNetworkPlatformId}, eCPM ${info.preEcpm}")
            loaded(info)
        }
    }
}
