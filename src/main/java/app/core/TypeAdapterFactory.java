/*
 * Gson factory whose kind chooses the type it serves: arrays, java.util.Date, Object,
 * java.sql.Date, java.sql.Time, java.sql.Timestamp, or enums for any other kind. create returns
 * null for any type outside its case, which Gson reads as a signal to try the next factory.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

public final class TypeAdapterFactory implements com.google.gson.TypeAdapterFactory {
    public final int kind;

    @Override
    public final TypeAdapter create(Gson mg, TypeToken typeToken) {
        TypeAdapter enumTypeAdapter;
        Type type;
        Type type2;
        switch (this.kind) {
            case 0:
                type = typeToken.getType();
                // Accepts both generic arrays such as List<String>[] and plain array classes. The
                // component's adapter is fetched from Gson right away.
                if (!(type instanceof GenericArrayType) && (!(type instanceof Class) || !((Class) type).isArray())) {
                    return null;
                }
                if (type instanceof GenericArrayType) {
                    type2 = ((GenericArrayType) type).getGenericComponentType();
                } else {
                    type2 = ((Class) type).getComponentType();
                }
                enumTypeAdapter = new com.google.gson.internal.bind.ArrayTypeAdapter(mg, mg.getAdapter(TypeToken.get(type2)), com.google.gson.internal.$Gson$Types.getRawType(type2));
                break;
            case 1:
                // Raw types are matched exactly, so a subclass of Date is not served by this case.
                return typeToken.getRawType() == Date.class ? new DateTypeAdapter(2) : null;
            case 2:
                return typeToken.getRawType() == Object.class ? new ObjectTypeAdapter(mg) : null;
            case 3:
                return typeToken.getRawType() == java.sql.Date.class ? new DateTypeAdapter(0) : null;
            case 4:
                return typeToken.getRawType() == Time.class ? new DateTypeAdapter(1) : null;
            case 5:
                if (typeToken.getRawType() != Timestamp.class) {
                    return null;
                }
                // Timestamp handling is delegated to Gson's SQL support factory.
                enumTypeAdapter = com.google.gson.internal.sql.SqlTypesSupport.TIMESTAMP_FACTORY.create(mg, typeToken);
                break;
            default:
                Class rawType3 = typeToken.getRawType();
                // Enum itself is excluded. A constant with its own body is an anonymous subclass
                // whose isEnum is false, so its superclass, the declared enum, is used instead.
                if (!Enum.class.isAssignableFrom(rawType3) || rawType3 == Enum.class) {
                    return null;
                }
                if (!rawType3.isEnum()) {
                    rawType3 = rawType3.getSuperclass();
                }
                enumTypeAdapter = com.google.gson.internal.bind.TypeAdapters.ENUM_FACTORY.create(mg, TypeToken.get(rawType3));
                break;
        }
        return enumTypeAdapter;
    }

    public TypeAdapterFactory(int i) {
        this.kind = i;
    }
}
