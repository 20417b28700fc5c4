/*
 * Holds one mutable static int resource id named androidx_startup.
 */
package app.core;

public abstract class StartupResIds {

    public static int androidx_startup = 2131886113;
}
