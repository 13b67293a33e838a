// Stand-in for the GroMore mediation SDK (not the real SDK): the banner ad.
package com.bytedance.msdk.api.v2.ad.banner

import android.app.Activity
import android.view.View
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.GMBaseAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner

interface GMBannerAdListener {
    fun onAdShow()
    fun onAdClicked()
}

interface GMBannerAdLoadCallback {
    fun onAdLoaded()
    fun onAdFailedToLoad(adError: AdError)
}

class GMBannerAd(activity: Activity, adUnitId: String) :
    GMBaseAd<GMBannerAdListener>(activity, adUnitId, "banner") {

    var bannerView: View? = null
        private set

    fun setAdBannerListener(listener: GMBannerAdListener) {
        this.listener = listener
    }

    /** Once loaded, [bannerView] is the ad's view: it reports onAdShow when it is shown in a window. */
    fun loadAd(slot: GMAdSlotBanner, callback: GMBannerAdLoadCallback) = load(callback::onAdFailedToLoad) {
        bannerView = adView { listener?.onAdClicked() }.apply {
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    listener?.onAdShow()
                }

                override fun onViewDetachedFromWindow(view: View) {}
            })
        }
        callback.onAdLoaded()
    }

    override fun destroy() {
        super.destroy()
        bannerView = null
    }
}
