/*
 * Dropdown for an AppCompatSpinner shown as a modal single-choice AlertDialog rather than an
 * anchored popup. show does nothing until setAdapter has supplied an adapter; it then builds a new
 * dialog each time with the spinner's current selection pre-checked. Choosing an item updates the
 * spinner and dismisses the dialog. Width, offsets and background are ignored, and their getters
 * report 0 or null.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

public final class SpinnerDropdownPopup implements DropdownPopup, DialogInterface.OnClickListener {
    public AlertDialog dialog;
    public DropdownAdapter adapter;
    public CharSequence promptText;
    public final AppCompatSpinner spinner;

    public SpinnerDropdownPopup(AppCompatSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final boolean isShowing() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public final int getHorizontalOffset() {
        return 0;
    }

    @Override
    public final Drawable getBackground() {
        return null;
    }

    @Override
    public final void dismiss() {
        AlertDialog current = this.dialog;
        if (current != null) {
            current.dismiss();
            // Clearing the reference makes isShowing report false and lets the next show create a
            // fresh dialog.
            this.dialog = null;
        }
    }

    @Override
    public final void setPromptText(CharSequence hintText) {
        this.promptText = hintText;
    }

    @Override
    public final void setBackground(Drawable d) {
    }

    @Override
    public final void setVerticalOffset(int px) {
    }

    @Override
    public final void setHorizontalOffset(int px) {
    }

    @Override
    public final void setWidth(int width) {
    }

    @Override
    public final void show(int textDirection, int textAlignment) {
        if (this.adapter == null) {
            return;
        }
        AppCompatSpinner appCompatSpinner2 = this.spinner;
        // Built on the spinner's popup context; the title is set only when prompt text exists.
        AlertDialog.Builder builder = new AlertDialog.Builder(appCompatSpinner2.getPopupContext());
        CharSequence charSequence = this.promptText;
        if (charSequence != null) {
            builder.setTitle(charSequence);
        }
        DropdownAdapter currentAdapter = this.adapter;
        int selectedPosition = appCompatSpinner2.getSelectedItemPosition();
        // A single-choice list that pre-checks the spinner's current selection.
        builder.setSingleChoiceItems(currentAdapter, selectedPosition, this);
        AlertDialog create = builder.create();
        this.dialog = create;
        ListView listView = create.getListView();
        // Text direction and alignment passed to show are applied to the dialog's list before it
        // appears.
        listView.setTextDirection(textDirection);
        listView.setTextAlignment(textAlignment);
        this.dialog.show();
    }

    @Override
    public final int getWidth() {
        return 0;
    }

    @Override
    public final CharSequence getPromptText() {
        return this.promptText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AdapterView adapterView = this.spinner;
        // The spinner's selection changes first; a click is then replayed only when an item click
        // listener is set, with the adapter's id for that position, so which 2 reports position 2
        // and getItemId(2).
        adapterView.setSelection(which);
        if (adapterView.getOnItemClickListener() != null) {
            adapterView.performItemClick(null, which, this.adapter.getItemId(which));
        }
        dismiss();
    }

    @Override
    public final void setAdapter(ListAdapter adapter) {
        // The adapter must be a DropdownAdapter; any other ListAdapter throws a ClassCastException
        // here.
        this.adapter = (DropdownAdapter) adapter;
    }
}
