// Stand-in for the GroMore mediation SDK (not the real SDK): native (express) ads.
package com.bytedance.msdk.api.v2.ad.nativeAd

import android.content.Context
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.ad.GMBaseAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative

interface GMNativeAdListener {
    fun onRenderSuccess()
    fun onAdClicked()
}

interface GMNativeAdLoadCallback {
    fun onAdLoaded(ads: List<GMNativeAd>)
    fun onAdLoadedFail(adError: AdError)
}

class GMNativeAd internal constructor(context: Context, adUnitId: String) :
    GMBaseAd<GMNativeAdListener>(context, adUnitId, "native") {

    val expressView = adView { listener?.onAdClicked() }

    fun setNativeAdListener(listener: GMNativeAdListener?) {
        this.listener = listener
    }

    /**
     * Rendering here always succeeds on the next main-looper turn and draws nothing, whereas a
     * real render can fail.
     */
    fun render() = GMMediationAdSdk.post { listener?.onRenderSuccess() }
}

/** Loads the slot's ad count of native ads. */
class GMUnifiedNativeAd(context: Context, adUnitId: String) : GMBaseAd<Nothing>(context, adUnitId, "native") {
    fun loadAd(slot: GMAdSlotNative, callback: GMNativeAdLoadCallback) = load(callback::onAdLoadedFail) {
        callback.onAdLoaded(List(slot.adCount) { GMNativeAd(context, adUnitId) })
    }
}
