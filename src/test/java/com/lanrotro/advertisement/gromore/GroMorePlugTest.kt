/*
 * Checks GroMorePlug's ad flows on Robolectric against the units named in the gromore.units
 * property. setUp gives each unit an ADN and an eCPM; some tests narrow or empty the list to force
 * failures. The test subscribes to AnimStatusEvent and writes each post into the callback's own
 * list, so assertions see callbacks and animation events in one order. Each test gets a fresh plug
 * that setUp has initialised and idled. Tests that call init again check requests made before that
 * init has settled.
 */
package com.lanrotro.advertisement.gromore

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.lanrotro.example.ExampleCallBack
import com.lanrotro.example.runMainLooper
import com.sw.basiclib.advertisement.cache.SpUserValue
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.event.anim.AnimStatusEvent
import com.sw.basiclib.utils.SpUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GroMorePlugTest {
    /**
     * A new instance rather than getInstance, so no plug state carries over between tests.
     */
    private val plug = GroMorePlug()
    private val callBack = ExampleCallBack("test")
    /**
     * The same list the callback writes, so onAnimStatus interleaves its lines with the
     * callback's.
     */
    private val events = callBack.lines
    private lateinit var activity: Activity
    private lateinit var container: FrameLayout

    @Subscribe
    fun onAnimStatus(event: AnimStatusEvent) {
        events += "anim ${event.status}"
    }

    @Before
    fun setUp() {
        System.setProperty("gromore.units", "splash_1=pangle:800,banner_1=gdt:300,info_1=pangle:500,reward_1=pangle:1500,insert_1=gdt:600")
        SpUtils.init(RuntimeEnvironment.getApplication())
        // Resets the shared config that the reward flow changes.
        AdConfig.USER_VALUE = ""
        AdConfig.FIRST_OPEN_APP = true
        // An empty segment, so the stored record's userValue starts as "no match".
        GMMediationAdSdk.setUserInfoForSegment(GMConfigUserInfoForSegment())
        EventBus.getDefault().register(this)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container)
        plug.init(activity, "app_1", "key_1")
        runMainLooper()
    }

    /**
     * Unregistering keeps a finished test's instance from receiving later posts.
     */
    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    @Test
    fun init_loadsTheBannerAskedForBeforeTheConfigLoaded() {
        // Calling init again without idling means the banner is asked for while init is pending;
        // nothing is added until the looper runs.
        plug.init(activity, "app_1", "key_1")
        plug.showBannerAd(activity, "banner_1", container, 150, callBack)
        assertEquals(0, container.childCount)
        runMainLooper()
        assertEquals(1, container.childCount)
    }

    @Test
    fun splash_showsInTheContainerThenCloses() {
        plug.showSplashAd(activity, "splash_1", "app_1", "splash_1", container, callBack)
        runMainLooper()
        assertEquals(1, container.childCount)
        // Show, then close, in that order, and the splash view stays in the container.
        assertEquals(listOf("onAdShow", "onAdClose"), events)
    }

    @Test
    fun banner_isTheContainersOnlyChild() {
        // A child placed beforehand, which the banner load must remove.
        container.addView(View(activity))
        plug.showBannerAd(activity, "banner_1", container, 150, callBack)
        runMainLooper()
        assertEquals(1, container.childCount)
        // The child is the very banner view that the plug holds.
        assertSame(plug.mTTBannerViewAd!!.bannerView, container.getChildAt(0))
        assertEquals(listOf("onAdShow"), events)
    }

    @Test
    fun infoFlow_handsEachRenderedViewToTheApp() {
        plug.loadInfoFlowAd(activity, "info_1", 1, null, callBack, 600, 300)
        runMainLooper()
        // toSet counts distinct views, so one view delivered twice would not pass.
        assertEquals(2, callBack.views.toSet().size)
    }

    @Test
    fun rewardVideo_rewardsAfterCloseAndStoresTheRecords() {
        // Function id 7 is expected back in the stored record.
        plug.showRewardVideoAd(activity, "reward_1", "insert_1", "", 7, callBack)
        runMainLooper()
        // The reward comes only after the flow's end event, anim true, and the callback gets no
        // onAdClose.
        assertEquals(listOf("anim false", "onAdShow", "onAdComplete", "anim true", "onReward"), events)
        val record = JSONArray(SpUtils.sp.getString("reward_cpm_info", "[]")).getJSONObject(0)
        // The record takes reward_1's ADN and eCPM from gromore.units, "no match" from the empty
        // segment, "new" for the registration day, and the function id as an Int.
        assertEquals(listOf("1500", "pangle", "no match", "true", "new", 7), listOf("ecpm", "adn", "userValue", "firstOpenApp", "userType", "functionId").map { record.get(it) })
        assertEquals(1, SpUtils.sp.getInt("reward_video_show_times", 0))
        assertEquals(1, SpUtils.sp.getInt("reward_count", 0))
        // 1500 clears the G3 floor of 500 but not the G2 floor of 2000, so the user lands in G3.
        assertEquals("G3", SpUserValue.getUserValue())
        // The first reward clears the first-open flag.
        assertFalse(AdConfig.FIRST_OPEN_APP)
        // No loading dialog is left open after the flow.
        assertNull(plug.mLoadingDialog)
    }

    @Test
    fun interstitial_showsAndClearsTheRetryCount() {
        // A nonzero count that a successful show must reset to 0.
        plug.mNewInsertErrorTimes = 1
        plug.showInsertFullAd(activity, "insert_1", "", 2, callBack, false)
        runMainLooper()
        assertEquals(listOf("onAdShow", "onAdClose"), events)
        assertEquals(0, plug.mNewInsertErrorTimes)
    }

    @Test
    fun preload_asksForTheRewardAndNativeUnits() {
        plug.preloadAds(activity, mutableListOf("reward_1"), mutableListOf("info_1"), 2, 2)
        // Preloads are checked through the SDK's log lines, since they call no callback.
        val logs = ShadowLog.getLogsForTag(GMMediationAdSdk.TAG).map { it.msg }
        assertTrue(logs.containsAll(listOf("preload reward video reward_1: served", "preload native info_1: served")))
    }

    @Test
    fun release_dropsTheLoadsWaitingForTheConfig() {
        // A fresh init leaves every request below waiting; release must drop them all, so idling
        // brings no view and no callback.
        plug.init(activity, "app_1", "key_1")
        plug.showBannerAd(activity, "banner_1", container, 150, callBack)
        plug.loadInfoFlowAd(activity, "info_1", 1, null, callBack, 600, 300)
        plug.showRewardVideoAd(activity, "reward_1", "insert_1", "", 1, callBack)
        plug.showInsertFullAd(activity, "insert_1", "", 2, callBack, false)
        plug.release()
        runMainLooper()
        assertEquals(0, container.childCount)
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun rewardVideoFailure_triesTheNextGroupThenFallsBackToTheInterstitial() {
        // Only the interstitial unit is served, so the reward video fails.
        System.setProperty("gromore.units", "insert_1=gdt:600")
        // Starting in G3 leaves one lower group, G4, to retry with.
        SpUserValue.setUserValue("G3")
        plug.showRewardVideoAd(activity, "reward_1", "insert_1", "", 1, callBack)
        runMainLooper()
        assertEquals("G4", SpUserValue.getUserValue())
        // The first failure moves the user to G4 and retries with a second anim false; the second
        // failure ends the flow with anim true and reports its error, then the interstitial shows
        // and closes.
        assertEquals(
            listOf("anim false", "onError", "anim false", "anim true", "onError", "onAdShow", "onAdClose"),
            events.map { it.substringBefore(" load") }
        )
        // The interstitial's show has closed the dialog that the reward video flow opened.
        assertNull(plug.mLoadingDialog)
    }

    @Test
    fun interstitialLoadFailure_retriesTwiceButNotAfterARewardVideo() {
        // No unit is served, so every interstitial load fails.
        System.setProperty("gromore.units", "")
        plug.showInsertFullAd(activity, "insert_1", "", 2, callBack, false)
        runMainLooper()
        val failures = ShadowLog.getLogsForTag(GMMediationAdSdk.TAG).filter { "no ad for unit insert_1" in it.msg }
        // The first load and two retries give three logged failures, while the app hears a single
        // error.
        assertEquals(3, failures.size)
        assertEquals(listOf("onError interstitial full load failed: no ad for unit insert_1"), events)
        // A later request retries again: its first load fails and the retry shows the ad.
        plug.showInsertFullAd(activity, "insert_1", "", 2, callBack, false)
        // idle runs only tasks already due, so the first load fails while the retry waits; serving
        // the unit before runMainLooper lets that retry show the ad.
        shadowOf(Looper.getMainLooper()).idle()
        System.setProperty("gromore.units", "insert_1=gdt:600")
        runMainLooper()
        // drop(1) skips the error from the first request.
        assertEquals(listOf("onAdShow", "onAdClose"), events.drop(1))
        System.setProperty("gromore.units", "")
        // With fromRewardVideo true, the failure is not retried: the count stays 0, no callback
        // line is added and a toast is shown instead.
        plug.showInsertFullAd(activity, "insert_1", "", 2, callBack, true)
        runMainLooper()
        assertEquals(0, plug.mNewInsertErrorTimes)
        assertEquals(3, events.size)
        // The toast text is compared exactly.
        assertTrue(ShadowToast.showedToast("亲亲广告看的太快了，暂时没有合适的广告呢，一会再试一下哦~"))
    }
}
