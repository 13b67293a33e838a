/*
 * Reads the system display metrics, which need no context and can differ from an activity window's
 * size.
 */
package com.sw.basiclib.utils

import android.content.res.Resources

/**
 * The display's size in pixels.
 */
object ScreenUtil {
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
}
