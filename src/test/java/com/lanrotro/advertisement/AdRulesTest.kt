/*
 * Checks the rules of the shared helpers: the eCPM floors that pick a waterfall group, the stop at
 * the lowest group, the registration day, and the report request. Each test first sets SpUtils up,
 * since every helper reads SpUtils.sp.
 */
package com.lanrotro.advertisement

import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.lanrotro.advertisement.utils.waterfall_flow_group.AnalysisGMSDKExtraInfoUtil
import com.lanrotro.advertisement.utils.waterfall_flow_group.GMWaterfallFlowGroupHelper
import com.sun.net.httpserver.HttpServer
import com.sw.basiclib.advertisement.cache.SpRetained
import com.sw.basiclib.advertisement.cache.SpUserValue
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.analysis.ks_event.KsEventEnum
import com.sw.basiclib.analysis.ks_event.KsEventReportHelper
import com.sw.basiclib.utils.SpUtils
import com.sw.basiclib.utils.UserTypeHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdRulesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = SpUtils.init(context)

    @Test
    fun waterfallGroups_followTheFloorsAndStopAtTheLowest() {
        // Boundary pairs: 5000 is exactly the G1 floor, 4999 falls to G2, 2000 and 500 are the G2
        // and G3 floors, and 499 lies below 500, so G4.
        for ((ecpm, group) in listOf(5000f to "G1", 4999f to "G2", 2000f to "G2", 500f to "G3", 499f to "G4")) {
            GMWaterfallFlowGroupHelper.checkWaterfallFlowGroup(context, ecpm)
            assertEquals(group, SpUserValue.getUserValue())
        }
        // The extra info is expected to carry the group that the last check set on the SDK, here
        // G4.
        AnalysisGMSDKExtraInfoUtil.analysis()
        assertEquals("G4", AdConfig.USER_VALUE)
        // G4 is the lowest group, so there is no next one.
        assertFalse(GMWaterfallFlowGroupHelper.checkNextWaterfallFlowGroup(context))
        SpUserValue.setUserValue("")
        // An empty stored value matches no group, so this is false as well.
        assertFalse(GMWaterfallFlowGroupHelper.checkNextWaterfallFlowGroup(context))
        // An empty segment carries no user_value, so analysis falls back to "no match".
        GMMediationAdSdk.setUserInfoForSegment(GMConfigUserInfoForSegment())
        AnalysisGMSDKExtraInfoUtil.analysis()
        assertEquals("no match", AdConfig.USER_VALUE)
    }

    @Test
    fun isRegisterFirstDay_holdsOnlyOnTheDayOfTheFirstCall() {
        assertTrue(SpRetained.isRegisterFirstDay())
        // The second call finds the stored day and still agrees.
        assertTrue(SpRetained.isRegisterFirstDay())
        // A past day means today is no longer the registration day.
        SpUtils.sp.edit().putString("register_day", "2000-01-01").apply()
        assertFalse(SpRetained.isRegisterFirstDay())
        assertEquals("old", UserTypeHelper.getUserType())
    }

    @Test
    fun apiReport_getsTheReportUrlWithTheEvent() {
        val queries = ArrayBlockingQueue<String>(1)
        // Port 0 lets the system pick a free port, which the URL reads back from server.address.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/report") { exchange ->
            queries.offer(exchange.requestURI.query)
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        try {
            AdConfig.KS_REPORT_URL = "http://localhost:${server.address.port}/report"
            KsEventReportHelper.apiReport(context, KsEventEnum.WATCH_AD)
            // Waits up to 10 seconds for the reporting thread; the query carries only the event
            // parameter.
            assertEquals("event=WATCH_AD", queries.poll(10, TimeUnit.SECONDS))
        } finally {
            server.stop(0)
            // Reset so that later tests see no report URL.
            AdConfig.KS_REPORT_URL = ""
        }
    }
}
