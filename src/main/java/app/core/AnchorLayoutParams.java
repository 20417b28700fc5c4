/*
 * Final subclass of BaseLayoutParams that adds no fields or behaviour.
 */
package app.core;

public final class AnchorLayoutParams extends BaseLayoutParams {}
