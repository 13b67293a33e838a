/*
 * Drives GroMorePlug through each ad kind on Robolectric and prints what comes back. After each
 * call, runMainLooper lets queued and delayed main-looper work finish, so every request's
 * callbacks have arrived before the next line prints the container. ExampleCallBack records each
 * callback as a line and keeps the rendered native views. describe turns a view into its text, or
 * its toString, for those prints. The order is fixed: SpUtils.init and EventBus registration come
 * first, init comes before any show, and release and unregister end the run.
 */
package com.lanrotro.example

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.lanrotro.advertisement.gromore.GroMorePlug
import com.sw.basiclib.advertisement.callback.InfoFlowAdCallBack
import com.sw.basiclib.advertisement.callback.RewardVideoAdCallBack
import com.sw.basiclib.advertisement.callback.SplashAdCallBack
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.event.anim.AnimStatusEvent
import com.sw.basiclib.utils.SpUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Lets the main looper run, delayed tasks included, as the app's own looper would. */
fun runMainLooper() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

/**
 * A TextView gives its text; any other view gives its toString, and a null view prints as "null"
 * through Kotlin's nullable toString.
 */
fun describe(view: View?) = (view as? TextView)?.text ?: view.toString()

/** The app's callbacks: each prints one line and keeps it in [lines]. */
class ExampleCallBack(private val job: String, val lines: MutableList<String> = mutableListOf()) :
    SplashAdCallBack, RewardVideoAdCallBack, InfoFlowAdCallBack {
    // Every view that onRenderSuccess receives, in arrival order, duplicates kept.
    val views = mutableListOf<View>()

    // Both records and prints, tagged with job so output from several callbacks in one run can be
    // told apart.
    private fun say(line: String) {
        lines += line
        println("$job: $line")
    }

    override fun onAdShow() = say("onAdShow")
    override fun onAdClicked() = say("onAdClicked")
    override fun onAdClose() = say("onAdClose")
    override fun onError(message: String) = say("onError $message")
    override fun onAdComplete() = say("onAdComplete")
    override fun onReward() = say("onReward")
    override fun onRenderSuccess(view: View) {
        views += view
        say("onRenderSuccess ${describe(view)}")
    }
}

/**
 * The start: does the app's part on Robolectric, the Android host. The stand-in SDK serves the
 * units that -Dgromore.units names; -Dexample.ksReportUrl sets where the reward event is reported.
 */
@RunWith(RobolectricTestRunner::class)
class GroMoreExample {
    /**
     * EventBus finds this method by its annotation once the instance is registered.
     */
    @Subscribe
    fun onAnimStatus(event: AnimStatusEvent) = println("EventBus: $event")

    @Test
    fun run() {
        // Sends android.util.Log output, KLog's included, to the console.
        ShadowLog.stream = System.out
        // Must come before any use of SpUtils.sp, which is lateinit and throws until set.
        SpUtils.init(RuntimeEnvironment.getApplication())
        // Without the property, KS_REPORT_URL keeps its value; while it is empty, apiReport skips
        // the report.
        System.getProperty("example.ksReportUrl")?.let { AdConfig.KS_REPORT_URL = it }
        // Registers for AnimStatusEvent posts, which onAnimStatus prints.
        EventBus.getDefault().register(this)
        // setup() takes the activity through create, start and resume so that it can host views.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // Reads the container again on each call, so it lists the children present when it prints.
        val children = { (0 until container.childCount).map { describe(container.getChildAt(it)) } }

        val plug = GroMorePlug.getInstance()
        plug.init(activity, "app_1", "key_1")
        // Lets the work that init queued finish before the first ad is asked for.
        runMainLooper()
        plug.showSplashAd(activity, "splash_1", "app_1", "splash_1", container, ExampleCallBack("splash"))
        runMainLooper()
        println("container after the splash: ${children()}")
        plug.showBannerAd(activity, "banner_1", container, 150, ExampleCallBack("banner"))
        runMainLooper()
        println("container after the banner: ${children()}")
        val info = ExampleCallBack("info flow")
        // No container is given, so the rendered views come back only through info.views.
        plug.loadInfoFlowAd(activity, "info_1", 1, null, info, 600, 300)
        runMainLooper()
        println("rendered native views: ${info.views.map { describe(it) }}")
        // An empty scenario id; the function id 1 goes into the stored reward record.
        plug.showRewardVideoAd(activity, "reward_1", "insert_1", "", 1, ExampleCallBack("reward video"))
        runMainLooper()
        plug.showInsertFullAd(activity, "insert_1", "", 2, ExampleCallBack("interstitial"), false)
        runMainLooper()
        plug.preloadAds(activity, mutableListOf("reward_1"), mutableListOf("info_1"), 2, 2)
        runMainLooper()
        plug.release()
        // Unregisters so this instance is not left subscribed on the default bus.
        EventBus.getDefault().unregister(this)
        // The report of KsEventReportHelper runs on its own thread.
        Thread.sleep(500)
    }
}
