/*
 * Abstract Resources base whose constructor passes null to the superclass constructor.
 */
package app.core;

import android.content.res.Resources;

public abstract class DetachedResources extends Resources {
    protected DetachedResources() {
        super(null);
    }
}
