/*
 * JSON object node backed by an insertion-ordered LinkedTreeMap of members; equality and hash
 * depend only on those members, and deep copies rebuild the map entry by entry.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;
import java.util.Map;

public final class JsonObjectWrapper extends JsonElement {

    public final LinkedTreeMap members;

    public JsonObjectWrapper() {
        members = new LinkedTreeMap();
    }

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

    /**
     * Copies the members, each element copied deeply as JsonElement.deepCopy does.
     */
    @Override
    public final JsonObjectWrapper deepCopy() {
        JsonObjectWrapper result = new JsonObjectWrapper();
        for (Object entry : members.entrySet()) {
            Map.Entry member = (Map.Entry) entry;
            // Entries are put in iteration order, so the copy keeps the original key order; each
            // value must be a JsonElement or the cast fails.
            result.members.put(member.getKey(), ((JsonElement) member.getValue()).deepCopy());
        }
        return result;
    }
}
