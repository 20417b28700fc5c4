/*
 * Keeps at most one user record in the SQLite table user inside user.db, shared across the process
 * through one lazily created helper. getInstance(Context) builds that helper with double-checked
 * locking on a volatile field. saveUser replaces the stored row inside a transaction. readUser
 * returns the first row as a map of its seven column names to strings, or null when the table is
 * empty. A version change drops the table and recreates it, which discards the stored row.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

import kotlin.Pair;

public final class UserDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Delegates to the static getInstance(Context), so Kotlin and Java callers reach the same
     * helper.
     */
    public static final CompanionHolder Companion = new CompanionHolder(0);
    public static final String DATABASE_NAME = "user.db";
    /**
     * Raising this number makes onUpgrade run, and onUpgrade drops all stored data.
     */
    public static final int DATABASE_VERSION = 1;

    /** What Kotlin callers reach as UserDatabaseHelper.Companion. */
    public static final class CompanionHolder {
        CompanionHolder(int unused) {
        }

        public UserDatabaseHelper getInstance(Context context) {
            return UserDatabaseHelper.getInstance(context);
        }
    }
    /**
     * volatile, so a helper assigned under the lock is seen fully built by threads that take the
     * unlocked fast path.
     */
    private static volatile UserDatabaseHelper instance;

    public UserDatabaseHelper(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context, str, cursorFactory, i);
    }

    /**
     * Returns the current helper without creating one, so it is null until getInstance(Context) or
     * setInstance has run.
     */
    public static final UserDatabaseHelper getInstance() {
        return instance;
    }

    /**
     * The first read takes no lock. The second read inside synchronized stops two threads that
     * both saw null from each building a helper. Only the application context is kept, and any
     * context passed after the first creation is ignored.
     */
    public static UserDatabaseHelper getInstance(Context context) {
        UserDatabaseHelper helper = instance;
        if (helper == null) {
            synchronized (UserDatabaseHelper.class) {
                helper = instance;
                if (helper == null) {
                    helper = new UserDatabaseHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
                    instance = helper;
                }
            }
        }
        return helper;
    }

    /** The stored user row (mac, dns, username, password, vencimento, nome_cliente, whatsapp), or null. */
    @SuppressWarnings("unchecked")
    public final java.util.Map<String, String> getUser() {
        return (java.util.Map<String, String>) readUser();
    }

    /**
     * Replaces the shared helper, so later getInstance calls return this one.
     */
    public static final void setInstance(UserDatabaseHelper instance) {
        UserDatabaseHelper.instance = instance;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // IF NOT EXISTS makes a repeated create harmless. Every user column is TEXT, with an
        // autoincrement id as key.
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS user (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    mac TEXT,\n    dns TEXT,\n    username TEXT,\n    password TEXT,\n    vencimento TEXT,\n    nome_cliente TEXT,\n    whatsapp TEXT\n)");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // Ignores both version numbers and always rebuilds an empty table.
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS user");
        onCreate(sQLiteDatabase);
    }

    public final HashMap readUser() {
        // LIMIT 1 reads only the first row, and because saveUser keeps a single row, that is the
        // stored user.
        Cursor rawQuery = getReadableDatabase().rawQuery("SELECT * FROM user LIMIT 1", null);
        // With an empty table the cursor is closed before returning null.
        if (!rawQuery.moveToFirst()) {
            rawQuery.close();
            return null;
        }
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, and
        // getString gives null for SQL NULL values, so map values may be null.
        String string = rawQuery.getString(rawQuery.getColumnIndexOrThrow("mac"));
        Pair pair = new Pair("mac", string);
        String string2 = rawQuery.getString(rawQuery.getColumnIndexOrThrow("dns"));
        Pair pair2 = new Pair("dns", string2);
        String string3 = rawQuery.getString(rawQuery.getColumnIndexOrThrow("username"));
        Pair pair3 = new Pair("username", string3);
        String string4 = rawQuery.getString(rawQuery.getColumnIndexOrThrow("password"));
        Pair pair4 = new Pair("password", string4);
        String string5 = rawQuery.getString(rawQuery.getColumnIndexOrThrow("vencimento"));
        Pair pair5 = new Pair("vencimento", string5);
        String string6 = rawQuery.getString(rawQuery.getColumnIndexOrThrow("nome_cliente"));
        Pair pair6 = new Pair("nome_cliente", string6);
        String string7 = rawQuery.getString(rawQuery.getColumnIndexOrThrow("whatsapp"));
        Pair[] pairArr = {pair, pair2, pair3, pair4, pair5, pair6, new Pair("whatsapp", string7)};
        // mapCapacity(7) sizes the HashMap to hold all seven entries without resizing.
        HashMap hashMap = new HashMap(kotlin.collections.MapsKt.mapCapacity(7));
        kotlin.collections.MapsKt.putAll(hashMap, pairArr);
        rawQuery.close();
        return hashMap;
    }

    public final void saveUser(String mac, String dns, String username, String password, String expiration, String clientName, String whatsapp) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // If anything throws before setTransactionSuccessful, endTransaction rolls back, so the
        // old row survives and no half-written state is left.
        writableDatabase.beginTransaction();
        try {
            // Only one user row is kept
            writableDatabase.execSQL("DELETE FROM user");
            // Values go in as bound arguments, and expiration and clientName are stored in the
            // vencimento and nome_cliente columns.
            writableDatabase.execSQL("INSERT INTO user \n(mac, dns, username, password, vencimento, nome_cliente, whatsapp)\nVALUES (?, ?, ?, ?, ?, ?, ?)", new String[]{mac, dns, username, password, expiration, clientName, whatsapp});
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
    }
}
