/*
 * Sets a status message asking the user to wait before querying the catalog again.
 */
package com.pribenia.flix

class RetroRomCatalogActivityShowWaitStatus(private val activity: RetroRomCatalogActivity) : Function0<Unit> { override fun invoke() { activity.statusView.text = "Aguarde para consultar o catalogo de novo" } }
