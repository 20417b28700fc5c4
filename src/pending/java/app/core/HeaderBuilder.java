package app.core;

import java.util.ArrayList;

import okhttp3.Headers;

/**
 * Classe: HeaderBuilder
 * Descrição: Utilitário para construir um objeto Headers do OkHttp.
 */
public final class HeaderBuilder {
    /**
     * Names and values sit side by side, with the name at even indexes and its value right after
     * it.
     */
    public final ArrayList namesAndValues = new ArrayList(20);

    /**
     * Adiciona um par nome-valor, validando ambos.
     */
    public final void add(String name, String value) {
        Checks.checkParameterNotNull("name", name);
        Checks.checkParameterNotNull("value", value);
        Headers.Companion.getClass();
        HeaderChecks.checkName(name);
        HeaderChecks.checkValue(value, name);
        this.addLenient(name, value);
    }

    /**
     * Skips name and value checks; the value is trimmed before it is stored.
     */
    public final void addLenient(String name, String value) {
        Checks.checkParameterNotNull("name", name);
        Checks.checkParameterNotNull("value", value);
        this.namesAndValues.add(name);
        this.namesAndValues.add(kotlin.text.b.Q(value).toString());
    }

    public final Headers build() {
        return new Headers((String[]) this.namesAndValues.toArray(new String[0]), null);
    }

    public final void removeAll(String name) {
        Checks.checkParameterNotNull("name", name);
        int i = 0;
        while (i < this.namesAndValues.size()) {
            // Names match ignoring case; removing at i twice drops the pair, and the i -= 2 keeps
            // the index on the next pair.
            if (name.equalsIgnoreCase((String) this.namesAndValues.get(i))) {
                this.namesAndValues.remove(i);
                this.namesAndValues.remove(i);
                i -= 2;
            }
            i += 2;
        }
    }
}
