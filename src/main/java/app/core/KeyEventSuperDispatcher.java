package app.core;

import android.view.KeyEvent;

/**
 * Classe: KeyEventSuperDispatcher
 * Descrição: Interface para despachar eventos de tecla para a superclasse/janela.
 */
public interface KeyEventSuperDispatcher {
    /**
     * Despacha o evento de tecla.
     * @param keyEvent O evento de tecla.
     * @return true se o evento foi consumido, false caso contrário.
     */
    boolean superDispatchKeyEvent(KeyEvent keyEvent);
}
