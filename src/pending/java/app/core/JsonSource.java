package app.core;

/**
 * Classe: JsonSource
 * Descrição: Fonte de JSON com rótulo, tipo, chave e conteúdo.
 */
public final class JsonSource {

    public final String label;
    public final String type;
    public final String key;
    public final String jsonText;

    /**
     * Construtor para JsonSource.
     *
     * @param label    O rótulo da fonte.
     * @param type     Tipo da fonte.
     * @param key      A chave da fonte.
     * @param jsonText O conteúdo JSON.
     */
    public JsonSource(String label, String type, String key, String jsonText) {
        this.label = label;
        this.type = type;
        this.key = key;
        this.jsonText = jsonText;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof JsonSource)) return false;
        JsonSource that = (JsonSource) other;
        if (!Checks.areEqual(this.label, that.label)) return false;
        if (!Checks.areEqual(this.type, that.type)) return false;
        if (!Checks.areEqual(this.key, that.key)) return false;
        if (!Checks.areEqual(this.jsonText, that.jsonText)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Throws when label or jsonText is null, even though equals accepts nulls.
        int hash = this.label.hashCode();
        hash = Signal.hashAppend(hash * 31, 31, this.type);
        hash = Signal.hashAppend(hash, 31, this.key);
        hash = hash + this.jsonText.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("JsonSource(label=");
        sb.append(this.label);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", key=");
        sb.append(this.key);
        sb.append(", jsonText=");
        return Signal.appendAndClose(sb, this.jsonText, ")");
    }
}
