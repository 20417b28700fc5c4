/*
 * Converts dates between JSON strings and Java date objects for Gson, with one class serving
 * several shapes picked by the kind passed to the constructor. The constructor builds the format
 * state for the kind, and read and write dispatch on the same kind. Kind 0 pairs a date-only
 * SimpleDateFormat with the java.sql.Date helpers, kind 1 pairs a time-of-day format with the
 * java.sql.Time helpers, and kind 2 pairs a list of DateFormats with the java.util.Date branch.
 * Every use of the stored formats happens inside a block synchronized on the adapter, because
 * SimpleDateFormat keeps mutable parse state.
 */
package app.core;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class DateTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory SQL_DATE_FACTORY = new TypeAdapterFactory(3);
    public static final TypeAdapterFactory TIME_FACTORY = new TypeAdapterFactory(4);
    public static final TypeAdapterFactory DATE_FACTORY = new TypeAdapterFactory(1);
    /**
     * Chooses both the format state built in the constructor and the branch taken by read and
     * write, so the two switches must agree for a given kind.
     */
    public final int kind;
    /**
     * Holds either one SimpleDateFormat or an ArrayList of DateFormat, depending on kind; each
     * branch casts it to the shape that kind built.
     */
    public final Object format;

    public DateTypeAdapter(int i) {
        this.kind = i;
        switch (i) {
            case 1:
                // Twelve-hour clock with an AM/PM marker, e.g. a time of 14:05:09 is written as
                // 02:05:09 PM.
                this.format = new SimpleDateFormat("hh:mm:ss a");
                return;
            case 2:
                // Ordered list of candidates: read tries them in list order, and write uses only
                // the first, so US medium date-time is the output format.
                ArrayList arrayList = new ArrayList();
                this.format = arrayList;
                Locale locale = Locale.US;
                arrayList.add(DateFormat.getDateTimeInstance(2, 2, locale));
                // The default-locale format is appended only when the default locale differs from
                // US, so the same format is not tried twice.
                if (!Locale.getDefault().equals(locale)) {
                    arrayList.add(DateFormat.getDateTimeInstance(2, 2));
                }
                // On runtimes reporting major version 9 or above, this explicit US pattern is
                // appended as one more parse candidate.
                if (com.google.gson.internal.JavaVersion.getMajorJavaVersion() >= 9) {
                    arrayList.add(new SimpleDateFormat("MMM d, yyyy h:mm:ss a", locale));
                    return;
                }
                return;
            default:
                // Date-only pattern, e.g. Mar 4, 2021; used for kind 0 and for every kind not
                // listed above.
                this.format = new SimpleDateFormat("MMM d, yyyy");
                return;
        }
    }

    /**
     * Consumes a JSON null and returns null; otherwise parses the text with the single stored
     * format and rewraps its milliseconds as java.sql.Date. ParseException becomes
     * JsonSyntaxException, so Gson reports bad input in its usual way.
     */
    private final Object readSqlDate(JsonReader jsonReader) throws IOException {
        synchronized (this) {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            try {
                return new Date(((SimpleDateFormat) this.format).parse(jsonReader.nextString()).getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }

    /**
     * Same flow as readSqlDate, but the parsed milliseconds are wrapped as java.sql.Time.
     */
    private final Object readTime(JsonReader jsonReader) throws IOException {
        synchronized (this) {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            try {
                return new Time(((SimpleDateFormat) this.format).parse(jsonReader.nextString()).getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }

    /**
     * A null date reaches JsonWriter.value as a null String, which Gson writes as a JSON null.
     */
    private final void writeSqlDate(JsonWriter jsonWriter, Object obj) throws IOException {
        Date date = (Date) obj;
        synchronized (this) {
            jsonWriter.value(date == null ? null : ((SimpleDateFormat) this.format).format((java.util.Date) date));
        }
    }

    private final void writeTime(JsonWriter jsonWriter, Object obj) throws IOException {
        Time time = (Time) obj;
        synchronized (this) {
            jsonWriter.value(time == null ? null : ((SimpleDateFormat) this.format).format((java.util.Date) time));
        }
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        // Kinds 0 and 1 use a single SimpleDateFormat; any other kind expects the ArrayList built
        // for kind 2.
        switch (this.kind) {
            case 0:
                return readSqlDate(jsonReader);
            case 1:
                return readTime(jsonReader);
            default:
                // The string is read once and then tried against each candidate in list order; the
                // first format that parses it wins.
                if (jsonReader.peek() != JsonToken.NULL) {
                    String nextString = jsonReader.nextString();
                    synchronized (this) {
                        for (DateFormat dateFormat : (ArrayList<DateFormat>) this.format) {
                            try {
                                // A candidate that fails throws ParseException, which is swallowed
                                // so that the next one is tried.
                                return dateFormat.parse(nextString);
                            } catch (ParseException unused) {
                            }
                        }
                        try {
                            // When no listed format matches, ISO 8601 is the last attempt, e.g.
                            // 2021-03-04T10:15:30Z; if that also fails, the error carries the
                            // offending text.
                            return com.google.gson.internal.bind.util.ISO8601Utils.parse(nextString, new ParsePosition(0));
                        } catch (ParseException e) {
                            throw new JsonSyntaxException(nextString, e);
                        }
                    }
                }
                // A JSON null token is consumed so the reader moves past it, and null is returned.
                jsonReader.nextNull();
                return null;
        }
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        switch (this.kind) {
            case 0:
                writeSqlDate(jsonWriter, obj);
                return;
            case 1:
                writeTime(jsonWriter, obj);
                return;
            default:
                java.util.Date date = (java.util.Date) obj;
                synchronized (this) {
                    if (date == null) {
                        jsonWriter.nullValue();
                        return;
                    }
                    // Only the first list entry, the US medium date-time format, is used for
                    // output, whatever the default locale.
                    jsonWriter.value(((DateFormat) ((ArrayList) this.format).get(0)).format(date));
                    return;
                }
        }
    }
}
