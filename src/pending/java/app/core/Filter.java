package app.core;

/**
 * Single-method predicate over BrowseOptions.
 */
public interface Filter
{
  boolean accepts(BrowseOptions options);
}
