package com.pribenia.flix

// Recarrega os dados da tela a partir do botão do cabeçalho.
internal class HeaderRefreshAction(
    private val activity: ClassificacaoActivity
) : () -> Unit {
    /**
     * Reloads everything, not only the visible list.
     */
    override fun invoke() {
        activity.reloadData()
    }
}
