/*
 * Converts JSON of unknown shape to plain Java values and back using Gson. Reading recursively
 * builds lists, insertion-ordered maps, strings, doubles, booleans and nulls. Writing hands each
 * value to the adapter Gson resolves for its runtime class.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

public final class ObjectTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory(2);
    public final Gson gson;

    public ObjectTypeAdapter(Gson gsonRegistry) {
        this.gson = gsonRegistry;
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        // Switches on the JsonToken ordinal: 0 begin array, 2 begin object, 5 string, 6 number, 7
        // boolean and 8 null. Any other token, such as a name or the end of input, throws
        // IllegalStateException.
        switch (jsonReader.peek().ordinal()) {
            case 0:
                ArrayList arrayList = new ArrayList();
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    // Nested arrays and objects recurse through read, so nesting depth is limited
                    // by the call stack.
                    arrayList.add(read(jsonReader));
                }
                jsonReader.endArray();
                return arrayList;
            case 2:
                // LinkedTreeMap keeps the keys in the order they appear in the document.
                LinkedTreeMap linkedTreeMap = new LinkedTreeMap();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    linkedTreeMap.put(jsonReader.nextName(), read(jsonReader));
                }
                jsonReader.endObject();
                return linkedTreeMap;
            case 5:
                return jsonReader.nextString();
            case 6:
                // Every number comes back as a Double, so 3 reads as 3.0, and longs beyond double
                // precision are rounded.
                Double valueOf = Double.valueOf(jsonReader.nextDouble());
                return valueOf;
            case 7:
                return Boolean.valueOf(jsonReader.nextBoolean());
            case 8:
                jsonReader.nextNull();
                return null;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        if (obj == null) {
            jsonWriter.nullValue();
            return;
        }
        Gson gsonRegistry = this.gson;
        Class<?> cls = obj.getClass();
        TypeAdapter adapter = gsonRegistry.getAdapter(TypeToken.get(cls));
        // When Gson resolves the runtime class back to this adapter, as for a plain Object, an
        // empty object {} is written instead of recursing without end.
        if (adapter instanceof ObjectTypeAdapter) {
            jsonWriter.beginObject();
            jsonWriter.endObject();
            return;
        }
        adapter.write(jsonWriter, obj);
    }
}
