package com.pribenia.flix

import android.content.Context

// Remembers the day on which the expiration notice was closed.
internal class ClosedDayAction(private val activity: Premium4UnifiedActivity, private val closedDay: Long) : () -> Unit {
        /**
         * The day is written asynchronously with apply and overwrites any earlier closed day.
         */
        override fun invoke() {
            activity.getSharedPreferences("expiration_notice", Context.MODE_PRIVATE)
                .edit()
                .putLong("closed_day", closedDay)
                .apply()
        }
    }
