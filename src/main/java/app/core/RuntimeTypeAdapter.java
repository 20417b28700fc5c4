/*
 * Reads always go through the wrapped delegate. Writes may switch to an adapter for the value's
 * runtime class. When the declared type is a type variable or a Class, Gson's adapter for the
 * object's actual class is used instead of the delegate. The one exception is a purely reflective
 * runtime adapter, which gives way to a non-reflective delegate.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Wrapper de TypeAdapter que detecta o tipo de runtime do valor serializado,
 * delegando para um adapter mais específico quando disponível.
 */
public final class RuntimeTypeAdapter extends TypeAdapter {
    public final Gson gson;
    public final TypeAdapter delegate;
    public final Type declaredType;

    public RuntimeTypeAdapter(Gson gson, TypeAdapter delegate,
                        Type declaredType) {
        this.gson = gson;
        this.delegate = delegate;
        this.declaredType = declaredType;
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        return this.delegate.read(jsonReader);
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        TypeAdapter chosen;
        Type declared = this.declaredType;
        Type runtimeType = declared;
        // Object.class is itself a Class, so this holds for any non-null value whose declared type
        // is a Class or a type variable. A null value keeps the declared type, and the delegate
        // writes it.
        if (obj != null && (declared == Object.class || declared instanceof TypeVariable || (declared instanceof Class))) {
            runtimeType = obj.getClass();
        }
        TypeAdapter adapter = this.delegate;
        // Class objects are unique per class, so a value of exactly the declared class keeps the
        // delegate. For a declared Animal and a value of class Dog, Gson's adapter for Dog is
        // looked up.
        if (runtimeType != declared) {
            TypeAdapter candidate = this.gson.getAdapter(TypeToken.get(runtimeType));
            chosen = candidate;
            // Prefere o adapter declarado quando o do runtime é apenas reflexivo
            if (candidate instanceof ReflectiveTypeAdapterFactory.Adapter) {
                chosen = candidate;
                // A reflective Dog adapter is used only when the delegate is reflective too. A
                // custom delegate for Animal wins over it.
                if (!(adapter instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                    chosen = adapter;
                }
            }
        } else {
            chosen = adapter;
        }
        chosen.write(jsonWriter, obj);
    }
}
