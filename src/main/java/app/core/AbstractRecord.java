/*
 * Abstract subtype of RecordBase that adds no fields or methods.
 */
package app.core;

public abstract class AbstractRecord extends RecordBase {
}
