package app.core;

/**
 * Base type of AbstractRecord; declares no members.
 */
public abstract class RecordBase {
}
