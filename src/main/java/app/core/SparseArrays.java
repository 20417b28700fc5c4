package app.core;

import android.util.LongSparseArray;

/**
 * Empties the given array in place, so every holder of that reference sees size 0; a null argument
 * throws NullPointerException.
 */
public abstract class SparseArrays {

    /**
     * Remove todas as chaves e valores do LongSparseArray recebido no parâmetro.
     * @param array O LongSparseArray que terá seus conteúdos limpos.
     */
    public static void clearArray(LongSparseArray array) {
        // Chama o método 'clear()' no objeto LongSparseArray.
        // Isso esvazia o mapa, tornando 'size()' igual a zero.
        array.clear();
    }
}
