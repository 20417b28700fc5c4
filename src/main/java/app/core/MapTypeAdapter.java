/*
 * Converts between JSON and java.util.Map values for Gson. The constructor wraps the given key and
 * value adapters, each paired with its type, in RuntimeTypeAdapter, and keeps a provider that
 * supplies the empty map to fill. Reading accepts either a JSON object or an array of key/value
 * pairs and rejects repeated keys. Writing always emits a JSON object whose names are the keys'
 * string form.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.bind.MapTypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

public final class MapTypeAdapter extends TypeAdapter {
    public final ValueProvider2 constructorConstructor;
    public final MapTypeAdapterFactory factory;
    public final RuntimeTypeAdapter keyAdapter;
    public final RuntimeTypeAdapter valueAdapter;

    public MapTypeAdapter(MapTypeAdapterFactory factory, Gson gsonRegistry, Type type, TypeAdapter jsonTypeAdapter, Type type2, TypeAdapter jsonTypeAdapter2, ValueProvider2 constructorConstructorArg) {
        this.factory = factory;
        RuntimeTypeAdapter runtimeAdapter = new RuntimeTypeAdapter(gsonRegistry, jsonTypeAdapter, type);
        this.keyAdapter = runtimeAdapter;
        RuntimeTypeAdapter runtimeAdapter2 = new RuntimeTypeAdapter(gsonRegistry, jsonTypeAdapter2, type2);
        this.valueAdapter = runtimeAdapter2;
        this.constructorConstructor = constructorConstructorArg;
    }

    @Override // com.google.gson.TypeAdapter
    public final Object read(JsonReader in) throws IOException {
        JsonToken jsonTokenType = in.peek();
        if (jsonTokenType == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // A fresh map comes from the provider on every read, and the cast requires that provider
        // to yield a Map.
        Map map = (Map) this.constructorConstructor.get();
        JsonToken arrayToken = JsonToken.BEGIN_ARRAY;
        RuntimeTypeAdapter runtimeAdapter = this.valueAdapter;
        RuntimeTypeAdapter runtimeAdapter2 = this.keyAdapter;
        // Reading goes through the wrapped delegates directly, while write below calls the value
        // wrapper's own write method.
        TypeAdapter valueTypeAdapter = runtimeAdapter.delegate;
        TypeAdapter keyTypeAdapter = runtimeAdapter2.delegate;
        // In array form each entry is itself a two-element array, so [[1,"a"],[2,"b"]] yields keys
        // 1 and 2, each read by the key adapter.
        if (jsonTokenType == arrayToken) {
            in.beginArray();
            while (in.hasNext()) {
                in.beginArray();
                Object step = keyTypeAdapter.read(in);
                // put returns the earlier value when a key is already present, so a second [1,
                // ...] pair throws instead of overwriting the first.
                if (map.put(step, valueTypeAdapter.read(in)) != null) {
                    throw new JsonSyntaxException("duplicate key: " + step);
                }
                in.endArray();
            }
            in.endArray();
        } else {
            in.beginObject();
            while (in.hasNext()) {
                // Lets the key adapter read the property name as if it were an ordinary value, so
                // the key adapter, not a plain string, decides the key's type.
                JsonReaderInternalAccess.INSTANCE.promoteNameToValue(in);
                Object step2 = keyTypeAdapter.read(in);
                if (map.put(step2, valueTypeAdapter.read(in)) != null) {
                    throw new JsonSyntaxException("duplicate key: " + step2);
                }
            }
            in.endObject();
        }
        return map;
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter out, Object source) throws IOException {
        // A null map is written as JSON null, matching the null case in read.
        Map map = (Map) source;
        if (map == null) {
            out.nullValue();
            return;
        }
        this.factory.getClass();
        RuntimeTypeAdapter runtimeAdapter = this.valueAdapter;
        out.beginObject();
        Iterator it2 = map.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it2.next();
            // Keys are written through String.valueOf, so the key adapter is not consulted here, a
            // null key becomes the name "null", and the array form is never produced.
            out.name(String.valueOf(entry.getKey()));
            runtimeAdapter.write(out, entry.getValue());
        }
        out.endObject();
    }
}
