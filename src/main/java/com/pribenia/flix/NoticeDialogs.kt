package com.pribenia.flix

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.core.DialogState
import com.bumptech.glide.Glide

/**
 * Shows a notice (DialogState) in the modal_vencimento layout: title, message, an optional QR
 * image and an optional auto-close countdown. callback runs once when the notice closes (button,
 * countdown or dismiss); onBack, when given, runs on the back key instead.
 */
object NoticeDialogs {
    @JvmStatic
    fun showDialog(activity: Activity, dialog: DialogState): Dialog? {
        // A finishing or destroyed activity can't show a window, so nothing is built and the
        // caller gets null.
        if (activity.isFinishing || activity.isDestroyed) return null
        val d = Dialog(activity)
        d.setContentView(R.layout.modal_vencimento)
        d.setCancelable(dialog.cancelable)
        d.findViewById<TextView>(R.id.txtModalTitle)?.text = dialog.title
        d.findViewById<TextView>(R.id.txtModalMsg)?.text = dialog.message
        val ok = d.findViewById<Button>(R.id.btnModalOk)
        if (!dialog.buttonText.isNullOrBlank()) ok?.text = dialog.buttonText
        val qr = d.findViewById<ImageView>(R.id.imgQR)
        if (dialog.imageUrl.isNullOrBlank()) {
            qr?.visibility = View.GONE
        } else if (qr != null) {
            qr.visibility = View.VISIBLE
            try {
                Glide.with(activity).load(dialog.imageUrl).into(qr)
            } catch (e: Exception) {
            }
        }
        // closed makes callback run at most once. The back-key path sets it before dismissing, so
        // a back press runs onBack instead of callback.
        var closed = false
        val handler = Handler(Looper.getMainLooper())
        d.setOnDismissListener {
            // Drops any pending countdown tick so none fires after the dialog is gone.
            handler.removeCallbacksAndMessages(null)
            if (!closed) {
                closed = true
                dialog.callback?.invoke()
            }
        }
        if (dialog.onBack != null) {
            d.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && dialog.cancelable) {
                    // Only the key-up is handled. When the dialog is not cancelable the key falls
                    // through to the default handling.
                    closed = true
                    dialog.onBack.invoke()
                    d.dismiss()
                    true
                } else {
                    false
                }
            }
        }
        ok?.setOnClickListener { d.dismiss() }
        d.findViewById<View>(R.id.btnModalClose)?.setOnClickListener { d.dismiss() }
        val timer = d.findViewById<TextView>(R.id.txtTimer)
        // For example, 3 shows "3", then "2" and "1" a second apart, and the third tick, about 3 s
        // in, dismisses. Zero or less hides the timer.
        if (dialog.autoCloseSeconds > 0) {
            var left = dialog.autoCloseSeconds
            timer?.text = left.toString()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    left--
                    if (left <= 0) {
                        // A dialog closed some other way is not dismissed again.
                        if (d.isShowing) d.dismiss()
                    } else {
                        timer?.text = left.toString()
                        handler.postDelayed(this, 1000L)
                    }
                }
            }, 1000L)
        } else {
            timer?.visibility = View.GONE
        }
        d.show()
        return d
    }
}
