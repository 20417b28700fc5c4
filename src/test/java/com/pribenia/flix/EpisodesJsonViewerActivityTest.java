package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cache viewer lists the sources it finds and shows the chosen cache file's items. */
@RunWith(RobolectricTestRunner.class)
public class EpisodesJsonViewerActivityTest {

    @Test
    public void showsAStoredCacheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cache file is written before the activity is built, because the viewer's source list
        // is already filled when setup() returns. Each file appears in it as "Arquivo: " plus its
        // name.
        File cache = new File(app.getFilesDir(), "iptv_cache");
        cache.mkdirs();
        Files.write(new File(cache, "vod.json").toPath(),
                "[{\"name\":\"Filme A\"},{\"name\":\"Filme B\"}]".getBytes(StandardCharsets.UTF_8));
        EpisodesJsonViewerActivity viewer = Robolectric.buildActivity(EpisodesJsonViewerActivity.class).setup().get();
        int index = viewer.sourceAdapter.getPosition("Arquivo: vod.json");
        assertTrue(index >= 0);
        viewer.sourceSpinner.setSelection(index);
        // The spinner's selection only reaches its listener once the main looper runs, so the list
        // is read after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, viewer.list.getAdapter().getCount());
        assertTrue(String.valueOf(viewer.list.getAdapter().getItem(0)).contains("Filme A"));
        assertTrue(String.valueOf(viewer.list.getAdapter().getItem(1)).contains("Filme B"));
    }
}
