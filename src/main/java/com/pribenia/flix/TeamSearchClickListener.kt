/*
 * Handles a click on a team option. It stores the team in the shared Ref, updates the header and
 * rebuilds the option list from the current search text. Each rebuilt option is a focusable
 * TextView whose click goes through ClickDispatcher to a TeamSelectedAction built on the same Ref
 * and header.
 */
package com.pribenia.flix

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.core.ClickDispatcher
import app.core.FocusBackgroundListener
import app.core.OptionKeyListener
import x.AppHelpers
import kotlin.jvm.internal.Ref

class TeamSearchClickListener(
    private val searchInput: EditText,
    private val container: LinearLayout,
    private val headerView: TextView,
    private val activity: ClassificacaoActivity,
    private val teamName: String,
    private val teams: List<String>,
    private val selectedTeam: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(view: View) {
        selectedTeam.element = teamName
        headerView.text = "Time favorito: $teamName"
        val searchText = searchInput.text?.toString().orEmpty()
        // This reads back the value written above, so it always equals teamName; it decides which
        // rebuilt option is highlighted.
        val selected = selectedTeam.element as String
        val onTeamSelected = TeamSelectedAction(selectedTeam, headerView)
        container.removeAllViews()
        val query = AppHelpers.normalizeText(searchText)
        // Both sides are normalized before the substring test, and a blank query keeps all teams.
        val matches = teams.filter { query.isBlank() || AppHelpers.normalizeText(it).contains(query) }
        // Only the first nine matching teams are listed
        for (name in matches.take(9)) {
            val option = TextView(activity)
            option.text = name
            option.setTextColor(-1)
            option.textSize = 14.0f
            option.isFocusable = true
            option.isFocusableInTouchMode = true
            option.isClickable = true
            option.setPadding(activity.dp(12), activity.dp(9), activity.dp(12), activity.dp(9))
            // The highlight compares names ignoring case, so "flamengo" matches a selected
            // "Flamengo".
            option.background = activity.optionBackground(name.equals(selected, ignoreCase = true), false)
            option.onFocusChangeListener = FocusBackgroundListener(activity, name, selected, 1)
            option.setOnClickListener(ClickDispatcher(1, onTeamSelected, name))
            option.setOnKeyListener(OptionKeyListener(option, 2))
            container.addView(option)
        }
    }
}
