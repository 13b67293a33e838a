/*
 * Sends an analytics event by id with an empty attribute map, so only the event id is counted.
 */
package com.lanrotro.umeng.statistics

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * 友盟统计
 */
object StatisticsHelper {
    @JvmStatic
    fun onEventObject(context: Context, eventId: String) {
        MobclickAgent.onEventObject(context, eventId, HashMap())
    }
}
