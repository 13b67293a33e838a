/*
 * Accumulates reward records into two SharedPreferences values written in one edit.
 */
package com.sw.basiclib.analysis.appstore

import com.sw.basiclib.entity.RewardInfoBean
import com.sw.basiclib.utils.SpUtils

/**
 * Keeps the running total of reward eCPM and the count of rewards.
 */
object AppStoreTfHelper {
    private const val REWARD_ECPM_TOTAL = "reward_ecpm_total"
    private const val REWARD_COUNT = "reward_count"

    @JvmStatic
    fun addRewardCpmInfo(bean: RewardInfoBean) {
        // The total is kept as a string, so it is parsed, summed as a Double and written back: a
        // stored "1500.0" plus ecpm "600" gives "2100.0"; a non-numeric ecpm throws.
        val total = SpUtils.sp.getString(REWARD_ECPM_TOTAL, "0")!!.toDouble() + bean.ecpm.toDouble()
        SpUtils.sp.edit()
            .putString(REWARD_ECPM_TOTAL, total.toString())
            .putInt(REWARD_COUNT, SpUtils.sp.getInt(REWARD_COUNT, 0) + 1)
            .apply()
    }
}
