package app.core;

import android.content.Context;

import java.util.List;

/**
 * Components that create themselves from a Context after their listed dependencies.
 */
public interface Initializer {

    /**
     * Cria o componente.
     *
     * @param context Android Context.
     */
    Object create(Context context);

    /**
     * Retorna as dependências deste inicializador.
     */
    List dependencies();
}
