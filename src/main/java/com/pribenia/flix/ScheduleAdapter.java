/*
 * List adapter that turns each scheduled entry into a card. A game entry or an EPG alarm becomes
 * an icon, three text lines and a delete button. getView builds a fresh card on every call and
 * ignores convertView. Each card restyles itself on focus through createCardBackground, and delete
 * buttons call back into the activity's deleteGame or deleteEpg. Sizes are given in dp and scaled
 * by the screen density read once at construction.
 */
package com.pribenia.flix;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.core.ActivityFocusListener;
import app.core.CallbackClickListener;
import app.core.ClickDispatcher;
import app.core.EpgScheduleEntry;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.core.GameInfo;
import app.core.GameScheduleEntry;
import app.core.ScheduledAlarm;
import app.core.ScheduleEntry;
import app.core.StringUtils;

public final class ScheduleAdapter extends BaseAdapter {

    public final GameSchedulesActivity activity;
    public final ArrayList<ScheduleEntry> items;
    /**
     * Pixels per dp, used to scale every padding, size and stroke below.
     */
    public final float density;
    /**
     * Day/month then hour:minute in a pt-BR locale, shared by every row.
     */
    public final SimpleDateFormat dateFormat;
    public final int dateColor;

    public ScheduleAdapter(GameSchedulesActivity activity, ArrayList<ScheduleEntry> items) {
        this.activity = activity;
        this.items = items;
        this.density = activity.getResources().getDisplayMetrics().density;
        this.dateFormat = new SimpleDateFormat("dd/MM  HH:mm", new Locale("pt", "BR"));
        // Accent color read once at construction for the date lines.
        this.dateColor = ActivityHelper.accentInkColor();
    }

    @Override public final int getCount() { return items.size(); }
    @Override public final Object getItem(int p) { return items.get(p); }
    /**
     * Positions double as ids, so ids shift when the list changes.
     */
    @Override public final long getItemId(int p) { return p; }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so scrolling builds new view trees each time.
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        // 14 dp horizontal and 12 dp vertical padding; at density 2 that is 28 px and 24 px.
        int p = (int)(14 * density);
        int vp = (int)(12 * density);
        card.setPadding(p, vp, p, vp);
        // The card starts in the unfocused style; its focus listener swaps the background when focus
        // changes.
        card.setBackground(createCardBackground(false));
        card.setFocusable(true);
        card.setFocusableInTouchMode(true);
        card.setClickable(true);
        // Each focus change creates a new drawable rather than reusing the two styles.
        card.setOnFocusChangeListener((v, hasFocus) -> v.setBackground(createCardBackground(hasFocus)));

        ScheduleEntry entry = items.get(position);

        if (entry instanceof GameScheduleEntry) {
            GameScheduleEntry entryGame = (GameScheduleEntry) entry;
            GameInfo game = entryGame.game;
            TextView iconTxt = createIconView("⚽");
            LinearLayout info = new LinearLayout(activity);
            info.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams infoP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            infoP.setMarginStart((int)(10 * density));
            info.setLayoutParams(infoP);
            // The title line reads as home team, a multiplication sign, then away team.
            info.addView(createLabelView(StringUtils.builderOf(game.homeTeam, " × ").append(game.awayTeam).toString(), 0xFFFFFFFF, 14f, Typeface.BOLD));
            info.addView(createLabelView(game.competition, Color.parseColor("#AAAAAA"), 12f, Typeface.NORMAL));
            info.addView(createLabelView("📅 " + dateFormat.format(new Date(game.startTime)) + "  |  📺 " + game.channel, dateColor, 12f, Typeface.NORMAL));
            // The lambda returns Unit.INSTANCE because Function0 must return a value; the deletion
            // itself is left to the activity.
            ImageButton btnDel = createDeleteButton(() -> { activity.deleteGame(game); return Unit.INSTANCE; });
            card.addView(iconTxt); card.addView(info); card.addView(btnDel);
            // Only game cards get a click listener; EPG cards stay clickable but do nothing on
            // click.
            card.setOnClickListener(new ClickDispatcher(5, game, activity));
        } else {
            ScheduleEntry entry2 = entry;
            // An entry of neither type leaves an empty, focusable card.
            if (entry2 instanceof EpgScheduleEntry) {
                ScheduledAlarm alarm = ((EpgScheduleEntry) entry2).alarm;
                TextView iconTxt = createIconView("📺");
                LinearLayout info = new LinearLayout(activity);
                info.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams infoP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                infoP.setMarginStart((int)(10 * density));
                info.setLayoutParams(infoP);
                info.addView(createLabelView(alarm.title, 0xFFFFFFFF, 14f, Typeface.BOLD));
                info.addView(createLabelView(alarm.channelName, Color.parseColor("#AAAAAA"), 12f, Typeface.NORMAL));
                // EPG cards show start and end times as a range.
                info.addView(createLabelView("📅 " + dateFormat.format(new Date(alarm.startTime)) + " – " + dateFormat.format(new Date(alarm.endTime)), dateColor, 12f, Typeface.NORMAL));
                ImageButton btnDel = createDeleteButton(() -> { activity.deleteEpg(alarm); return Unit.INSTANCE; });
                card.addView(iconTxt); card.addView(info); card.addView(btnDel);
            }
        }

        return card;
    }

    // ── Helpers de UI ──────────────────────────────────────────────────────

    public final TextView createIconView(String emoji) {
        TextView tv = new TextView(activity);
        tv.setText(emoji); tv.setTextSize(28f); tv.setGravity(Gravity.CENTER);
        int w = (int)(44 * density);
        // Icons sit in a fixed 44 dp square box, centered by the gravity set above.
        tv.setLayoutParams(new LinearLayout.LayoutParams(w, w));
        return tv;
    }

    public final TextView createLabelView(String text, int color, float sp, int style) {
        TextView tv = new TextView(activity);
        tv.setText(text); tv.setTextColor(color); tv.setTextSize(sp);
        tv.setTypeface(null, style); tv.setMaxLines(2);
        return tv;
    }

    public final GradientDrawable createCardBackground(boolean focused) {
        GradientDrawable bg = StringUtils.newShape(0);
        bg.setCornerRadius(14 * density);
        bg.setColor(Color.parseColor(focused ? "#25253A" : "#1C1C2E"));
        // Stroke is 3 dp when focused and 1 dp otherwise, clamped to at least 1 px. At density
        // 0.75, 1 dp truncates to 0 and becomes 1.
        int stroke = (int)((focused ? 3 : 1) * density);
        // Unfocused cards get a translucent white border, focused ones a solid white one.
        bg.setStroke(stroke >= 1 ? stroke : 1, focused ? 0xFFFFFFFF : Color.parseColor("#33FFFFFF"));
        return bg;
    }

    public final ImageButton createDeleteButton(Function0 onClick) {
        ImageButton btn = new ImageButton(activity);
        btn.setImageResource(android.R.drawable.ic_menu_delete);
        btn.setColorFilter(Color.parseColor("#FF5555"));
        btn.setBackground(activity.createButtonBackground(false));
        btn.setFocusable(true);
        btn.setFocusableInTouchMode(true);
        // The delete button has its own focus handling, separate from the card's.
        btn.setOnFocusChangeListener(new ActivityFocusListener(activity, 1));
        int s = (int)(40 * density);
        btn.setLayoutParams(new LinearLayout.LayoutParams(s, s));
        btn.setOnClickListener(new CallbackClickListener(onClick, 2));
        return btn;
    }
}
