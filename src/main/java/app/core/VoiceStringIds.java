package app.core;

/**
 * Resource ids used by voice search.
 */
public abstract class VoiceStringIds {
    /**
     * Fixed integer resource ids; they must match the generated resource table.
     */
    public static int lb_voice_failure = 2131820544;
    public static int lb_voice_no_input = 2131820545;
    public static int lb_voice_open = 2131820546;
    public static int lb_voice_success = 2131820547;
}
