/*
 * Empty abstract base; all observer registration and notification comes unchanged from
 * DataSetObservable.
 */
package app.core;

import android.database.DataSetObservable;

public abstract class ObservableDataSetBase extends DataSetObservable {
}
