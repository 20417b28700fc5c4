package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import app.core.Channel;
import app.core.ClassificacaoData;
import app.core.SportGameItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The saved alerts screen lists a match alert and deleting it cancels its alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameSchedulesActivityTest {

    /**
     * Depth-first search for the first view of the given type, the view itself included. Returns
     * null when there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listsTheAlertAndDeletingItCancelsTheAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        SportGameItem game = new SportGameItem("Brasileirão Série A", "21:00", "12/12/2026", "Agendado", "São Paulo", "Corinthians",
                "", "", "", Arrays.asList("Sport FHD"), "", "", "");
        // The alarm is set 3_600_000 ms (one hour) ahead, so it is still in the future when
        // scheduled.
        GameScheduleHelper.INSTANCE.scheduleGameAlarm(app, game,
                new ClassificacaoData("Sport FHD", "Esportes", "http://127.0.0.1:9/live/u/p/201.ts", "", (Channel) null),
                System.currentTimeMillis() + 3_600_000L);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm is set, so a null next alarm at the end shows this one was cancelled.
        assertEquals(1, alarms.getScheduledAlarms().size());

        GameSchedulesActivity activity = Robolectric.buildActivity(GameSchedulesActivity.class).setup().get();
        ListView list = (ListView) find(activity.getWindow().getDecorView(), ListView.class);
        assertEquals(1, list.getAdapter().getCount());
        // The row is built straight from the adapter. Its first ImageButton is taken as the delete
        // button.
        View row = list.getAdapter().getView(0, null, list);
        find(row, ImageButton.class).performClick();

        assertEquals(0, list.getAdapter().getCount());
        // Deleting must clear both the saved schedule and the AlarmManager entry.
        assertEquals(0, GameScheduleHelper.INSTANCE.loadSchedules(app).size());
        assertNull(alarms.getNextScheduledAlarm());
    }
}
