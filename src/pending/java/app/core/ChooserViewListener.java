/*
 * A single listener serves an ActivityChooserView for item clicks, button clicks, long clicks and
 * popup dismissal. Clicks compare the view with the chooser's default_activity_button and
 * expand_activities_button, and a view that matches neither throws IllegalArgumentException.
 * onDismiss forwards to the OnDismissListener read from k. It then follows h, its owner and that
 * owner's controller, and sets showing to false.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ActivityChooserView;

/**
 * Listener for handling events on the activity chooser view.
 */
public final class ChooserViewListener implements AdapterView.OnItemClickListener, View.OnClickListener,
        View.OnLongClickListener, PopupWindow.OnDismissListener {

    public final ActivityChooserView chooserView;

    public ChooserViewListener(ActivityChooserView chooserView) {
        this.chooserView = chooserView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position,
            long id) {
        ((BaseAdapter) adapter.getAdapter()).getClass();
        ActivityChooserView chooserView = this.chooserView;
        chooserView.dismissPopup();
        ((Object) chooserView.getDataModel()).getClass();
        throw null;
    }

    @Override
    public final void onClick(View v) {
        ActivityChooserView activityChooserView = this.chooserView;
        FrameLayout defaultButton = activityChooserView.findViewById(androidx.appcompat.R.id.default_activity_button);
        Object dataModel = activityChooserView.getDataModel();
        // The default button dismisses the popup before the data model is read.
        if (v == defaultButton) {
            activityChooserView.dismissPopup();
            dataModel.getClass();
            throw null;
        }
        // The expand button throws IllegalStateException whose message points to setDataModel.
        if (v == activityChooserView.findViewById(androidx.appcompat.R.id.expand_activities_button)) {
            dataModel.getClass();
            throw new IllegalStateException("No data model. Did you call #setDataModel?");
        }
        // Any view other than the two chooser buttons is rejected.
        throw new IllegalArgumentException();
    }

    @Override
    public final boolean onLongClick(View v) {
        ActivityChooserView activityChooserView = this.chooserView;
        // Only the default button accepts long clicks; any other view throws
        // IllegalArgumentException.
        if (v == activityChooserView.findViewById(androidx.appcompat.R.id.default_activity_button)) {
            ((Object) activityChooserView.getDataModel()).getClass();
            throw null;
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final void onDismiss() {
        ActivityChooserView activityChooserView = this.chooserView;
        // The external dismiss listener runs first, before the popup controller's showing state is
        // cleared.
        PopupWindow.OnDismissListener onDismissListener = activityChooserView.k;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        ChooserHolder holder = activityChooserView.h;
        // Each link in the chain h → owner → controller is null-checked, so a missing link skips
        // the showing update without throwing.
        if (holder != null) {
            ChooserActivityModel owner = holder.owner;
            if (owner != null) {
                PopupController popupController = owner.controller;
                if (popupController != null) {
                    popupController.setShowing(false);
                }
            }
        }
    }
}
