/*
 * Answers every partial-image decode error with false, so ImageDecoder fails the decode with that
 * exception rather than returning an incomplete image.
 */
package app.core;

import android.graphics.ImageDecoder;

public final class IgnorePartialImageListener implements ImageDecoder.OnPartialImageListener {
    @Override // android.graphics.ImageDecoder.OnPartialImageListener
    public final boolean onPartialImage(ImageDecoder.DecodeException decodeException) {
        return false;
    }
}
