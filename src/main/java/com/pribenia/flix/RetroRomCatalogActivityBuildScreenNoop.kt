/*
 * A callback that does nothing, for places that require a Function0<Unit>.
 */
package com.pribenia.flix

object RetroRomCatalogActivityBuildScreenNoop : Function0<Unit> { override fun invoke() {} }
