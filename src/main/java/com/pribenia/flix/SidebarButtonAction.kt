package com.pribenia.flix

// Seleciona no menu lateral a seção do botão tocado.
internal class SidebarButtonAction(
    private val activity: ClassificacaoActivity,
    private val section: ClassificacaoActivity.MenuSection
) : () -> Unit {
    /**
     * The false flag is passed along unchanged to selectSection.
     */
    override fun invoke() {
        activity.selectSection(section, false)
    }
}
