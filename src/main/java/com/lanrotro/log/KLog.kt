/*
 * Writes error-level logs under one fixed tag for every caller.
 */
package com.lanrotro.log

import android.util.Log

object KLog {
    private const val TAG = "KLog"

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
