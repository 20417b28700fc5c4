/*
 * Logs out by finishing the unified activity and every activity below it in the task through
 * finishAffinity, then starting LoginActivity.
 */
package com.pribenia.flix

import android.content.Intent

class HeaderLogoutAction(private val activity: Premium4UnifiedActivity) : () -> Any? {

    override fun invoke(): Any? {
        activity.apply {
            finishAffinity()
            startActivity(Intent(this, LoginActivity::class.java))
        }
        
        return Unit
    }
}
