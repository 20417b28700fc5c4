package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.List;

import app.core.IptvHelper;
import app.core.LiveDatabaseHelper;
import app.core.RecordingEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** Recording the stub's live stream into a picked document folder (a small documents provider). */
@RunWith(RobolectricTestRunner.class)
public class LiveRecordingServiceTest {
    /** The picked folder: documents are files in root, named by their id. */
    public static class Folder extends ContentProvider {
        /**
         * The provider instance is created by Robolectric, so its folder is set through a static
         * before setup.
         */
        static File root;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "video/mp2t"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Create and delete arrive here through DocumentsContract. Only the end of the method
            // name is matched, so a prefix on the name does not matter.
            Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
            Bundle out = new Bundle();
            if (method.endsWith("createDocument")) {
                // A new document's id is its display name, so it maps to a file of that name in
                // root. The file itself appears only when openFile opens it for writing.
                out.putParcelable(DocumentsContract.EXTRA_URI,
                        DocumentsContract.buildDocumentUriUsingTree(uri, extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
            } else if (method.endsWith("deleteDocument")) {
                new File(root, DocumentsContract.getDocumentId(uri)).delete();
            }
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(root, DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        Folder.root = new File(app.getCacheDir(), "drive");
        Folder.root.mkdirs();
        // The authority must match the one in the tree URIs the test hands to the service.
        Robolectric.setupContentProvider(Folder.class, "test.drive");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void record() throws Exception {
        record(new Intent(app, LiveRecordingService.class)
                .putExtra("channel_name", "News HD")
                .putExtra("stream_url", server.baseUrl() + "/live/demo/demo123/101.ts")
                .putExtra("tree_uri", DocumentsContract.buildTreeDocumentUri("test.drive", "rec").toString()));
    }

    private void record(Intent intent) throws Exception {
        // The recording runs on the service's worker thread. join waits up to 10 s and does not
        // fail when that time runs out; the assertions that follow do.
        LiveRecordingService service = Robolectric.buildService(LiveRecordingService.class, intent).create().startCommand(0, 1).get();
        Field worker = LiveRecordingService.class.getDeclaredField("worker");
        worker.setAccessible(true);
        ((Thread) worker.get(service)).join(10000);
    }

    @Test
    public void aRecordingOfTheLiveStreamIsSavedAsAnEntry() throws Exception {
        // The stub's live clip is 6 KB; a live channel runs on, so the stand-in serves it 20 times over.
        Field media = StubServer.class.getDeclaredField("media");
        media.setAccessible(true);
        byte[] clip = (byte[]) media.get(server);
        ByteArrayOutputStream longer = new ByteArrayOutputStream();
        for (int i = 0; i < 20; i++) longer.write(clip);
        media.set(server, longer.toByteArray());
        // The live screen's record button: the first time it asks for the folder, then starts the service.
        ContentAccessRules.invalidate();
        // Dropping the helper singleton makes the inserted row land in a fresh database.
        LiveDatabaseHelper.setInstance(null);
        new CatalogDatabase(app).dbHelper.getWritableDatabase().execSQL(
                "INSERT INTO live (name, logo, url, category, epg, stream_id, epg_channel_id, category_id) VALUES (?, '', ?, 'Noticias', '', 101, '', '')",
                new Object[]{"Canal Noticias", server.baseUrl() + "/live/demo/demo123/101.ts"});
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // This polls at most 100 times with 20 ms sleeps, about 2 s, and does not fail on timeout.
        for (int i = 0; i < 100 && (live.loading || !live.categories.contains("Noticias")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        live.openCategory(live.categories.indexOf("Noticias"));
        for (int i = 0; i < 100 && (live.loading || live.channels.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        live.selectChannel(0);
        live.btnPlayerRecord.performClick();
        // With no folder chosen yet, the record button opens the folder picker instead of
        // recording.
        Intent picker = shadowOf(live).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // Picking the tree is what makes the activity start the service. Robolectric does not run
        // it, so the test runs the captured intent itself.
        shadowOf(live).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri("test.drive", "rec")));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LiveRecordingService.class.getName(), start.getComponent().getClassName());
        record(start);
        List<RecordingEntry> saved = IptvHelper.loadRecordings(app);
        assertEquals(1, saved.size());
        assertEquals("Canal Noticias", saved.get(0).name);
        // The saved size must be every byte served, with nothing lost.
        assertEquals(clip.length * 20L, saved.get(0).sizeBytes);
        // The file name is taken from the channel name in the database, not the intent's "News
        // HD", with the space turned into an underscore.
        assertTrue(saved.get(0).fileName.startsWith("Canal_Noticias_") && saved.get(0).fileName.endsWith(".ts"));
        assertEquals(clip.length * 20L, new File(Folder.root, saved.get(0).fileName).length());
    }

    @Test
    public void aRecordingUnder64KiBIsDropped() throws Exception {
        // A single 6 KB clip is under the 64 KiB floor.
        record();
        assertTrue(IptvHelper.loadRecordings(app).isEmpty());
        // A dropped recording must also delete its document, so the folder ends up empty.
        assertEquals(0, Folder.root.list().length);
    }
}
