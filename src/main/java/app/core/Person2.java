/*
 * Holds a person's name, icon, uri, key and two flags, and converts them to and from a Bundle
 * under fixed string keys. Equality and hashing follow the key when one is set, and otherwise fall
 * back to the name text, uri and flags; the icon is never compared.
 */
package app.core;

import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import java.util.Objects;

public final class Person2 {
    public CharSequence name;
    public IconCompat icon;
    public String uri;
    public String key;
    public boolean isBot;
    public boolean isImportant;

    public Person2() {
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("name", this.name);
        IconCompat icon = this.icon;
        // The icon is stored as its own nested bundle, or null when there is none.
        bundle.putBundle("icon", icon != null ? icon.toBundle() : null);
        bundle.putString("uri", this.uri);
        bundle.putString("key", this.key);
        bundle.putBoolean("isBot", this.isBot);
        bundle.putBoolean("isImportant", this.isImportant);
        return bundle;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof Person2)) {
            return false;
        }
        Person2 other = (Person2)object;
        String key = this.key;
        String otherKey = other.key;
        // A key on only one side makes the objects unequal, because the key comparison below sees
        // null against a value.
        boolean bothKeysNull = key == null && otherKey == null;
        if (bothKeysNull) {
            // The names go through Objects.toString, so different CharSequence types with the same
            // text compare equal, and a null name compares as the string "null".
            return Objects.equals(Objects.toString(this.name), Objects.toString(other.name)) && Objects.equals(this.uri, other.uri) && Objects.equals(this.isBot, other.isBot) && Objects.equals(this.isImportant, other.isImportant);
        }
        return Objects.equals(key, otherKey);
    }

    @Override
    public final int hashCode() {
        String key = this.key;
        // Mirrors equals: keyed objects hash by key alone, so equal keys give equal hashes.
        if (key != null) {
            return key.hashCode();
        }
        return Objects.hash(new Object[]{Objects.toString(this.name), this.uri, this.isBot, this.isImportant});
    }

    public static Person2 fromBundle(Bundle bundle) {
        // Missing entries leave the strings and name null and both flags false; the icon is
        // rebuilt only when a nested bundle is present.
        Bundle iconBundle = bundle.getBundle("icon");
        CharSequence charSequence = bundle.getCharSequence("name");
        IconCompat iconCompat = iconBundle != null ? IconCompat.createFromBundle(iconBundle) : null;
        Person2 person = new Person2();
        person.name = charSequence;
        person.icon = iconCompat;
        person.uri = bundle.getString("uri");
        person.key = bundle.getString("key");
        person.isBot = bundle.getBoolean("isBot");
        person.isImportant = bundle.getBoolean("isImportant");
        return person;
    }
}
