package app.core;

import android.content.Context;
import android.database.Cursor;

import androidx.core.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/** Argument checks the compiled code calls under this name. */
public final class Coroutines {
    private Coroutines() {
    }

    /** Kotlin's AbstractList.checkRangeIndexes. */
    public static void checkRangeIndexes(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    public static void checkNotNull(String message, Object value) {
        Preconditions.checkNotNull(value, message);
    }

    public static void checkNotNullWithMessage(String message, Object value) {
        Preconditions.checkNotNull(value, message);
    }

    /** One saved EPG reminder as the player's guide matches it: the channel's stream id and the start in epoch seconds. */
    public static final class Scheduled {
        public final int streamId;
        public final long start;

        public Scheduled(int streamId, long start) {
            this.streamId = streamId;
            this.start = start;
        }
    }

    /** The reminders of epg_agendamentos still AGENDADO; the stream id is the one Channel reads from the saved URL. */
    public static List<Scheduled> loadScheduled(Context context) {
        ArrayList<Scheduled> out = new ArrayList<>();
        try (Cursor c = LiveDatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(
                "SELECT canal_nome, canal_logo, canal_url, epg_start FROM epg_agendamentos WHERE status=?", new String[]{"AGENDADO"})) {
            while (c.moveToNext()) {
                Channel channel = new Channel(c.isNull(0) ? "" : c.getString(0), c.isNull(1) ? "" : c.getString(1), c.isNull(2) ? "" : c.getString(2), "");
                out.add(new Scheduled(channel.streamId(), c.getLong(3) / 1000L));
            }
        }
        return out;
    }
}
