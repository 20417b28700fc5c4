/*
 * Requests focus for the given TextView when invoked.
 */
package com.pribenia.flix

import android.widget.TextView

class RetroRomCatalogActivityFocusView(private val view: TextView) : Function0<Unit> { override fun invoke() { view.requestFocus() } }
