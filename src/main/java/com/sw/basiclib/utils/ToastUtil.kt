/*
 * Shows a toast at once; duration goes straight to Toast.makeText.
 */
package com.sw.basiclib.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun showToast(context: Context, text: String, duration: Int) {
        Toast.makeText(context, text, duration).show()
    }
}
