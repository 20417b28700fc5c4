package app.core;

/**
 * The main section last navigated to: "live", "movies", "series" or "home".
 */
public final class NavigationState {
    /**
     * Volatile so that a section set on one thread is seen on others.
     */
    private static volatile String currentSection = "home";

    private NavigationState() {
    }

    public static void setCurrentSection(String section) {
        currentSection = section;
    }
}
