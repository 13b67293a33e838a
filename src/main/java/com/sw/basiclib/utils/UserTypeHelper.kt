package com.sw.basiclib.utils

import com.sw.basiclib.advertisement.cache.SpRetained

object UserTypeHelper {
    /** "new" on the registration day, "old" after it. */
    @JvmStatic
    fun getUserType(): String = if (SpRetained.isRegisterFirstDay()) "new" else "old"
}
