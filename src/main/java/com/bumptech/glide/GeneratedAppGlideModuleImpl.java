package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pribenia.flix.TheFullGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Registers TheFullGlideModule as the app's Glide module. This is the class Glide's annotation
 * processor writes for an AppGlideModule (Glide looks it up by this name); the build has no
 * annotation processor, so it is written out here.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final TheFullGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new TheFullGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
