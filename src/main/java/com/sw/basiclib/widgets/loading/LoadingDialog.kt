package com.sw.basiclib.widgets.loading

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * 广告加载中: a progress dialog that the user cannot cancel.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
