/*
 * RecyclerView adapter that shows one leanback Picker column as rows of text. Row count and labels
 * come from the column's min, max, static labels and label format. Each bound row's alpha mirrors
 * the picker's own rule, using the VerticalGridView found at this column's index to learn which
 * position is selected.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.Picker;
import androidx.leanback.widget.picker.PickerColumn;
import androidx.recyclerview.widget.RecyclerView;

public final class PickerColumnAdapter extends RecyclerView.Adapter {
    public final int layoutId;
    public final PickerColumn column;
    public final Picker picker;
    public final int textId;
    public final int columnIndex;

    /**
     * Arguments are layout ID, text view ID and column index. The column is read from the picker
     * once, here.
     */
    public PickerColumnAdapter(Picker picker, int i, int i2, int i3) {
        this.picker = picker;
        this.layoutId = i;
        this.columnIndex = i3;
        this.textId = i2;
        this.column = picker.getColumnAt(i3);
    }

    @Override
    public final int getItemCount() {
        PickerColumn pickerState = this.column;
        if (pickerState == null) {
            return 0;
        }
        // The range is inclusive, so min 0 and max 59 give 60 rows. A null column gives 0 rows.
        return (pickerState.getMaxValue() - pickerState.getMinValue()) + 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
        TextView textView = textViewHolder.title;
        if (textView != null) {
            PickerColumn pickerState = this.column;
            if (pickerState != null) {
                // The row position is converted to a column value, for example min 1 and position
                // 2 give value 3.
                int i2 = pickerState.getMinValue() + i;
                CharSequence[] charSequenceArr = pickerState.getStaticLabels();
                if (charSequenceArr == null) {
                    textView.setText(String.format(pickerState.getLabelFormat(), Integer.valueOf(i2)));
                } else {
                    // Static labels are indexed by value, not position, so the array must reach
                    // index max.
                    textView.setText(charSequenceArr[i2]);
                }
            }
        }
        View view = textViewHolder.itemView;
        Picker picker = this.picker;
        int columnIndex = this.columnIndex;
        setAlpha(picker, view, columnGrid(picker, columnIndex).getSelectedPosition() == i, columnIndex);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false);
        int i2 = this.textId;
        // A text ID of 0 means the inflated root is itself the TextView. Otherwise the TextView is
        // looked up inside the root.
        return new TextViewHolder(viewInflate, i2 != 0 ? (TextView) viewInflate.findViewById(i2) : (TextView) viewInflate);
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        ((TextViewHolder) viewHolder).itemView.setFocusable(this.picker.isActivated());
    }

    // Picker keeps its column grids in a package-private list: they are the VerticalGridView
    // children of its R.id.picker row, in column order, with the separators between them.
    private static VerticalGridView columnGrid(Picker picker, int columnIndex) {
        ViewGroup row = picker.findViewById(androidx.leanback.R.id.picker);
        ArrayList<VerticalGridView> grids = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof VerticalGridView) {
                grids.add((VerticalGridView) row.getChildAt(i));
            }
        }
        // Throws IndexOutOfBoundsException if the row holds fewer grids than columnIndex + 1.
        return grids.get(columnIndex);
    }

    // Picker.setOrAnimateAlpha is package-private: the same steps, without animation. A selected row
    // is opaque; another row is half visible in the selected column (or any column while the picker
    // has no focus) and hidden in the others.
    private static void setAlpha(Picker picker, View view, boolean selected, int columnIndex) {
        boolean columnShownAsActivated = columnIndex == picker.getSelectedColumn() || !picker.hasFocus();
        // Any running alpha animation is cancelled first so it cannot overwrite the value set
        // below.
        view.animate().cancel();
        if (selected) {
            view.setAlpha(1f);
        } else {
            view.setAlpha(columnShownAsActivated ? 0.5f : 0f);
        }
    }
}
