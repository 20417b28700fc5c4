package com.pribenia.flix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.CreatePlatform;
import app.core.CreateRoomDraft;
import app.core.SearchTextWatcher2;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

/**
 * The platform picker of the create-room flow (TaskRunner2 17): the chosen platform opens the game
 * search, whose typing is debounced by SearchTextWatcher2 and whose pages come from
 * {@link NetplayRoomsActivity#loadGamePage}.
 */
public final class GameSearchClickListener implements DialogInterface.OnClickListener {
    public final NetplayRoomsActivity activity;
    public final CreateRoomDraft draft;
    public final ArrayList<CreatePlatform> platforms;

    public GameSearchClickListener(NetplayRoomsActivity activity, CreateRoomDraft draft, ArrayList<CreatePlatform> platforms) {
        this.activity = activity;
        this.draft = draft;
        this.platforms = platforms;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped row of the platform picker and indexes platforms directly, so the
        // picker's items must be listed in the same order as platforms.
        CreatePlatform platform = platforms.get(which);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(activity.dp(18), activity.dp(8), activity.dp(18), activity.dp(8));
        EditText search = new EditText(activity);
        search.setHint("Buscar jogo");
        search.setSingleLine(true);
        TextView label = new TextView(activity);
        label.setTextColor(Color.GRAY);
        LinearLayout games = new LinearLayout(activity);
        games.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(games);
        content.addView(search);
        content.addView(label);
        // -1 is MATCH_PARENT; the fixed 320 dp height makes the results scroll inside the dialog
        // instead of stretching it.
        content.addView(scroll, new LinearLayout.LayoutParams(-1, activity.dp(320)));
        // These refs are shared by the text watcher and loadGamePage, so typing and paging read
        // and update the same loading flag, counter and queries.
        Ref.BooleanRef loading = new Ref.BooleanRef();
        Ref.IntRef counter = new Ref.IntRef();
        Ref.ObjectRef<String> pendingQuery = new Ref.ObjectRef<>();
        pendingQuery.element = "";
        Ref.ObjectRef<String> shownQuery = new Ref.ObjectRef<>();
        shownQuery.element = "";
        search.addTextChangedListener(new SearchTextWatcher2(games, label, activity, loading, counter, pendingQuery, shownQuery, platform, draft));
        new AlertDialog.Builder(activity)
                .setTitle("Jogo da sala - " + platform.name)
                .setView(content)
                .setNegativeButton("Fechar", null)
                .show();
        // Page 1 with an empty query, matching the empty search box and the empty starting
        // queries, so games are listed before anything is typed.
        NetplayRoomsActivity.loadGamePage(1, games, label, activity, "", loading, counter, shownQuery, platform, draft);
    }
}
