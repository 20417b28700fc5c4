/*
 * Holds recent samples, a limit of five, and the time and volume of the last update.
 */
package app.core;

import java.util.ArrayList;

public final class SampleWindow {
    public long lastUpdateMillis;
    public long lastUpdateVolume;
    public final int maxSize = 5;
    public final ArrayList samples = new ArrayList();
}
