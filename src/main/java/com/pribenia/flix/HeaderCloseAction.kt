package com.pribenia.flix

// Método finish() que termina e fecha a atividade atual.
internal class HeaderCloseAction(
    private val activity: ClassificacaoActivity
) : () -> Unit {
    /**
     * Closes this screen and returns to the previous one.
     */
    override fun invoke() {
        activity.finish()
    }
}
