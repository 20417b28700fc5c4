package app.core;

import android.view.View;

import com.pribenia.flix.ClassificacaoActivity;

// Ouvinte de clique genérico da tela de classificação.
// Cada instância é vinculada a uma ação via 'action':
//   0 → ação principal da activity
//   demais → finalizar a activity
public final class ClassificacaoClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final ClassificacaoActivity activity;

    public ClassificacaoClickListener(ClassificacaoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        ClassificacaoActivity a = this.activity;
        switch (action) {
            case 0:
                a.handlePrimaryClick();
                break;
            default:
                a.finish();
                break;
        }
    }
}
