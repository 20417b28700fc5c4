package app.core;

import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * Single-method predicate over MenuItemImpl.
 */
public interface Filter
{
  boolean accepts(MenuItemImpl options);
}
