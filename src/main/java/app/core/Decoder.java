package app.core;

/**
 * Turns raw bytes into an object of the type reported by getType.
 */
public interface Decoder extends com.bumptech.glide.load.model.ByteArrayLoader.Converter<Object> {

  Object decode(byte[] data);

  Class getType();

  /** Glide's ByteArrayLoader reads a Decoder through these two. */
  @Override
  default Object convert(byte[] model) { return decode(model); }

  @Override
  default Class<Object> getDataClass() { return getType(); }
}
