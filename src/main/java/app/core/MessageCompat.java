/*
 * Holds one chat message (text, timestamp, sender, an optional type with a URI, and extras). It
 * converts messages to and from a Bundle form and to the platform
 * Notification.MessagingStyle.Message. toBundles and fromBundles form a round trip keyed by fixed
 * strings. Sender encoding depends on the API level: from API 28 the sender goes through the
 * platform Person, below that through Person2's own bundle.
 */
package app.core;

import android.app.Notification;
import android.app.Person;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public final class MessageCompat {
    public String type;
    public Uri uri;
    /**
     * Never null and owned by this message; fromBundles copies stored extras into it instead of
     * replacing it.
     */
    public final Bundle extras = new Bundle();
    public final CharSequence text;
    public final long timestamp;
    public final Person2 sender;

    public MessageCompat(CharSequence charSequence, long j, Person2 person2) {
        this.text = charSequence;
        this.timestamp = j;
        this.sender = person2;
    }

    /**
     * Produces one Bundle per message, in list order; the list must hold only MessageCompat items,
     * or the cast fails.
     */
    public static Bundle[] toBundles(ArrayList arrayList) {
        Bundle[] bundleArr = new Bundle[arrayList.size()];
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            MessageCompat messageCompat = (MessageCompat) arrayList.get(i);
            messageCompat.getClass();
            Bundle bundle2 = new Bundle();
            CharSequence charSequence = messageCompat.text;
            // A null text leaves out the text key, and fromBundles drops any bundle without it, so
            // such a message does not survive a round trip.
            if (charSequence != null) {
                bundle2.putCharSequence("text", charSequence);
            }
            long j = messageCompat.timestamp;
            bundle2.putLong("time", j);
            Person2 person2 = messageCompat.sender;
            if (person2 != null) {
                // The sender's name is always written, so a reader that cannot rebuild the full
                // person still gets the name.
                bundle2.putCharSequence("sender", person2.name);
                // From API 28 the full sender is stored under sender_person as a platform Person;
                // lower levels store Person2's bundle under person.
                if (Build.VERSION.SDK_INT >= 28) {
                    bundle2.putParcelable("sender_person", MessagingStyleUtils.personToParcelable(PersonConverter.toAndroidPerson(person2)));
                } else {
                    bundle2.putBundle("person", person2.toBundle());
                }
            }
            String str = messageCompat.type;
            if (str != null) {
                bundle2.putString("type", str);
            }
            Uri uri = messageCompat.uri;
            if (uri != null) {
                bundle2.putParcelable("uri", uri);
            }
            Bundle bundle3 = messageCompat.extras;
            if (bundle3 != null) {
                bundle2.putBundle("extras", bundle3);
            }
            bundleArr[i] = bundle2;
        }
        return bundleArr;
    }

    /**
     * Entries that are not Bundles, or that lack text or time, are skipped, so the result can be
     * shorter than the input array.
     */
    public static ArrayList fromBundles(Parcelable[] parcelableArr) {
        MessageCompat messageCompat;
        ArrayList arrayList = new ArrayList(parcelableArr.length);
        for (int i = 0; i < parcelableArr.length; i++) {
            Parcelable parcelable = parcelableArr[i];
            if (parcelable instanceof Bundle) {
                Bundle bundle = (Bundle) parcelable;
                try {
                    if (bundle.containsKey("text") && bundle.containsKey("time")) {
                        Person2 messageSender;
                        // Sender precedence: person first, then sender_person on API 28 and up,
                        // then a name-only Person2 built from sender, otherwise no sender.
                        if (bundle.containsKey("person")) {
                            messageSender = Person2.fromBundle(bundle.getBundle("person"));
                        } else if (bundle.containsKey("sender_person") && Build.VERSION.SDK_INT >= 28) {
                            messageSender = PersonConverter.fromAndroidPerson((Person) bundle.getParcelable("sender_person"));
                        } else if (bundle.containsKey("sender")) {
                            CharSequence charSequence = bundle.getCharSequence("sender");
                            Person2 person2 = new Person2();
                            person2.name = charSequence;
                            person2.icon = null;
                            person2.uri = null;
                            person2.key = null;
                            person2.isBot = false;
                            person2.isImportant = false;
                            messageSender = person2;
                        } else {
                            messageSender = null;
                        }
                        messageCompat = new MessageCompat(bundle.getCharSequence("text"), bundle.getLong("time"), messageSender);
                        // type and uri are restored only when both keys exist; a bundle that has
                        // only type gets neither.
                        if (bundle.containsKey("type") && bundle.containsKey("uri")) {
                            String string = bundle.getString("type");
                            Uri uri = (Uri) bundle.getParcelable("uri");
                            messageCompat.type = string;
                            messageCompat.uri = uri;
                        }
                        if (bundle.containsKey("extras")) {
                            messageCompat.extras.putAll(bundle.getBundle("extras"));
                        }
                    } else {
                        messageCompat = null;
                    }
                } catch (ClassCastException unused) {
                    // A value of the wrong type under any key drops that one entry instead of
                    // failing the whole list.
                    messageCompat = null;
                }
                if (messageCompat != null) {
                    arrayList.add(messageCompat);
                }
            }
        }
        return arrayList;
    }

    public final Notification.MessagingStyle.Message toFrameworkMessage() {
        int i = Build.VERSION.SDK_INT;
        Person person = null;
        CharSequence sequence = null;
        long j = this.timestamp;
        CharSequence charSequence = this.text;
        Person2 person2 = this.sender;
        Notification.MessagingStyle.Message message;
        // API 28 and up attach the sender as a platform Person; lower levels can carry only the
        // sender's name.
        if (i >= 28) {
            if (person2 != null) {
                person = PersonConverter.toAndroidPerson(person2);
            }
            message = MessagingStyleUtils.createMessage(charSequence, j, person);
        } else {
            if (person2 != null) {
                sequence = person2.name;
            }
            message = new Notification.MessagingStyle.Message(charSequence, j, sequence);
        }
        String str = this.type;
        // Data is set whenever type is present, even if uri is null.
        if (str != null) {
            message.setData(str, this.uri);
        }
        return message;
    }
}
