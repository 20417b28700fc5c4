package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LiveDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared holder whose methods both route to the static getInstance(Context), so calls through
     * it and direct static calls reach the same helper.
     */
    public static final Companion defaultLimiter = new Companion();
    public static final String DATABASE_NAME = "iptv_catalog.db";
    /**
     * Matches the highest threshold in onUpgrade (i < 25). Raising it makes SQLiteOpenHelper call
     * onUpgrade with the old number, so each new version needs its own block there.
     */
    public static final int DATABASE_VERSION = 25;
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed helper once another thread has published it.
     */
    private static volatile LiveDatabaseHelper instance;

    /** Holder of the one shared helper (the Kotlin companion callers reach as defaultLimiter). */
    public static final class Companion {
        public LiveDatabaseHelper getInstance(Context context) {
            return LiveDatabaseHelper.getInstance(context);
        }

        /**
         * Only forces the shared helper to be created and discards it. This lets a caller prepare
         * it early, for example at startup.
         */
        public void attach(Context context) {
            LiveDatabaseHelper.getInstance(context);
        }
    }

    /**
     * Double-checked locking. The unlocked read handles the common case with no synchronisation,
     * and the second read inside the lock stops two threads that both saw null from each building
     * a helper.
     */
    public static LiveDatabaseHelper getInstance(Context context) {
        LiveDatabaseHelper helper = instance;
        if (helper == null) {
            synchronized (LiveDatabaseHelper.class) {
                helper = instance;
                if (helper == null) {
                    // The application context is stored rather than the caller's, so the
                    // long-lived helper does not keep an Activity or Service alive.
                    helper = new LiveDatabaseHelper(context.getApplicationContext());
                    instance = helper;
                }
            }
        }
        return helper;
    }

    /**
     * Returns null until some call to getInstance(Context) or setInstance has stored a helper, so
     * callers cannot rely on it being set.
     */
    public static final LiveDatabaseHelper getInstance() {
        return instance;
    }

    /**
     * Replaces the shared helper without locking. Later calls to either getInstance return
     * whatever was set here, including null, which makes the next getInstance(Context) build a new
     * one.
     */
    public static final void setInstance(LiveDatabaseHelper liveDatabaseHelper) {
        instance = liveDatabaseHelper;
    }

    /**
     * Table and column names and the type clause are concatenated directly into the SQL. Any
     * failure is swallowed, so the method returns normally whether or not the column was added.
     * Example: for table "movies", column "poster" and type "TEXT DEFAULT ''", the ALTER runs only
     * when table_info lists no column named poster in any letter case.
     */
    public static void addColumnIfMissing(SQLiteDatabase database, String str, String columnName, String columnText) {
        try {
            if (!columnExists(database, str, columnName)) {
                database.execSQL("ALTER TABLE " + str + " ADD COLUMN " + columnName + " " + columnText);
            }
        } catch (Exception ex) {
        }
    }

    // Any failure to inspect the table reports the column as present, so no ALTER is attempted.
    public static boolean columnExists(SQLiteDatabase database, String str, String str2) {
        Cursor rawQuery;
        try {
            rawQuery = database.rawQuery("PRAGMA table_info(" + str + ")", null);
        } catch (Exception exception) {
            return true;
        }
        try {
            boolean found;
            try {
                int columnIndex = rawQuery.getColumnIndex("name");
                // With no "name" field there is nothing to compare against, so the column is
                // treated as present.
                if (columnIndex < 0) {
                    found = true;
                } else {
                    found = false;
                    while (rawQuery.moveToNext()) {
                        // Names are compared ignoring case, matching SQLite's own case-insensitive
                        // column names. "Poster" therefore counts as "poster".
                        if (str2.equalsIgnoreCase(rawQuery.getString(columnIndex))) {
                            found = true;
                            break;
                        }
                    }
                }
            } catch (Throwable t) {
                // Closes the cursor on the error path before rethrowing. The rethrown error is
                // caught below and reported as present.
                kotlin.io.CloseableKt.closeFinally(rawQuery, t);
                throw t;
            }
            // Closes the cursor on the normal path before returning the result.
            kotlin.io.CloseableKt.closeFinally(rawQuery, null);
            return found;
        } catch (Exception exception) {
            return true;
        }
    }

    /**
     * Builds the full current layout for a new database. On an existing one, any table that is
     * already there is kept as it is, even if it lacks newer columns; ensureSchema adds those
     * afterwards.
     */
    public static void createTables(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS live(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  name TEXT,\n  logo TEXT,\n  url TEXT,\n  category TEXT,\n  epg TEXT,\n  stream_id INTEGER DEFAULT 0,\n  epg_channel_id TEXT DEFAULT '',\n  category_id TEXT DEFAULT ''\n)");
        database.execSQL("CREATE TABLE IF NOT EXISTS movies(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  name TEXT,\n  logo TEXT,\n  url TEXT,\n  category TEXT,\n  poster TEXT DEFAULT '',\n  movie_id TEXT DEFAULT '',\n  tmdb_id INTEGER DEFAULT 0\n)");
        database.execSQL("CREATE TABLE IF NOT EXISTS series(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  serie TEXT,\n  logo TEXT,\n  category TEXT,\n  poster TEXT DEFAULT '',\n  rating TEXT DEFAULT '',\n  plot TEXT DEFAULT '',\n  backdrop TEXT DEFAULT '',\n  year TEXT DEFAULT '',\n  tmdb_id INTEGER DEFAULT 0,\n  series_id TEXT DEFAULT ''\n)");
        database.execSQL("CREATE TABLE IF NOT EXISTS episodes(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  serie TEXT,\n  season INTEGER,\n  episode INTEGER,\n  logo TEXT,\n  url TEXT,\n  category TEXT\n)");
        database.execSQL("CREATE TABLE IF NOT EXISTS episodes_watched(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  serie TEXT,\n  season INTEGER,\n  episode INTEGER,\n  watched INTEGER DEFAULT 1,\n  updated_at INTEGER\n)");
        // url is UNIQUE, so a second favourite with the same url fails to insert unless the caller
        // uses a conflict strategy. The same holds for continue_watching below.
        database.execSQL("CREATE TABLE IF NOT EXISTS favorites(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  tipo TEXT NOT NULL,\n  nome TEXT NOT NULL,\n  logo TEXT NOT NULL,\n  url TEXT NOT NULL UNIQUE,\n  category TEXT,\n  criado_em INTEGER\n)");
        database.execSQL("CREATE TABLE IF NOT EXISTS continue_watching(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  tipo TEXT NOT NULL,\n  nome TEXT NOT NULL,\n  logo TEXT NOT NULL,\n  url TEXT NOT NULL UNIQUE,\n  category TEXT,\n  position INTEGER DEFAULT 0,\n  duration INTEGER DEFAULT 0,\n  last_watched INTEGER\n)");
        database.execSQL("CREATE TABLE IF NOT EXISTS epg(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  channel_name TEXT,\n  start_time INTEGER,\n  end_time INTEGER,\n  title TEXT,\n  description TEXT,\n  logo TEXT\n)");
        database.execSQL("CREATE TABLE IF NOT EXISTS jogos_cache(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  data TEXT,\n  json TEXT,\n  atualizado_em INTEGER\n)");
        database.execSQL("CREATE TABLE IF NOT EXISTS epg_agendamentos(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  canal_nome TEXT NOT NULL,\n  canal_logo TEXT,\n  canal_url TEXT NOT NULL,\n  epg_title TEXT,\n  epg_start INTEGER NOT NULL,\n  epg_end INTEGER,\n  status TEXT DEFAULT 'AGENDADO',\n  criado_em INTEGER\n)");
        database.execSQL("CREATE TABLE IF NOT EXISTS live_categories_order(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  nome TEXT,\n  posicao INTEGER DEFAULT 0\n)");
        database.execSQL("CREATE TABLE IF NOT EXISTS movie_categories_order(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  nome TEXT,\n  posicao INTEGER DEFAULT 0\n)");
        database.execSQL("CREATE TABLE IF NOT EXISTS series_categories_order(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  nome TEXT,\n  posicao INTEGER DEFAULT 0\n)");
        // The two catalogue index tables are keyed by content_key text rather than an
        // autoincrement id, so writing the same key again replaces or conflicts with the earlier
        // row instead of adding a new one.
        database.execSQL("CREATE TABLE IF NOT EXISTS movie_catalog_index(\n  content_key TEXT PRIMARY KEY,\n  name TEXT NOT NULL DEFAULT '',\n  logo TEXT NOT NULL DEFAULT '',\n  url TEXT NOT NULL DEFAULT '',\n  category TEXT NOT NULL DEFAULT '',\n  movie_id TEXT NOT NULL DEFAULT '',\n  tmdb_id INTEGER DEFAULT 0,\n  posicao INTEGER DEFAULT 0,\n  updated_at INTEGER DEFAULT 0,\n  is_kids INTEGER NOT NULL DEFAULT 0\n)");
        database.execSQL("CREATE TABLE IF NOT EXISTS series_catalog_index(\n  content_key TEXT PRIMARY KEY,\n  serie TEXT NOT NULL DEFAULT '',\n  poster TEXT NOT NULL DEFAULT '',\n  category TEXT NOT NULL DEFAULT '',\n  series_id TEXT NOT NULL DEFAULT '',\n  tmdb_id INTEGER DEFAULT 0,\n  posicao INTEGER DEFAULT 0,\n  updated_at INTEGER DEFAULT 0,\n  is_kids INTEGER NOT NULL DEFAULT 0\n)");
        database.execSQL("CREATE TABLE IF NOT EXISTS movie_category_counts(category TEXT PRIMARY KEY, total INTEGER NOT NULL DEFAULT 0, posicao INTEGER NOT NULL DEFAULT 0)");
        database.execSQL("CREATE TABLE IF NOT EXISTS series_category_counts(category TEXT PRIMARY KEY, total INTEGER NOT NULL DEFAULT 0, posicao INTEGER NOT NULL DEFAULT 0)");
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_movie_category_counts_pos ON movie_category_counts(posicao, category COLLATE NOCASE)");
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_series_category_counts_pos ON series_category_counts(posicao, category COLLATE NOCASE)");
    }

    /**
     * The three unique indexes are not wrapped in try, so existing duplicate nome values in an
     * order table make this call throw. Each remaining index is guarded separately, so one failure
     * does not stop the others from being built.
     */
    public static void createIndexes(SQLiteDatabase database) {
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_live_categories_order_nome\nON live_categories_order(nome)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_movie_categories_order_nome\nON movie_categories_order(nome)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_series_categories_order_nome\nON series_categories_order(nome)");
        try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_epg_channel_time ON epg(channel_name, start_time, end_time)"); } catch (Exception ignored) {}
        try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_live_name ON live(name COLLATE NOCASE)"); } catch (Exception ignored) {}
        try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_live_stream_id ON live(stream_id)"); } catch (Exception ignored) {}
        try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_movies_category_name ON movies(category, name COLLATE NOCASE)"); } catch (Exception ignored) {}
        try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_movies_name ON movies(name COLLATE NOCASE)"); } catch (Exception ignored) {}
        try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_movies_movie_id ON movies(movie_id)"); } catch (Exception ignored) {}
        try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_movies_tmdb_id ON movies(tmdb_id)"); } catch (Exception ignored) {}
        try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_favorites_tipo_nome ON favorites(tipo, nome COLLATE NOCASE)"); } catch (Exception ignored) {}
        try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_continue_tipo_nome ON continue_watching(tipo, nome COLLATE NOCASE)"); } catch (Exception ignored) {}
        try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_movie_catalog_category_pos ON movie_catalog_index(category, posicao, name COLLATE NOCASE)"); } catch (Exception ignored) {}
        try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_movie_catalog_key ON movie_catalog_index(content_key)"); } catch (Exception ignored) {}
        try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_series_catalog_category_pos ON series_catalog_index(category, posicao, serie COLLATE NOCASE)"); } catch (Exception ignored) {}
        try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_series_catalog_key ON series_catalog_index(content_key)"); } catch (Exception ignored) {}
    }

    /**
     * Called from onCreate, onOpen and onUpgrade, so it must stay repeatable. Tables come first so
     * the column additions have targets, and indexes come last because several of them, such as
     * idx_live_stream_id and idx_movies_movie_id, need columns that may only just have been added.
     */
    public static void ensureSchema(SQLiteDatabase database) {
        createTables(database);
        addColumnIfMissing(database, "movies", "poster", "TEXT DEFAULT ''");
        addColumnIfMissing(database, "movies", "movie_id", "TEXT DEFAULT ''");
        addColumnIfMissing(database, "movies", "tmdb_id", "INTEGER DEFAULT 0");
        addColumnIfMissing(database, "series", "poster", "TEXT DEFAULT ''");
        addColumnIfMissing(database, "series", "rating", "TEXT DEFAULT ''");
        addColumnIfMissing(database, "series", "plot", "TEXT DEFAULT ''");
        addColumnIfMissing(database, "series", "backdrop", "TEXT DEFAULT ''");
        addColumnIfMissing(database, "series", "year", "TEXT DEFAULT ''");
        addColumnIfMissing(database, "series", "tmdb_id", "INTEGER DEFAULT 0");
        addColumnIfMissing(database, "series", "series_id", "TEXT DEFAULT ''");
        addColumnIfMissing(database, "live", "stream_id", "INTEGER DEFAULT 0");
        addColumnIfMissing(database, "live", "epg_channel_id", "TEXT DEFAULT ''");
        addColumnIfMissing(database, "live", "category_id", "TEXT DEFAULT ''");
        addColumnIfMissing(database, "continue_watching", "duration", "INTEGER DEFAULT 0");
        database.execSQL("CREATE TABLE IF NOT EXISTS movie_catalog_index(\n  content_key TEXT PRIMARY KEY,\n  name TEXT NOT NULL DEFAULT '',\n  logo TEXT NOT NULL DEFAULT '',\n  url TEXT NOT NULL DEFAULT '',\n  category TEXT NOT NULL DEFAULT '',\n  movie_id TEXT NOT NULL DEFAULT '',\n  tmdb_id INTEGER DEFAULT 0,\n  posicao INTEGER DEFAULT 0,\n  updated_at INTEGER DEFAULT 0,\n  is_kids INTEGER NOT NULL DEFAULT 0\n)");
        database.execSQL("CREATE TABLE IF NOT EXISTS series_catalog_index(\n  content_key TEXT PRIMARY KEY,\n  serie TEXT NOT NULL DEFAULT '',\n  poster TEXT NOT NULL DEFAULT '',\n  category TEXT NOT NULL DEFAULT '',\n  series_id TEXT NOT NULL DEFAULT '',\n  tmdb_id INTEGER DEFAULT 0,\n  posicao INTEGER DEFAULT 0,\n  updated_at INTEGER DEFAULT 0,\n  is_kids INTEGER NOT NULL DEFAULT 0\n)");
        database.execSQL("CREATE TABLE IF NOT EXISTS movie_category_counts(category TEXT PRIMARY KEY, total INTEGER NOT NULL DEFAULT 0, posicao INTEGER NOT NULL DEFAULT 0)");
        database.execSQL("CREATE TABLE IF NOT EXISTS series_category_counts(category TEXT PRIMARY KEY, total INTEGER NOT NULL DEFAULT 0, posicao INTEGER NOT NULL DEFAULT 0)");
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_movie_category_counts_pos ON movie_category_counts(posicao, category COLLATE NOCASE)");
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_series_category_counts_pos ON series_category_counts(posicao, category COLLATE NOCASE)");
        // The retro cache table and its index share one guard, so if the table cannot be created
        // its index is skipped too, and the column additions and indexes after it still run.
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS retro_catalog_cache (\n    platform_slug TEXT NOT NULL,\n    slug TEXT NOT NULL,\n    title TEXT DEFAULT '',\n    description TEXT DEFAULT '',\n    cover TEXT DEFAULT '',\n    platform TEXT DEFAULT '',\n    genre TEXT DEFAULT '',\n    year TEXT DEFAULT '',\n    size TEXT DEFAULT '',\n    rating TEXT DEFAULT '',\n    downloads TEXT DEFAULT '',\n    page INTEGER DEFAULT 1,\n    query TEXT DEFAULT '',\n    sort_order INTEGER DEFAULT 0,\n    updated_at INTEGER DEFAULT 0,\n    PRIMARY KEY(platform_slug, slug, query)\n)");
            database.execSQL("CREATE INDEX IF NOT EXISTS idx_retro_catalog_cache_platform ON retro_catalog_cache(platform_slug, query, sort_order, updated_at DESC)");
        } catch (Exception ignored) {}
        addColumnIfMissing(database, "movie_catalog_index", "tmdb_id", "INTEGER DEFAULT 0");
        // The column is added with NOT NULL DEFAULT '' because SQLite refuses to add a NOT NULL
        // column without a default to a table that already has rows. Existing rows therefore get
        // ''.
        addColumnIfMissing(database, "movie_catalog_index", "content_key", "TEXT NOT NULL DEFAULT ''");
        addColumnIfMissing(database, "movie_catalog_index", "posicao", "INTEGER DEFAULT 0");
        addColumnIfMissing(database, "movie_catalog_index", "updated_at", "INTEGER DEFAULT 0");
        addColumnIfMissing(database, "series_catalog_index", "tmdb_id", "INTEGER DEFAULT 0");
        addColumnIfMissing(database, "series_catalog_index", "content_key", "TEXT NOT NULL DEFAULT ''");
        addColumnIfMissing(database, "series_catalog_index", "posicao", "INTEGER DEFAULT 0");
        addColumnIfMissing(database, "series_catalog_index", "updated_at", "INTEGER DEFAULT 0");
        addColumnIfMissing(database, "movie_catalog_index", "is_kids", "INTEGER NOT NULL DEFAULT 0");
        addColumnIfMissing(database, "series_catalog_index", "is_kids", "INTEGER NOT NULL DEFAULT 0");
        createIndexes(database);
    }

    @Override
    public final void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Each setting has its own guard, so if one fails, for example write-ahead logging on a
        // read-only or in-memory database, the rest are still applied.
        try { db.enableWriteAheadLogging(); } catch (Exception ignored) {}
        // Makes a locked database wait up to 5000 ms before reporting busy, instead of failing at
        // once when another connection holds the lock.
        try { db.execSQL("PRAGMA busy_timeout=5000"); } catch (Exception ignored) {}
        try { db.execSQL("PRAGMA synchronous=NORMAL"); } catch (Exception ignored) {}
        try { db.execSQL("PRAGMA temp_store=MEMORY"); } catch (Exception ignored) {}
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // createTables and createIndexes also run inside ensureSchema. Because every statement is
        // IF NOT EXISTS or checks first, the repeats leave the database unchanged.
        createTables(database);
        ensureSchema(database);
        createIndexes(database);
    }

    @Override
    public final void onOpen(SQLiteDatabase database) {
        // Running ensureSchema on every open repairs tables or columns that are missing even when
        // the stored version already equals DATABASE_VERSION.
        super.onOpen(database);
        ensureSchema(database);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int i, int i2) {
        if (i < 6) {
            try { database.execSQL("ALTER TABLE live ADD COLUMN epg TEXT"); } catch (Exception ignored) {}
        }
        if (i < 7) {
            database.execSQL("CREATE TABLE IF NOT EXISTS epg(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  channel_name TEXT,\n  start_time INTEGER,\n  end_time INTEGER,\n  title TEXT,\n  description TEXT,\n  logo TEXT\n)");
        }
        if (i < 9) {
            // Drops and recreates favorites with the new layout, discarding its existing rows.
            // This happens only for databases older than version 9.
            try { database.execSQL("DROP TABLE IF EXISTS favorites"); } catch (Exception ignored) {}
            database.execSQL("CREATE TABLE IF NOT EXISTS favorites(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  tipo TEXT NOT NULL,\n  nome TEXT NOT NULL,\n  logo TEXT NOT NULL,\n  url TEXT NOT NULL UNIQUE,\n  category TEXT,\n  criado_em INTEGER\n)");
        }
        if (i < 10) {
            database.execSQL("CREATE TABLE IF NOT EXISTS jogos_cache(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  data TEXT,\n  json TEXT,\n  atualizado_em INTEGER\n)");
        }
        if (i < 11) {
            addColumnIfMissing(database, "series", "poster", "TEXT DEFAULT ''");
            addColumnIfMissing(database, "series", "rating", "TEXT DEFAULT ''");
            addColumnIfMissing(database, "series", "tmdb_id", "INTEGER DEFAULT 0");
        }
        if (i < 12) {
            // Same as favorites: any database older than version 12 loses its continue_watching
            // rows when the table is rebuilt.
            try { database.execSQL("DROP TABLE IF EXISTS continue_watching"); } catch (Exception ignored) {}
            database.execSQL("CREATE TABLE IF NOT EXISTS continue_watching(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  tipo TEXT NOT NULL,\n  nome TEXT NOT NULL,\n  logo TEXT NOT NULL,\n  url TEXT NOT NULL UNIQUE,\n  category TEXT,\n  position INTEGER DEFAULT 0,\n  duration INTEGER DEFAULT 0,\n  last_watched INTEGER\n)");
        }
        if (i < 13) {
            database.execSQL("CREATE TABLE IF NOT EXISTS epg_agendamentos(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  canal_nome TEXT NOT NULL,\n  canal_logo TEXT,\n  canal_url TEXT NOT NULL,\n  epg_title TEXT,\n  epg_start INTEGER NOT NULL,\n  epg_end INTEGER,\n  status TEXT DEFAULT 'AGENDADO',\n  criado_em INTEGER\n)");
        }
        if (i < 14) {
            addColumnIfMissing(database, "series", "plot", "TEXT DEFAULT ''");
            addColumnIfMissing(database, "series", "backdrop", "TEXT DEFAULT ''");
            addColumnIfMissing(database, "series", "year", "TEXT DEFAULT ''");
        }
        if (i < 15) {
            addColumnIfMissing(database, "series", "series_id", "TEXT DEFAULT ''");
        }
        if (i < 16) {
            addColumnIfMissing(database, "movies", "movie_id", "TEXT DEFAULT ''");
            addColumnIfMissing(database, "movies", "tmdb_id", "INTEGER DEFAULT 0");
        }
        if (i < 17) {
            database.execSQL("CREATE TABLE IF NOT EXISTS episodes_watched(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  serie TEXT,\n  season INTEGER,\n  episode INTEGER,\n  watched INTEGER DEFAULT 1,\n  updated_at INTEGER\n)");
        }
        if (i < 18) {
            database.execSQL("CREATE TABLE IF NOT EXISTS movie_categories_order(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  nome TEXT,\n  posicao INTEGER DEFAULT 0\n)");
        }
        if (i < 19) {
            database.execSQL("CREATE TABLE IF NOT EXISTS live_categories_order(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  nome TEXT,\n  posicao INTEGER DEFAULT 0\n)");
            database.execSQL("CREATE TABLE IF NOT EXISTS series_categories_order(\n  id INTEGER PRIMARY KEY AUTOINCREMENT,\n  nome TEXT,\n  posicao INTEGER DEFAULT 0\n)");
        }
        if (i < 20) {
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_live_categories_order_nome\nON live_categories_order(nome)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_movie_categories_order_nome\nON movie_categories_order(nome)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_series_categories_order_nome\nON series_categories_order(nome)");
        }
        if (i < 21) {
            try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_epg_channel_time ON epg(channel_name, start_time, end_time)"); } catch (Exception ignored) {}
            try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_live_name ON live(name COLLATE NOCASE)"); } catch (Exception ignored) {}
        }
        if (i < 22) {
            addColumnIfMissing(database, "live", "stream_id", "INTEGER DEFAULT 0");
            addColumnIfMissing(database, "live", "epg_channel_id", "TEXT DEFAULT ''");
            addColumnIfMissing(database, "live", "category_id", "TEXT DEFAULT ''");
            addColumnIfMissing(database, "continue_watching", "duration", "INTEGER DEFAULT 0");
            // Copies the older epg value into epg_channel_id wherever that column is empty.
            // Example: epg_channel_id '' with epg 'x' becomes 'x'. A non-empty epg_channel_id is
            // kept, and when both are null or empty the result is ''.
            try { database.execSQL("UPDATE live SET epg_channel_id = COALESCE(NULLIF(epg_channel_id, ''), epg, '')"); } catch (Exception ignored) {}
            try { database.execSQL("CREATE INDEX IF NOT EXISTS idx_live_stream_id ON live(stream_id)"); } catch (Exception ignored) {}
        }
        if (i < 23) {
            // Builds every index at once, including those added piecemeal by earlier blocks.
            // Repeats are skipped by IF NOT EXISTS.
            createIndexes(database);
        }
        if (i < 24) {
            addColumnIfMissing(database, "movies", "poster", "TEXT DEFAULT ''");
        }
        if (i < 25) {
            addColumnIfMissing(database, "movies", "tmdb_id", "INTEGER DEFAULT 0");
        }
        // Runs last so that whatever the blocks above left out is created. onOpen then runs it
        // again after the upgrade.
        ensureSchema(database);
    }

    /**
     * Passes the name, cursor factory and version straight to SQLiteOpenHelper. A different name
     * opens a separate database file that this class manages with the same schema logic.
     */
    public LiveDatabaseHelper(Context context, String str, SQLiteDatabase.CursorFactory factory, int i) {
        super(context, str, factory, i);
    }

    /**
     * Uses the fixed file name and current version, which is what getInstance relies on.
     */
    public LiveDatabaseHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
