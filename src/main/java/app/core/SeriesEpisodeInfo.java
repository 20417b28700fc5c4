package app.core;

/** One episode of a series as listed by the details screen (table episodes / get_series_info). */
public final class SeriesEpisodeInfo {
    public final String id;
    public final int season;
    public final int episode;
    public final String title;
    public final String url;
    public final String logo;

    /**
     * Stored as given, with no null or range checks.
     */
    public SeriesEpisodeInfo(String id, int season, int episode, String title, String url, String logo) {
        this.id = id;
        this.season = season;
        this.episode = episode;
        this.title = title;
        this.url = url;
        this.logo = logo;
    }
}
