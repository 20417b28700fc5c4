package app.core;

/**
 * Turns raw bytes into an object of the type reported by getType.
 */
public interface Decoder {

  Object decode(byte[] data);

  Class getType();
}
