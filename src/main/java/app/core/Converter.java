/*
 * Interface for turning one Glide Resource into another under the given load Options.
 */
package app.core;

public interface Converter {
    com.bumptech.glide.load.engine.Resource convert(com.bumptech.glide.load.engine.Resource task, com.bumptech.glide.load.Options loadOptions);
}
