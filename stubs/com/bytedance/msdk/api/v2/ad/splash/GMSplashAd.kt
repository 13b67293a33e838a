// Stand-in for the GroMore mediation SDK (not the real SDK): the splash ad.
package com.bytedance.msdk.api.v2.ad.splash

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.ad.GMBaseAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash

interface GMSplashAdListener {
    fun onAdShow()
    fun onAdClicked()
    fun onAdDismiss()
}

interface GMSplashAdLoadCallback {
    fun onSplashAdLoadSuccess()
    fun onSplashAdLoadFail(adError: AdError)
}

class GMSplashAd(activity: Activity, adUnitId: String) :
    GMBaseAd<GMSplashAdListener>(activity, adUnitId, "splash") {

    fun setAdSplashListener(listener: GMSplashAdListener) {
        this.listener = listener
    }

    /** While the config has not loaded, the load goes through [info]'s code id, and fails without one. */
    fun loadAd(slot: GMAdSlotSplash, info: PangleNetworkRequestInfo?, callback: GMSplashAdLoadCallback) = load(
        callback::onSplashAdLoadFail,
        if (GMMediationAdSdk.configLoadSuccess()) adUnitId else info?.codeId,
        callback::onSplashAdLoadSuccess
    )

    fun showAd(container: ViewGroup) {
        container.addView(adView { listener?.onAdClicked() })
        listener?.onAdShow()
        GMMediationAdSdk.post { listener?.onAdDismiss() }
    }
}
