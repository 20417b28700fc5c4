/*
 * Position helpers for a media3 DownloadCursor, built only on getCount, getPosition and
 * moveToPosition. Positions run from -1 (before the first row) to count (after the last row). An
 * empty cursor counts as both before first and after last, and never as first or last.
 */
package app.core;

import androidx.media3.exoplayer.offline.DownloadCursor;

public abstract class CursorUtils {
    public static boolean isAfterLast(DownloadCursor cursor) {
        boolean z = false;
        if (cursor.getCount() == 0) {
            return true;
        }
        if (cursor.getPosition() == cursor.getCount()) {
            z = true;
        }
        return z;
    }

    public static boolean isBeforeFirst(DownloadCursor cursor) {
        boolean z = false;
        if (cursor.getCount() == 0) {
            return true;
        }
        if (cursor.getPosition() == -1) {
            z = true;
        }
        return z;
    }

    public static boolean isFirst(DownloadCursor cursor) {
        return cursor.getPosition() == 0 && cursor.getCount() != 0;
    }

    public static boolean isLast(DownloadCursor cursor) {
        int cnt = cursor.getCount();
        // With 5 rows the last position is 4. With 0 rows the target would be -1, the before-first
        // position, so the count check rules it out.
        return cursor.getPosition() == cnt + -1 && cnt != 0;
    }

    public static boolean moveToFirst(DownloadCursor cursor) {
        return cursor.moveToPosition(0);
    }

    public static boolean moveToLast(DownloadCursor cursor) {
        // On an empty cursor this asks moveToPosition for -1.
        return cursor.moveToPosition(cursor.getCount() - 1);
    }

    public static boolean moveToNext(DownloadCursor cursor) {
        return cursor.moveToPosition(cursor.getPosition() + 1);
    }

    public static boolean moveToPrevious(DownloadCursor cursor) {
        return cursor.moveToPosition(cursor.getPosition() - 1);
    }
}
