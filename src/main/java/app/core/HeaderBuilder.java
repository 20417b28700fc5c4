/*
 * Collects header pairs in one flat list, name at an even index and value at the next, then
 * replays them into an OkHttp Headers.Builder on build(). add validates through a throwaway
 * builder before storing; addLenient stores without that check but trims the value.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Headers;

/**
 * Classe: HeaderBuilder
 * Descrição: Utilitário para construir um objeto Headers do OkHttp.
 */
public final class HeaderBuilder {
    public final ArrayList namesAndValues = new ArrayList(20);

    /**
     * Adiciona um par nome-valor, validando ambos.
     */
    public final void add(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        Headers.Companion.getClass();
        // The temporary builder is discarded; it only makes an invalid name or value throw before
        // anything is stored.
        new Headers.Builder().add(name, value);
        this.addLenient(name, value);
    }

    public final void addLenient(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        this.namesAndValues.add(name);
        this.namesAndValues.add(kotlin.text.StringsKt.trim((CharSequence) value).toString());
    }

    public final Headers build() {
        Headers.Builder builder = new Headers.Builder();
        for (int i = 0; i < this.namesAndValues.size(); i += 2) {
            builder.addLenient$okhttp((String) this.namesAndValues.get(i), (String) this.namesAndValues.get(i + 1));
        }
        return builder.build();
    }

    public final void removeAll(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        int i = 0;
        while (i < this.namesAndValues.size()) {
            if (name.equalsIgnoreCase((String) this.namesAndValues.get(i))) {
                this.namesAndValues.remove(i);
                this.namesAndValues.remove(i);
                // The next pair shifts into index i, so stepping back 2 before the +2 rechecks it;
                // e.g. [A,1,A,2] with name a becomes empty.
                i -= 2;
            }
            i += 2;
        }
    }
}
