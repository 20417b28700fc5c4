package app.core;

import com.google.gson.internal.LinkedTreeMap;

public final class JsonObjectWrapper extends JsonElement {

    public final LinkedTreeMap members;

    public JsonObjectWrapper() {
        members = new LinkedTreeMap();
    }

    /**
     * Equality and hash depend only on members, so wrappers with equal entries act as the same map
     * key.
     */
    @Override
    public final boolean equals(Object other) {
        return other == this ||
               ((other instanceof JsonObjectWrapper) &&
                ((JsonObjectWrapper) other).members.equals(members));
    }

    @Override
    public final int hashCode() {
        return members.hashCode();
    }
}
