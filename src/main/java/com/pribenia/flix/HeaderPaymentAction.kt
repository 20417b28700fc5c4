/*
 * Starts PaymentActivity from the unified activity without finishing it, and returns Unit to fit a
 * no-argument callback.
 */
package com.pribenia.flix

import android.content.Intent

class HeaderPaymentAction(private val activity: Premium4UnifiedActivity) : () -> Any? {

    override fun invoke(): Any? {
        activity.apply {
            startActivity(Intent(this, PaymentActivity::class.java))
        }
        
        return Unit
    }
}
