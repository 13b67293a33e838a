/*
 * Converts dp to pixels, adding 0.5 to round: 10 dp at density 1.5 gives 15.
 */
package com.sw.basiclib.utils

import android.content.Context

object DpAndPx {
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
