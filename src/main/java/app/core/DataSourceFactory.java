package app.core;

/**
 * Marker type joining data sources with Lifecycle; adds no members.
 */
public interface DataSourceFactory extends kotlin.Function<Object> {
}
