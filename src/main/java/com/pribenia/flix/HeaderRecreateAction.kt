/*
 * Rebuilds the unified activity with recreate().
 */
package com.pribenia.flix

class HeaderRecreateAction(private val activity: Premium4UnifiedActivity) : () -> Any? {

    override fun invoke(): Any? {
        activity.apply {
            try {
                recreate()
            } catch (e: Exception) {
                // If recreate() throws, the current Intent is read before finish() so the
                // restarted activity gets the same action and extras.
                val restartIntent = intent
                finish()
                startActivity(restartIntent)
            }
        }
        
        return Unit
    }
}
