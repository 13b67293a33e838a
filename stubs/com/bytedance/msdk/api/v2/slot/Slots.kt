// Stand-in for the GroMore mediation SDK (not the real SDK): the ad slots and their builders. A
// setter whose value the stand-in does not use just returns the builder.
package com.bytedance.msdk.api.v2.slot

import android.widget.FrameLayout
import com.bytedance.msdk.api.AdmobNativeAdOptions

/** A slot, by the kind of ad that it asks for. */
open class GMAdSlotBase internal constructor(val kind: String)

class GMAdSlotOption internal constructor() {
    class Builder internal constructor() {
        /**
         * The logo layout params are ignored here, while the real builder keeps them to place the
         * ad's logo.
         */
        fun setNativeAdLogoParams(params: FrameLayout.LayoutParams) = this
        fun build() = GMAdSlotOption()
    }
}

object GMAdOptionUtil {
    @JvmStatic
    fun getGMAdSlotGDTOption() = GMAdSlotOption.Builder()

    @JvmStatic
    fun getGMAdSlotBaiduOption() = GMAdSlotOption.Builder()

    @JvmStatic
    fun getAdmobNativeAdOptions() = AdmobNativeAdOptions()
}

class GMAdSlotSplash internal constructor() : GMAdSlotBase("splash") {
    class Builder {
        /**
         * Every setter in these builders except the native ad count ignores its argument, so size,
         * timeout, bidding and download settings change nothing here, unlike the real SDK's
         * builders, which pass them on with the ad request.
         */
        fun setImageAdSize(width: Int, height: Int) = this
        fun setSplashPreLoad(preLoad: Boolean) = this
        fun setTimeOut(timeOut: Int) = this
        fun setBidNotify(bidNotify: Boolean) = this
        fun setUseSurfaceView(use: Boolean) = this
        fun setSplashButtonType(type: Int) = this
        fun setDownloadType(type: Int) = this
        fun build() = GMAdSlotSplash()
    }
}

class GMAdSlotBanner internal constructor() : GMAdSlotBase("banner") {
    class Builder {
        fun setBannerSize(size: Int) = this
        fun setImageAdSize(width: Int, height: Int) = this
        fun setRefreshTime(seconds: Int) = this
        fun setBidNotify(bidNotify: Boolean) = this
        fun setAllowShowCloseBtn(allow: Boolean) = this
        fun setDownloadType(type: Int) = this
        fun build() = GMAdSlotBanner()
    }
}

class GMAdSlotRewardVideo internal constructor() : GMAdSlotBase("reward video") {
    class Builder {
        fun setGMAdSlotGDTOption(option: GMAdSlotOption) = this
        fun setGMAdSlotBaiduOption(option: GMAdSlotOption) = this
        fun setRewardName(name: String) = this
        fun setRewardAmount(amount: Int) = this
        fun setUserID(userId: String) = this
        fun setBidNotify(bidNotify: Boolean) = this
        fun setUseSurfaceView(use: Boolean) = this
        fun setOrientation(orientation: Int) = this
        fun setDownloadType(type: Int) = this
        fun setMuted(muted: Boolean) = this
        fun setVolume(volume: Float) = this
        fun build() = GMAdSlotRewardVideo()
    }
}

class GMAdSlotInterstitialFull internal constructor() : GMAdSlotBase("interstitial full") {
    class Builder {
        fun setGMAdSlotBaiduOption(option: GMAdSlotOption) = this
        fun setGMAdSlotGDTOption(option: GMAdSlotOption) = this
        fun setImageAdSize(width: Int, height: Int) = this
        fun setVolume(volume: Float) = this
        fun setUserID(userId: String) = this
        fun setRewardName(name: String) = this
        fun setRewardAmount(amount: Int) = this
        fun setOrientation(orientation: Int) = this
        fun setBidNotify(bidNotify: Boolean) = this
        fun build() = GMAdSlotInterstitialFull()
    }
}

class GMAdSlotNative internal constructor(val adCount: Int) : GMAdSlotBase("native") {
    class Builder {
        private var adCount = 1
        fun setAdmobNativeAdOptions(options: AdmobNativeAdOptions) = this
        fun setAdStyleType(type: Int) = this
        fun setImageAdSize(width: Int, height: Int) = this
        fun setAdCount(count: Int) = apply { adCount = count }
        fun setBidNotify(bidNotify: Boolean) = this
        fun setGMAdSlotBaiduOption(option: GMAdSlotOption) = this
        fun setGMAdSlotGDTOption(option: GMAdSlotOption) = this
        fun setDownloadType(type: Int) = this
        fun build() = GMAdSlotNative(adCount)
    }
}
