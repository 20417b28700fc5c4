package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.core.Channel;
import app.core.EpgProgram;
import app.core.EpgResult;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StubServer;

/** Now/next of a channel from the provider's get_short_epg, as the live lists and players ask for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EpgManagerTest {
    private StubServer stub;

    @Before
    public void startStub() throws Exception {
        stub = StubServer.start(0);
        // EpgManager's caches live as long as the process; the live screens of other tests fill them.
        for (String name : new String[] {"programCache", "listingsCache"}) {
            java.lang.reflect.Field cache = EpgManager.class.getDeclaredField(name);
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        }
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Asks EpgManager and runs the main looper until its callback came. */
    private EpgResult fetch(int streamId, String user, String pass) throws Exception {
        Channel channel = new Channel("News HD", "", stub.baseUrl() + "/live/demo/demo123/" + streamId + ".ts", "", "News", streamId);
        AtomicReference<EpgResult> got = new AtomicReference<>();
        // A separate flag is needed because a refused account delivers null, which got cannot tell
        // apart from no call.
        boolean[] called = {false};
        EpgManager.fetchEpgAsync(channel, stub.baseUrl(), user, pass, r -> { got.set(r); called[0] = true; return Unit.INSTANCE; });
        // Waits up to 200 × 25 ms = 5 s, idling the main looper so the callback is delivered.
        for (int i = 0; i < 200 && !called[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(called[0]);
        return got.get();
    }

    @Test
    public void nowAndNextOfAChannelComeFromTheProvider() throws Exception {
        String[] titles = {"Jornal da Manhã", "Mundo Agora", "Debate Nacional", "Jornal da Noite"};
        // The stub rotates the four titles by epoch hour. For example, hour 473000 gives 473000 %
        // 4 = 0, "Jornal da Manhã", with "Mundo Agora" next.
        long hour = System.currentTimeMillis() / 1000L / 3600L;
        EpgProgram now = fetch(101, "demo", "demo123").program;
        assertEquals(titles[(int) (hour % 4)], now.title);
        assertEquals(titles[(int) ((hour + 1) % 4)], now.nextTitle);
        // The programme starts on the hour, in epoch seconds.
        assertEquals(hour * 3600L, now.startSec);
        // The same instance must come back from the cache, proving the fetch stored it.
        assertSame(now, EpgManager.getFreshProgram(101));
    }

    @Test
    public void aRefusedAccountGivesNoProgrammeAndCachesNothing() throws Exception {
        // A wrong password yields a null result and leaves nothing cached for the stream.
        assertNull(fetch(102, "demo", "wrong"));
        assertNull(EpgManager.getFreshProgram(102));
    }
}
