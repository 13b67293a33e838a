/*
 * Stores the last reward eCPM as a string and counts reward video shows in SharedPreferences.
 */
package com.sw.basiclib.advertisement.cache

import com.sw.basiclib.utils.SpUtils

object SpAdShowTimes {
    private const val LAST_REWARD_CPM = "last_reward_cpm"
    private const val REWARD_VIDEO_SHOW_TIMES = "reward_video_show_times"

    @JvmStatic
    fun setLastRewardCpm(cpm: Double) {
        SpUtils.sp.edit().putString(LAST_REWARD_CPM, cpm.toString()).apply()
    }

    @JvmStatic
    fun addRewardVideoShowTime() {
        // Starts from 0 when no count is stored, so the first call stores 1.
        val times = SpUtils.sp.getInt(REWARD_VIDEO_SHOW_TIMES, 0)
        SpUtils.sp.edit().putInt(REWARD_VIDEO_SHOW_TIMES, times + 1).apply()
    }
}
