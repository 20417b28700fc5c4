package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.Picker;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapts one picker column to a RecyclerView, with one row for each value from minValue to
 * maxValue inclusive.
 */
public final class PickerColumnAdapter extends RecyclerView.Adapter {
    public final int layoutId;
    public final PickerState column;
    public final Picker picker;
    public final int textId;
    public final int columnIndex;

    public PickerColumnAdapter(Picker picker, int i, int i2, int i3) {
        this.picker = picker;
        this.layoutId = i;
        this.columnIndex = i3;
        this.textId = i2;
        this.column = (PickerState) picker.d.get(i3);
    }

    @Override
    public final int getItemCount() {
        PickerState pickerState = this.column;
        if (pickerState == null) {
            return 0;
        }
        // Inclusive range, so min 0 and max 9 give 10 rows.
        return (pickerState.maxValue - pickerState.minValue) + 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
        TextView textView = textViewHolder.title;
        if (textView != null) {
            PickerState pickerState = this.column;
            if (pickerState != null) {
                // Row position is an offset from minValue. The displayedValues array is indexed by
                // the value itself, not the position.
                int i2 = pickerState.minValue + i;
                CharSequence[] charSequenceArr = pickerState.displayedValues;
                if (charSequenceArr == null) {
                    // Without display strings, the value is formatted, for example "%02d" with 5
                    // gives "05".
                    textView.setText(String.format(pickerState.format, Integer.valueOf(i2)));
                } else {
                    textView.setText(charSequenceArr[i2]);
                }
            }
        }
        View view = textViewHolder.itemView;
        Picker picker = this.picker;
        int columnIndex = this.columnIndex;
        // Styles the row as selected only when it matches the column grid's selected position.
        picker.e(view, ((VerticalGridView) picker.c.get(columnIndex)).getSelectedPosition() == i, columnIndex, false);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false);
        int i2 = this.textId;
        // A textId of 0 means the inflated root view is itself the TextView.
        return new TextViewHolder(viewInflate, i2 != 0 ? (TextView) viewInflate.findViewById(i2) : (TextView) viewInflate);
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        ((TextViewHolder) viewHolder).itemView.setFocusable(this.picker.isActivated());
    }
}
