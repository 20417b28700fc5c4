/*
 * Holds six static int identifiers for fragment enter and exit animations, paired for close, fade
 * and open transitions.
 */
package app.core;

public abstract class FragmentAnimRes {

    public static int fragment_close_enter = 2130837504;

    public static int fragment_close_exit = 2130837505;

    public static int fragment_fade_enter = 2130837506;

    public static int fragment_fade_exit = 2130837507;

    public static int fragment_open_enter = 2130837508;

    public static int fragment_open_exit = 2130837509;
}
