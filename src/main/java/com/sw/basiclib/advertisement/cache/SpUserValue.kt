/*
 * Persists the user's waterfall group; a missing value reads as an empty string, which matches no
 * group.
 */
package com.sw.basiclib.advertisement.cache

import com.sw.basiclib.utils.SpUtils

object SpUserValue {
    private const val USER_VALUE = "user_value"

    @JvmStatic
    fun getUserValue(): String = SpUtils.sp.getString(USER_VALUE, "") ?: ""

    @JvmStatic
    fun setUserValue(value: String) {
        SpUtils.sp.edit().putString(USER_VALUE, value).apply()
    }
}
