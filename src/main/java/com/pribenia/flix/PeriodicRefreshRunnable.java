/*
 * Polls ClassificacaoActivity once a minute. When the current section is JOGOS_HOJE or AO_VIVO, it
 * reloads data with an empty argument, then reposts itself on the activity's handler.
 */
package com.pribenia.flix;

public final class PeriodicRefreshRunnable implements Runnable {
    public final ClassificacaoActivity activity;

    public PeriodicRefreshRunnable(ClassificacaoActivity classificacaoActivity) {
        this.activity = classificacaoActivity;
    }

    @Override
    public final void run() {
        ClassificacaoActivity classificacaoActivity = this.activity;
        try {
            ClassificacaoActivity.MenuSection menuSection = classificacaoActivity.currentSection;
            if (menuSection == ClassificacaoActivity.MenuSection.JOGOS_HOJE || menuSection == ClassificacaoActivity.MenuSection.AO_VIVO) {
                classificacaoActivity.reloadData("");
            }
        } catch (Exception ignored) {
        }
        // Reposting outside the try keeps the cycle going after a failed reload; nothing in this
        // class stops the cycle.
        classificacaoActivity.handler.postDelayed(this, 60000L);
    }
}
