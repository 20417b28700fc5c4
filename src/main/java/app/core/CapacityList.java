/*
 * Passes the byte count straight to BoundedCollection and adds nothing.
 */
package app.core;

public final class CapacityList extends BoundedCollection {
  public CapacityList(int arrayPoolBytes) {
    super(arrayPoolBytes);
  }
}
