package app.core;

import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * The adapter a spinner hands its popup: a spinner adapter that is also a list adapter.
 */
public abstract class DropdownAdapter implements ListAdapter, SpinnerAdapter {
}
