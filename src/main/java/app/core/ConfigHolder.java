package app.core;

import com.bumptech.glide.load.model.LazyHeaders;

public interface ConfigHolder {
    /**
     * Interface fields are implicitly static and final, so this single LazyHeaders, built once from
     * the builder's default headers, is shared by every implementer.
     */
    LazyHeaders config = new LazyHeaders.Builder().build();
}
