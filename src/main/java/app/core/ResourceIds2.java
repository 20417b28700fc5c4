/*
 * Copies the AndroidX view-tree back-pressed-dispatcher-owner id into a mutable static field.
 */
package app.core;

public abstract class ResourceIds2 {
  public static int view_tree_on_back_pressed_dispatcher_owner = androidx.activity.R.id.view_tree_on_back_pressed_dispatcher_owner;
}
