package com.sw.basiclib.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Holds the app's SharedPreferences; the app's start calls init once.
 */
object SpUtils {
    lateinit var sp: SharedPreferences
        private set

    @JvmStatic
    fun init(context: Context) {
        sp = context.getSharedPreferences("basiclib", Context.MODE_PRIVATE)
    }
}
