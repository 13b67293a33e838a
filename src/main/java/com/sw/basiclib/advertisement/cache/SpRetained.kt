package com.sw.basiclib.advertisement.cache

import com.sw.basiclib.utils.SpUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SpRetained {
    private const val REGISTER_DAY = "register_day"

    /** The first call stores today as the registration day; true while today is that day. */
    @JvmStatic
    fun isRegisterFirstDay(): Boolean {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        if (!SpUtils.sp.contains(REGISTER_DAY)) {
            SpUtils.sp.edit().putString(REGISTER_DAY, today).apply()
        }
        return SpUtils.sp.getString(REGISTER_DAY, today) == today
    }
}
