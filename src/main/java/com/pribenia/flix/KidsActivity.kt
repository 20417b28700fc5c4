/*
 * Acts as a pass-through screen: it keeps the screen on, opens KidsContentActivity and finishes at
 * once. As a result, it normally never remains on the back stack.
 */
package com.pribenia.flix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager

class KidsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Mantém a tela ligada
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Encaminha para a KidsContentActivity, que exibe o catálogo infantil.
        val intent = Intent(this, KidsContentActivity::class.java).apply {
            // CLEAR_TOP reuses a KidsContentActivity already in the task and removes the
            // activities above it.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back only finishes this activity, and other keys get the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
