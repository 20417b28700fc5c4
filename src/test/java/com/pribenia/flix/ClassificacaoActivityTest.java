package com.pribenia.flix;

import static com.pribenia.flix.NetplayRoomsActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DrawableUtils;
import app.core.MatchItem;
import app.core.StandingItem;
import app.core.StandingsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/** The sports screen on the stand-in football feed, and a match alert it arms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassificacaoActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // The activity takes its feed base from this property, so it has to be set before any
        // activity is built. It is cleared afterwards so later tests see the default again.
        System.setProperty(DrawableUtils.FEED_BASE_PROPERTY, server.footballBaseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        System.clearProperty(DrawableUtils.FEED_BASE_PROPERTY);
        server.stop();
    }

    private ClassificacaoActivity open() {
        ClassificacaoActivity activity = Robolectric.buildActivity(ClassificacaoActivity.class).setup().get();
        // gamesJson is filled in the background; await polls until it has arrived.
        await(() -> activity.gamesJson != null);
        return activity;
    }

    private static List<String> teams(ClassificacaoActivity activity) {
        List<String> out = new ArrayList<>();
        // Only match and standing rows are kept, so indices here can differ from adapter
        // positions.
        for (Object row : ((StandingsAdapter) activity.recyclerClassificacao.getAdapter()).getItems()) {
            if (row instanceof MatchItem) out.add(((MatchItem) row).item.getHomeTeam() + " x " + ((MatchItem) row).item.getAwayTeam());
            if (row instanceof StandingItem) out.add(((StandingItem) row).item.getTeamName());
        }
        return out;
    }

    private static View findText(View view, String text) {
        // contentEquals compares any CharSequence, so styled (Spanned) labels match as well as
        // plain strings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listsTodaysMatchesAndTheStandings() {
        ClassificacaoActivity activity = open();
        List<String> today = teams(activity);
        assertTrue(today.toString(), today.contains("Flamengo x Palmeiras"));
        assertTrue(today.toString(), today.contains("São Paulo x Corinthians"));

        activity.openSection(ClassificacaoActivity.MenuSection.CLASSIFICACAO, true);
        List<String> table = teams(activity);
        // The table must come out leader first, with all 6 stub teams.
        assertEquals("Flamengo", table.get(0));
        assertEquals(6, table.size());
    }

    @Test
    public void aSecondFavouriteTeamReplacesTheFirst() {
        ClassificacaoActivity activity = open();
        activity.findViewById(R.id.btnConfigJogosClassificacao).performClick();
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picking Palmeiras after Flamengo must leave Palmeiras as the only saved favourite.
        findText(settings, "Flamengo").performClick();
        findText(settings, "Palmeiras").performClick();
        findText(settings, "Salvar").performClick();
        assertEquals("Palmeiras", app.getSharedPreferences("football_game_settings", Context.MODE_PRIVATE)
                .getString("favorite_team", ""));
    }

    @Test
    public void anAlertArmsAnAlarmWhoseReceiverOpensThePlayerOnTheMatchChannel() {
        ClassificacaoActivity activity = open();
        List<String> rows = teams(activity);
        RecyclerView list = activity.recyclerClassificacao;
        // The adapter holds one row ahead of the matches that teams() leaves out, so adapter
        // position = list index + 1.
        int position = 1 + rows.indexOf("São Paulo x Corinthians");
        list.scrollToPosition(position);
        // Robolectric does not lay out the list on its own. Measuring and laying it out at
        // 1920×4000 binds enough rows for findViewHolderForAdapterPosition to return the match
        // row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "Agendar").performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        PendingIntent operation = alarm.operation;
        Intent fired = shadowOf(operation).getSavedIntent();
        // The alarm's PendingIntent must name GameAlarmReceiver. Calling onReceive directly
        // delivers what the alarm would.
        assertEquals(GameAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        new GameAlarmReceiver().onReceive(app, fired);

        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivityTv.class.getName(), player.getComponent().getClassName());
        // The player title uses "×", not the "x" that teams() builds.
        assertEquals("São Paulo × Corinthians", player.getStringExtra("canal_nome"));
        // The match channel's URL must point at the stub's panel host.
        assertTrue(player.getStringExtra("canal_url"), player.getStringExtra("canal_url").startsWith(server.baseUrl() + "/"));
    }

    @Test
    public void withTheFeedDownItShowsItsRecentCopyAndWithoutOneAnError() {
        ClassificacaoActivity first = open();
        // The first open writes the local copy. With the feed then down, the second open must fall
        // back to it.
        first.finish();
        server.setFootballAvailable(false);
        ClassificacaoActivity cached = open();
        TextView source = cached.findViewById(R.id.txtSubtituloClassificacao);
        assertEquals("Fonte: cache de até 2h", source.getText().toString());
        assertTrue(teams(cached).contains("Flamengo x Palmeiras"));

        // Deleting the copy leaves neither feed nor cache, so the error text must show.
        cached.getCacheFile().getValue().delete();
        // Built without open(), since gamesJson never arrives here and open() would wait on it.
        ClassificacaoActivity empty = Robolectric.buildActivity(ClassificacaoActivity.class).setup().get();
        await(() -> empty.txtErroClassificacao.getVisibility() == View.VISIBLE);
        assertEquals("Erro ao carregar jogos da rota", empty.txtErroClassificacao.getText().toString());
    }
}
