package app.core;

/**
 * Base type of AnchorLayoutParams; declares no members.
 */
public class BaseLayoutParams {
}
