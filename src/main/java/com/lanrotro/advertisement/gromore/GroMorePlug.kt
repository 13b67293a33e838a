/*
 * Wraps the mediation SDK behind IAdPlug. Each request for a splash, banner, reward video, native
 * feed or full-screen interstitial ad becomes a slot builder plus an SDK load call, and the SDK
 * callbacks report back through the caller's callback object. The banner, reward, native and
 * interstitial entry points first check GMMediationAdSdk.configLoadSuccess(); when the config is
 * not ready, they park a GMSettingConfigCallback in a per-type field that the matching release
 * method unregisters later. Ad objects, the loading dialog, the reward flag and the interstitial
 * retry counter are fields of the plug, and getInstance lazily builds one shared instance, so a
 * new request of a type replaces the previous ad of that type. A failed reward video either
 * retries through the waterfall group helper or falls back to a full-screen interstitial, and a
 * direct interstitial retries twice before reporting an error.
 */
package com.lanrotro.advertisement.gromore

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdmobNativeAdOptions
import com.bytedance.msdk.api.UIUtils
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash
import com.lanrotro.advertisement.utils.waterfall_flow_group.AnalysisGMSDKExtraInfoUtil
import com.lanrotro.advertisement.utils.waterfall_flow_group.GMWaterfallFlowGroupHelper
import com.lanrotro.log.KLog
import com.lanrotro.umeng.statistics.StatisticsHelper
import com.sw.basiclib.advertisement.base.AdType
import com.sw.basiclib.advertisement.base.IAdPlug
import com.sw.basiclib.advertisement.cache.SpAdShowTimes
import com.sw.basiclib.advertisement.cache.SpRetained
import com.sw.basiclib.advertisement.cache.SpUserValue
import com.sw.basiclib.advertisement.callback.BaseAdCallBack
import com.sw.basiclib.advertisement.callback.InfoFlowAdCallBack
import com.sw.basiclib.advertisement.callback.RewardVideoAdCallBack
import com.sw.basiclib.advertisement.callback.SplashAdCallBack
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.analysis.appstore.AppStoreTfHelper
import com.sw.basiclib.analysis.ks_event.KsEventEnum
import com.sw.basiclib.analysis.ks_event.KsEventReportHelper
import com.sw.basiclib.analysis.reward_cpm_report.RewardCpmReportHelper
import com.sw.basiclib.entity.RewardInfoBean
import com.sw.basiclib.event.anim.AnimStatusEvent
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.basiclib.utils.DpAndPx
import com.sw.basiclib.utils.ScreenUtil
import com.sw.basiclib.utils.ToastUtil
import com.sw.basiclib.utils.UserTypeHelper
import com.sw.basiclib.widgets.loading.LoadingDialog

import java.util.ArrayList

/**
 * GroMore的简单封装
 */
class GroMorePlug : IAdPlug {

    /**
     * Pending config callback for native feed loads, held so that the next loadInfoFlowAd call or
     * releaseInfoFlowAd can unregister it before it fires.
     */
    private var mInfoSettingConfigCallback: GMSettingConfigCallback? = null

    override fun init(context: Context, adAppId: String, adAppKey: String) {
        GMAdManagerHolder.init(context, adAppId)
    }

    /**
     * Unlike the other entry points, this loads at once without waiting for the mediation config.
     * The slot is sized to the full screen with a 3000 ms timeout, and splashAdLoadCallback
     * receives both the ad and the container.
     */
    override fun showSplashAd(
        context: Activity,
        adPosId: String,
        adAppId: String,
        defaultSplashConfig: String,
        adContainer: ViewGroup,
        callBack: SplashAdCallBack
    ) {
        val splashAd = GMSplashAd(context, adPosId)
        splashAd.setAdSplashListener(splashAdListener(callBack))
        val builder: GMAdSlotSplash.Builder = GMAdSlotSplash.Builder()
            .setImageAdSize(
                ScreenUtil.getScreenWidth(),
                ScreenUtil.getScreenHeight()
            )
            .setSplashPreLoad(true)
            .setTimeOut(3000).setBidNotify(true)
            .setUseSurfaceView(false)
        //开启下载二次确认弹窗
        if (AdConfig.OPEN_DOWNLOAD_DIALOG) {
            builder.setSplashButtonType(2).setDownloadType(1)
        }
        // With AdConfig.OPEN_LOCAL_CONFIG on, info stays null and loadAd gets no network request
        // info; otherwise the info is built from adAppId and defaultSplashConfig.
        var info: PangleNetworkRequestInfo? = null
        if (!AdConfig.OPEN_LOCAL_CONFIG) {
            info = PangleNetworkRequestInfo(adAppId, defaultSplashConfig)
        }
        splashAd.loadAd(
            builder.build(),
            info,
            splashAdLoadCallback(callBack, splashAd, adContainer)
        )
    }

    /**
     * Pending config callbacks for reward video and banner loads, unregistered on the next request
     * of the same type and by the matching release method.
     */
    private var mRewardSettingConfigCallback: GMSettingConfigCallback? = null
    private var mBannerSettingConfigCallback: GMSettingConfigCallback? = null


    /**
     * Current banner, replaced by each loadBannerAd call and destroyed and cleared by
     * releaseBannerAd; it is internal, and bannerAdLoadCallback receives this plug.
     */
    internal var mTTBannerViewAd: GMBannerAd? = null

    /**
     * Both branches end in loadBannerAd with the same arguments; in the deferred branch the lambda
     * captures context and container, so both stay referenced until the config arrives or
     * releaseBannerAd unregisters the callback.
     */
    override fun showBannerAd(
        context: Activity,
        adPosId: String,
        container: ViewGroup,
        height: Int,
        callBack: BaseAdCallBack?
    ) {
        // If the mediation config is not loaded yet, loading is deferred to a config callback. The
        // callback is kept in a field so that releaseBannerAd can unregister it. Each call
        // unregisters the one before it, so only the latest request waits for the config.
        if (GMMediationAdSdk.configLoadSuccess()) {
            KLog.e("load ad 当前config配置存在，直接加载广告")
            loadBannerAd(context, adPosId, container, height, callBack)
        } else {
            KLog.e("load ad 当前config配置不存在，正在请求config配置....")
            //设置config回调，确保在config配置加载完成后能够重新调用加载广告的方法
            GMMediationAdSdk.unregisterConfigCallback(mBannerSettingConfigCallback)
            mBannerSettingConfigCallback = GMSettingConfigCallback {
                KLog.e("load ad 在config 回调中加载广告")
                loadBannerAd(context, adPosId, container, height, callBack)
            }
            GMMediationAdSdk.registerConfigCallback(mBannerSettingConfigCallback)
        }
    }

    /**
     * Builds a new GMBannerAd on each call and requests a slot 600 wide with the caller's height,
     * a refresh time of 30 and a close button; the container and this plug then go to
     * bannerAdLoadCallback.
     */
    private fun loadBannerAd(
        context: Activity,
        adPosId: String,
        container: ViewGroup,
        height: Int,
        callBack: BaseAdCallBack?
    ) {
        mTTBannerViewAd = GMBannerAd(context, adPosId)
        mTTBannerViewAd?.setAdBannerListener(bannerAdListener(callBack))
        val builder: GMAdSlotBanner.Builder = GMAdSlotBanner.Builder().setBannerSize(
            6
        )
            .setImageAdSize(600, height)
            .setRefreshTime(30)
            .setBidNotify(true)
            .setAllowShowCloseBtn(true)
        if (AdConfig.OPEN_DOWNLOAD_DIALOG) {
            builder.setDownloadType(1)
        }
        mTTBannerViewAd?.loadAd(
            builder.build(),
            bannerAdLoadCallback(callBack, container, this)
        )
    }

    /**
     * The reward ad in flight; its listener is set only once its material is cached, and
     * releaseRewardVideoAd destroys it.
     */
    internal var mttRewardAd: GMRewardAd? = null
    /**
     * Whether onRewardVerify fired for the current reward ad; loadRewardAd resets it, so every new
     * ad starts unrewarded and onRewardedAdClosed pays out only after verification.
     */
    internal var isReward: Boolean = false
    /**
     * Shared loading spinner, shown by showRewardVideoAd and cancelled and nulled when the reward
     * ad shows or closes, or when an interstitial fails.
     */
    internal var mLoadingDialog: LoadingDialog? = null

    /**
     * Sets AdConfig.REWARD_VIDEO_LOADING and shows the spinner before the config check, so the
     * spinner covers the wait for the config as well as the ad load; the flag is cleared again in
     * onRewardedAdClosed or rewardVideoError.
     */
    override fun showRewardVideoAd(
        context: Activity,
        rewardVideoAdPosId: String,
        interstitialAdPosId: String,
        scenarioId: String,
        functionId: Int,
        callBack: RewardVideoAdCallBack
    ) {
        AdConfig.REWARD_VIDEO_LOADING = true
        //弹出Loading广告加载中
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(context)
        }
        // The isShowing check avoids a second show() when a request arrives while the dialog from
        // an earlier one is still up, for example on a waterfall retry.
        if (!mLoadingDialog!!.isShowing) {
            mLoadingDialog?.show()
        }
        if (GMMediationAdSdk.configLoadSuccess()) {
            KLog.e("showRewardVideoAd load ad 当前config配置存在，直接加载广告")
            loadRewardAd(
                context,
                rewardVideoAdPosId,
                interstitialAdPosId,
                functionId,
                callBack
            )
        } else {
            KLog.e("showRewardVideoAd load ad 当前config配置不存在，正在请求config配置....")
            //设置config回调，确保在config配置加载完成后能够重新调用加载广告的方法
            GMMediationAdSdk.unregisterConfigCallback(mRewardSettingConfigCallback)
            mRewardSettingConfigCallback = GMSettingConfigCallback {
                KLog.e("load ad 在config 回调中加载广告")
                loadRewardAd(
                    context,
                    rewardVideoAdPosId,
                    interstitialAdPosId,
                    functionId,
                    callBack
                )
            }
            GMMediationAdSdk.registerConfigCallback(mRewardSettingConfigCallback)
        }
    }

    /**
     * Posts AnimStatusEvent(false) before loading; AnimStatusEvent(true) is posted on close, or by
     * rewardVideoError when it falls back to an interstitial. The ad is shown straight from
     * onRewardVideoCached, so playback starts once the material is cached, while
     * onRewardVideoAdLoad only logs.
     */
    private fun loadRewardAd(
        activity: Activity,
        rewardVideoAdUnitId: String,
        interstitialAdPosId: String,
        functionId: Int,
        callBack: RewardVideoAdCallBack
    ) {
        EventBusHelper.post(AnimStatusEvent(false))
        isReward = false
        mttRewardAd = GMRewardAd(activity, rewardVideoAdUnitId)
        val builder: GMAdSlotRewardVideo.Builder = GMAdSlotRewardVideo.Builder()
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setRewardName("金币") //奖励的名称
            .setRewardAmount(3)  //奖励的数量
            .setUserID("user123")
            .setBidNotify(true)
            .setUseSurfaceView(false)
            .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        //开启下载二次确认弹窗
        if (AdConfig.OPEN_DOWNLOAD_DIALOG) {
            builder.setDownloadType(1)
        }
        mttRewardAd?.loadAd(builder.build(), object : GMRewardedAdLoadCallback {
            override fun onRewardVideoCached() {
                KLog.e("onRewardVideoCached....激励视频素材缓存成功!")
                // The listener is attached just before showRewardAd, so every show event of this
                // ad reaches the callBack captured for this request.
                mttRewardAd!!.setRewardAdListener(object : GMRewardedAdListener {
                    // Cancelling and then nulling the dialog makes the next reward request create
                    // a fresh LoadingDialog for its own Activity instead of reusing this one.
                    override fun onRewardedAdShow() {
                        if (mLoadingDialog != null) {
                            mLoadingDialog?.cancel()
                        }
                        if (mLoadingDialog != null) {
                            mLoadingDialog = null
                        }
                        callBack.onAdShow()
                        KLog.e("onRewardedAdShow 激励onRewardedAdShow！")
                    }

                    override fun onRewardClick() {
                        KLog.e("激励onRewardClick！")
                        callBack.onAdClicked()
                    }

                    // A show failure reports the code and message from the third-party SDK rather
                    // than the mediation error, then takes the same retry or fallback path as a
                    // load failure.
                    override fun onRewardedAdShowFail(adError: AdError) {
                        val msg = adError.thirdSdkErrorMessage
                        val code = adError.thirdSdkErrorCode
                        rewardVideoError(
                            activity, rewardVideoAdUnitId, interstitialAdPosId, functionId,
                            callBack,
                            "onRewardedAdShowFail errCode: $code, errMsg: $msg"
                        )
                    }

                    // A playback error during the video also goes through rewardVideoError, so it
                    // can start the next waterfall group or the interstitial fallback.
                    override fun onVideoError() {
                        rewardVideoError(
                            activity, rewardVideoAdUnitId, interstitialAdPosId, functionId,
                            callBack,
                            "激励onVideoError！"
                        )
                    }

                    override fun onRewardedAdClosed() {
                        // Closing is the normal end of a reward request: the loading flag is
                        // cleared and AnimStatusEvent(true) balances the false posted in
                        // loadRewardAd.
                        AdConfig.REWARD_VIDEO_LOADING = false
                        EventBusHelper.post(AnimStatusEvent(true))
                        if (mLoadingDialog != null) {
                            mLoadingDialog?.cancel()
                        }
                        if (mLoadingDialog != null) {
                            mLoadingDialog = null
                        }
                        //已通过奖励验证时，关闭后发放奖励
                        if (isReward) {
                            callBack.onReward()
                        }
                        // The SDK extra info and the showEcpm fields are only logged here; the
                        // reporting work happens in onRewardVerify.
                        val gmsdkExtraInfo = GMMediationAdSdk.getGMSDKExtraInfo()
                        KLog.e("fuck==getGMSDKExtraInfo=${gmsdkExtraInfo}")
                        KLog.e("fuck==激励onRewardedAdClosed！ adNetworkPlatformId: ${mttRewardAd?.showEcpm?.adNetworkPlatformId}   adn_code_id：${mttRewardAd?.showEcpm?.adNetworkRitId}   preEcpm: ${mttRewardAd?.showEcpm?.preEcpm}")
                    }

                    // Completion is forwarded on its own; the reward itself waits for
                    // onRewardVerify and is paid only in onRewardedAdClosed.
                    override fun onVideoComplete() {
                        KLog.e("激励onVideoComplete！")
                        callBack.onAdComplete()
                    }

                    // Runs the reporting chain for a verified reward. It sends one statistics
                    // event chosen by SpRetained.isRegisterFirstDay, stores the eCPM as the last
                    // reward cpm and increments the show counter. It then refreshes USER_VALUE,
                    // queues one RewardInfoBean to both report helpers, checks the waterfall group
                    // with the eCPM and sends the watch-ad event.
                    override fun onRewardVerify(rewardItem: RewardItem) {
                        //奖励验证成功，标记在关闭时发放奖励
                        isReward = true
                        KLog.e("fuck == onRewardVerify！cpm=${GmHelper.getEcpm(mttRewardAd?.showEcpm)}")
                        //友盟统计事件
                        if (SpRetained.isRegisterFirstDay()) {
                            StatisticsHelper.onEventObject(activity, "ad_reward")
                        } else {
                            StatisticsHelper.onEventObject(
                                activity,
                                "retained_ad_reward"
                            )
                        }
                        //保留观看激励视频的Cpm
                        SpAdShowTimes.setLastRewardCpm(
                            GmHelper.getEcpm(mttRewardAd?.showEcpm).toDouble()
                        )
                        //记录激励视频
                        SpAdShowTimes.addRewardVideoShowTime()
                        // USER_VALUE is reloaded from SpUserValue when it is empty, lacks "G" or
                        // contains "no match"; for example "A1" and "G no match" are replaced,
                        // while "G2" is kept as it is.
                        if (TextUtils.isEmpty(AdConfig.USER_VALUE) || !AdConfig.USER_VALUE.contains(
                                "G"
                            ) || AdConfig.USER_VALUE.contains(
                                "no match"
                            )
                        ) {
                            AdConfig.USER_VALUE = SpUserValue.getUserValue()
                        }
                        AnalysisGMSDKExtraInfoUtil.analysis()
                        // The bean carries the eCPM and network taken from showEcpm through
                        // GmHelper, the user value just checked above, the first-open flag as
                        // text, the user type, AdType.REWARD_VIDEO and the caller's functionId.
                        val bean = RewardInfoBean(
                            GmHelper.getEcpm(mttRewardAd?.showEcpm),
                            GmHelper.getAdn(mttRewardAd?.showEcpm),
                            AdConfig.USER_VALUE,
                            AdConfig.FIRST_OPEN_APP.toString(),
                            UserTypeHelper.getUserType(),
                            AdType.REWARD_VIDEO,
                            functionId
                        )
                        RewardCpmReportHelper.addRewardCpmInfo(bean)
                        AppStoreTfHelper.addRewardCpmInfo(bean)
                        KLog.e("fuck==UserValue1:${AdConfig.USER_VALUE}")
                        //检测瀑布流分组
                        GMWaterfallFlowGroupHelper.checkWaterfallFlowGroup(
                            activity,
                            GmHelper.getEcpm(mttRewardAd?.showEcpm).toFloat()
                        )
                        //上报ks事件
                        KLog.e("fuck==UserValue2:${SpUserValue.getUserValue()}")
                        KsEventReportHelper.apiReport(activity, KsEventEnum.WATCH_AD)
                        // FIRST_OPEN_APP is cleared only after the bean and the report have read
                        // it, so later verified rewards carry false until something else sets it
                        // again.
                        AdConfig.FIRST_OPEN_APP = false
                    }

                    override fun onSkippedVideo() {
                    }
                })
                // Runs inside the cache callback and shows on the Activity captured when the
                // request started.
                mttRewardAd!!.showRewardAd(activity)
            }

            override fun onRewardVideoAdLoad() {
                KLog.e("load RewardVideo ad success !")
            }

            // A load failure passes the mediation code and message to rewardVideoError, which
            // decides between the next waterfall group and the interstitial fallback.
            override fun onRewardVideoLoadFail(adError: AdError) {
                rewardVideoError(
                    activity, rewardVideoAdUnitId, interstitialAdPosId, functionId, callBack,
                    "load RewardVideo AdError.code: " + adError.code + " AdError.message: " + adError.message
                )
            }
        })
    }

    /**
     * Clears the loading flag, then takes one of two paths. If checkNextWaterfallFlowGroup reports
     * another group, showRewardVideoAd runs again 300 ms later on a Handler bound to the current
     * thread's looper; otherwise AnimStatusEvent(true) is posted and a full-screen interstitial is
     * requested with fromRewardVideo set. callBack.onError runs in both cases, right after the
     * retry is scheduled or the interstitial is requested.
     */
    internal fun rewardVideoError(
        context: Activity, rewardVideoAdUnitId: String,
        interstitialAdPosId: String,
        functionId: Int,
        callBack: RewardVideoAdCallBack,
        errorMsg: String
    ) {
        AdConfig.REWARD_VIDEO_LOADING = false
        if (GMWaterfallFlowGroupHelper.checkNextWaterfallFlowGroup(context)) {
            //检查下一组
            Handler().postDelayed({
                showRewardVideoAd(
                    context,
                    rewardVideoAdUnitId,
                    interstitialAdPosId, "", functionId, callBack
                )
            }, 300L)
        } else {
            EventBusHelper.post(AnimStatusEvent(true))
            // Passing true for fromRewardVideo makes a failure of this interstitial end in a toast
            // instead of the retry loop; see onInterstitialFullAdError.
            showInsertFullAd(
                context,
                interstitialAdPosId, "", functionId, callBack, true
            )
        }
        callBack.onError("load RewardVideo  AdError.message: $errorMsg")
        KLog.e("fuck==load RewardVideo  AdError.message: $errorMsg")
    }


    /**
     * Native ad loader of the latest feed request, destroyed and cleared by releaseInfoFlowAd.
     */
    private var mTTAdNative: GMUnifiedNativeAd? = null
    /**
     * Loads native feed ads at the caller's width and height, waiting behind
     * mInfoSettingConfigCallback until the mediation config is loaded.
     */
    override fun loadInfoFlowAd(
        context: Context,
        adPosId: String,
        functionId: Int,
        container: ViewGroup?,
        callBack: InfoFlowAdCallBack?,
        width: Int,
        height: Int
    ) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            KLog.e("loadInfoAd")
            loadInfoAd(context, adPosId, callBack, width, height)
        } else {
            //设置config回调，确保在config配置加载完成后能够重新调用加载广告的方法
            GMMediationAdSdk.unregisterConfigCallback(mInfoSettingConfigCallback)
            mInfoSettingConfigCallback = GMSettingConfigCallback {
                KLog.e("load ad 在config 回调中加载广告")
                loadInfoAd(context, adPosId, callBack, width, height)
            }
            GMMediationAdSdk.registerConfigCallback(mInfoSettingConfigCallback)
        }
    }

    /**
     * Requests two native ads in one load with style type 1. The GDT logo is pinned top-right at
     * 40 by 13 dp, converted with DpAndPx, and infoAdLoadCallback receives this plug while
     * bindInfoAdListener is internal.
     */
    private fun loadInfoAd(
        context: Context,
        adPosId: String,
        callBack: InfoFlowAdCallBack?,
        width: Int,
        height: Int
    ) {
        mTTAdNative = GMUnifiedNativeAd(context, adPosId)
        val options = AdmobNativeAdOptions()
        options.setAdChoicesPlacement(1).setRequestMultipleImages(true)
            .setReturnUrlsForImageAssets(true)
        val layoutParams = FrameLayout.LayoutParams(
            DpAndPx.dip2px(context, 40f),
            DpAndPx.dip2px(context, 13f),
            Gravity.RIGHT or Gravity.TOP
        )
        val gdtOptionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption()
            .setNativeAdLogoParams(layoutParams)
        val builder: GMAdSlotNative.Builder = GMAdSlotNative.Builder()
            .setAdmobNativeAdOptions(options)
            .setAdStyleType(1)
            .setImageAdSize(width, height)
            .setAdCount(2)
            .setBidNotify(true)
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setGMAdSlotGDTOption(gdtOptionBuilder.build())
        if (AdConfig.OPEN_DOWNLOAD_DIALOG) {
            builder.setDownloadType(1)
        }
        mTTAdNative?.loadAd(builder.build(), infoAdLoadCallback(callBack, this))
    }

    //将 ad 和 listener 进行绑定
    internal fun bindInfoAdListener(ad: GMNativeAd?, callBack: InfoFlowAdCallBack?) {
        ad?.setNativeAdListener(infoNativeAdListener(callBack, ad))
    }

    //加载插屏广告
    private var mInterstitialFullAd: GMInterstitialFullAd? = null
    /**
     * Counts consecutive failures of a direct interstitial. With the limit of 2, one request loads
     * at most three times: the first try, then retries when the count is 0 and 1, each 300 ms
     * later; the third failure resets the count to 0 and reports the error.
     */
    internal var mNewInsertErrorTimes = 0
    private var mNewInsertSettingConfigCallback: GMSettingConfigCallback? = null

    /**
     * Loads through the same config gate as the other entry points; fromRewardVideo travels on to
     * the load and error paths, where it switches to toast-only handling.
     */
    override fun showInsertFullAd(
        context: Activity,
        adPosId: String,
        scenarioId: String,
        functionId: Int,
        callBack: RewardVideoAdCallBack?,
        fromRewardVideo: Boolean,
        reportEcpm: Boolean,
        halfInsert: Boolean
    ) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            KLog.e("load ad 当前config配置存在，直接加载广告")
            loadInterstitialFullAd(context, adPosId, callBack, fromRewardVideo)
        } else {
            KLog.e("load ad 当前config配置不存在，正在请求config配置....")
            //设置config回调，确保在config配置加载完成后能够重新调用加载广告的方法
            GMMediationAdSdk.unregisterConfigCallback(mNewInsertSettingConfigCallback)
            mNewInsertSettingConfigCallback =
                GMSettingConfigCallback {
                    KLog.e("load ad 在config 回调中加载广告")
                    loadInterstitialFullAd(context, adPosId, callBack, fromRewardVideo)
                }
            GMMediationAdSdk.registerConfigCallback(
                mNewInsertSettingConfigCallback
            )
        }
    }

    /**
     * 加载插屏广告
     */
    private fun loadInterstitialFullAd(
        context: Activity,
        adPosId: String,
        callBack: RewardVideoAdCallBack?, fromRewardVideo: Boolean
    ) {
        // Builds a portrait full-screen slot with size 600 by 600 at half volume. The ad is shown
        // straight from onInterstitialFullAdLoad, and onInterstitialFullCached is left empty.
        mInterstitialFullAd = GMInterstitialFullAd(context, adPosId)
        val adSlot = GMAdSlotInterstitialFull.Builder()
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setImageAdSize(600, 600) // 根据广告平台选择的尺寸，传入同比例尺寸
            .setVolume(0.5f) // 视频广告音量设置范围为0~1.0,0代表完全静音，1代表最大音量
            .setUserID("user123")
            .setRewardName("金币") // 奖励名称
            .setRewardAmount(1)  // 奖励数量
            .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .setBidNotify(true)
            .build()
        mInterstitialFullAd?.loadAd(
            adSlot,
            object : GMInterstitialFullAdLoadCallback {
                override fun onInterstitialFullLoadFail(adError: AdError) {
                    onInterstitialFullAdError(
                        context,
                        adPosId,
                        callBack,
                        adError.message,
                        fromRewardVideo
                    )
                }

                override fun onInterstitialFullCached() {
                }

                override fun onInterstitialFullAdLoad() {
                    // When isReady is false at this point, the method returns without setting a
                    // listener, showing the ad or calling back.
                    if (mInterstitialFullAd != null && mInterstitialFullAd!!.isReady) {
                        // The listener gets this plug together with the request's context, adPosId
                        // and fromRewardVideo, the same values that onInterstitialFullAdError
                        // needs for a retry.
                        mInterstitialFullAd
                            ?.setAdInterstitialFullListener(
                                interstitialFullAdListener(
                                    this@GroMorePlug,
                                    callBack,
                                    context,
                                    adPosId,
                                    fromRewardVideo
                                )
                            )
                        mInterstitialFullAd?.showAd(context)
                    }
                }
            })
    }

    /**
     * 插屏广告加载失败
     */
    internal fun onInterstitialFullAdError(
        context: Activity,
        adPosId: String,
        callBack: RewardVideoAdCallBack?,
        errorMessage: String,
        fromRewardVideo: Boolean
    ) {
        KLog.e("fuck==onInterstitialFullAdError==$errorMessage")
        if (mLoadingDialog != null) {
            mLoadingDialog?.cancel()
        }
        if (mLoadingDialog != null) {
            mLoadingDialog = null
        }
        //如果是从激励视频过来，
        if (fromRewardVideo) {
            ToastUtil.showToast(
                context,
                "亲亲广告看的太快了，暂时没有合适的广告呢，一会再试一下哦~",
                Toast.LENGTH_LONG
            )
            return
        }
        //如果是直接加载的插屏广告出现异常
        if (mNewInsertErrorTimes < 2) {
            // The counter goes up before the retry is posted, so the check on the next failure
            // sees the new count; the retry reuses the same context, adPosId and callBack.
            mNewInsertErrorTimes++
            Handler().postDelayed({ loadInterstitialFullAd(context, adPosId, callBack, fromRewardVideo) }, 300)
        } else {
            // The request gives up here, so the next one retries twice again.
            mNewInsertErrorTimes = 0
            callBack?.onError(errorMessage)
        }
    }


    /**
     * The config callback is unregistered first, so a config that arrives after release cannot
     * start a new load. Each release method catches and prints its own exceptions, so release()
     * still reaches the remaining types.
     */
    override fun releaseInfoFlowAd() {
        try {
            GMMediationAdSdk.unregisterConfigCallback(mInfoSettingConfigCallback)
            if (mTTAdNative != null) {
                mTTAdNative?.destroy()
            }
            mTTAdNative = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Destroys the banner and drops the field only when one exists; the banner config callback is
     * unregistered either way.
     */
    override fun releaseBannerAd() {
        try {
            GMMediationAdSdk.unregisterConfigCallback(mBannerSettingConfigCallback)
            if (mTTBannerViewAd != null) {
                mTTBannerViewAd?.destroy()
                mTTBannerViewAd = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters the pending interstitial config callback, then destroys the current interstitial
     * and clears the field.
     */
    override fun releaseInsertAd() {
        try {
            GMMediationAdSdk.unregisterConfigCallback(mNewInsertSettingConfigCallback)
            if (mInterstitialFullAd != null) {
                mInterstitialFullAd?.destroy()
                mInterstitialFullAd = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters the pending reward config callback and destroys the current reward ad; the field
     * itself is left as it is.
     */
    override fun releaseRewardVideoAd() {
        try {
            GMMediationAdSdk.unregisterConfigCallback(mRewardSettingConfigCallback)
            if (mttRewardAd != null) {
                mttRewardAd?.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Releases all four ad types in turn: reward video, interstitial, native feed, then banner.
     */
    override fun release() {
        releaseRewardVideoAd()
        releaseInsertAd()
        releaseInfoFlowAd()
        releaseBannerAd()
    }

    companion object {
        @Volatile
        private var instance: GroMorePlug? = null

        @JvmStatic
        fun getInstance(): GroMorePlug {
            if (instance == null) {
                synchronized(GroMorePlug::class.java) {
                    if (instance == null) {
                        instance = GroMorePlug()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Builds one muted reward video slot and one native slot that asks for three ads at the screen
     * width in dp. Each slot is paired with its own copy of the caller's position list, and both
     * go to GMMediationAdSdk.preload together with parallelNum and requestIntervalS.
     */
    fun preloadAds(
        activity: Activity,
        rewardPosList: MutableList<String>,
        infoFlowPosList: MutableList<String>,
        parallelNum: Int,
        requestIntervalS: Int
    ) {
        val adSlotRewardLoad =
            GMAdSlotRewardVideo.Builder().setMuted(true) //静音播放
                .setVolume(0f) //设置视频初始音量为0
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")
                .setUseSurfaceView(false)
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setBidNotify(true)
                .build()
        // Copies the positions into a new ArrayList, so later changes to the caller's
        // rewardPosList do not reach the preload request; infoFlowPosList is copied the same way
        // below.
        val rewardPosIds = ArrayList<String>()
        for (item in rewardPosList) {
            rewardPosIds.add(item)
        }
        val rewardPreloadRequestInfo = GMPreloadRequestInfo(adSlotRewardLoad, rewardPosIds)

        // Same top-right 40 by 13 dp logo placement as loadInfoAd, converted here with UIUtils
        // instead of DpAndPx.
        val layoutParams = FrameLayout.LayoutParams(
            UIUtils.dip2px(activity, 40f), UIUtils.dip2px(
                activity, 13f
            ), Gravity.TOP or Gravity.RIGHT
        )
        val gdtOptionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption()
            .setNativeAdLogoParams(layoutParams)

        val expressAdSlot = GMAdSlotNative.Builder()
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setGMAdSlotGDTOption(gdtOptionBuilder.build())
            .setAdmobNativeAdOptions(
                GMAdOptionUtil.getAdmobNativeAdOptions()
            )
            .setAdStyleType(1)
            .setImageAdSize(UIUtils.getScreenWidthDp(activity).toInt(), 0) //期望的view宽高
            .setAdCount(3)
            .setBidNotify(true)
            .build()
        val infoFlowPos = ArrayList<String>()
        for (item in infoFlowPosList) {
            infoFlowPos.add(item)
        }
        val infoFlowPreloadRequestInfo = GMPreloadRequestInfo(expressAdSlot, infoFlowPos)
        val preloadRequestInfo = ArrayList<GMPreloadRequestInfo>()
        preloadRequestInfo.add(rewardPreloadRequestInfo)
        preloadRequestInfo.add(infoFlowPreloadRequestInfo)
        //预加载激励视频和信息流两种广告
        GMMediationAdSdk.preload(activity, preloadRequestInfo, parallelNum, requestIntervalS)
    }
}
