/*
 * Gson adapter that forwards read and write to the adapter stored in delegate; while delegate is
 * null, both throw IllegalStateException.
 */
package app.core;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class DelegatingTypeAdapter extends TypeAdapter {
    /**
     * Public and mutable; it must be assigned before the first read or write.
     */
    public TypeAdapter delegate;

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        TypeAdapter jsonTypeAdapter = this.delegate;
        if (jsonTypeAdapter != null) {
            return jsonTypeAdapter.read(jsonReader);
        }
        throw new IllegalStateException();
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        TypeAdapter jsonTypeAdapter = this.delegate;
        if (jsonTypeAdapter != null) {
            jsonTypeAdapter.write(jsonWriter, obj);
            return;
        }
        throw new IllegalStateException();
    }
}
