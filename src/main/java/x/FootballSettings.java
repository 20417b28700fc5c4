package x;

/** The sports filter settings of prefs "football_game_settings", as AppHelpers.readFootballSettings reads them. */
public final class FootballSettings {
    public final boolean showBrasileirao;
    public final boolean showCopa;
    public final boolean showPremier;
    public final boolean showBasquete;
    public final boolean showOthers;
    public final String favoriteTeam;

    /**
     * The fields are final, so a settings change needs a new instance.
     */
    public FootballSettings(boolean showBrasileirao, boolean showCopa, boolean showPremier, boolean showBasquete, boolean showOthers, String favoriteTeam) {
        this.showBrasileirao = showBrasileirao;
        this.showCopa = showCopa;
        this.showPremier = showPremier;
        this.showBasquete = showBasquete;
        this.showOthers = showOthers;
        this.favoriteTeam = favoriteTeam;
    }
}
