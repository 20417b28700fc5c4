package app.core;

import android.app.Person;

/**
 * Converts a Person2 to and from the framework Person (API 28+), field by field.
 */
public abstract class PersonConverter {
    /**
     * android.app.Person.Builder exists only from API 28, so callers must be at that level.
     */
    public static Person toAndroidPerson(Person2 person2) {
        return new Person.Builder()
                .setName(person2.name)
                .setIcon(person2.icon != null ? person2.icon.toIcon() : null)
                .setUri(person2.uri)
                .setKey(person2.key)
                .setBot(person2.isBot)
                .setImportant(person2.isImportant)
                .build();
    }

    public static Person2 fromAndroidPerson(Person person) {
        Person2 person2 = new Person2();
        person2.name = person.getName();
        person2.icon = person.getIcon() != null ? androidx.core.graphics.drawable.IconCompat.createFromIcon(person.getIcon()) : null;
        person2.uri = person.getUri();
        person2.key = person.getKey();
        person2.isBot = person.isBot();
        person2.isImportant = person.isImportant();
        return person2;
    }
}
