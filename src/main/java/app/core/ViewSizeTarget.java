/*
 * Works out one view dimension from two candidate lengths, each reduced by the third argument.
 * When neither is positive, it returns the larger screen side if the second length is -2 (wrap
 * content) and no layout is pending, and 0 otherwise. That screen side is kept in a static field
 * shared by all instances, so the display is read only while the field is empty.
 */
package app.core;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * Utilitário para calcular dimensões de uma View.
 */
public final class ViewSizeTarget {
    public static Integer cachedMaxDisplayDimension;
    public android.view.ViewTreeObserver.OnPreDrawListener layoutListener;
    public final ArrayList sizeCallbacks = new ArrayList();
    public final View view;

    public ViewSizeTarget(View view) {
        this.view = view;
    }

    public final int getDimension(int padding, int maxLength, int fallbackLength) {
        // Usa o segundo tamanho descontado, se positivo
        int size = maxLength - fallbackLength;
        // E.g. (500, 300, 20) gives 280 from the second length; (500, -2, 20) falls through to the
        // first and gives 480.
        if (size > 0) return size;

        // Senão, usa o primeiro tamanho descontado, se positivo
        int param = padding - fallbackLength;
        if (param > 0) return param;

        View v = this.view;
        // While a layout is requested, the screen-size fallback is skipped and the result is 0.
        if (!v.isLayoutRequested()) {
            if (maxLength == -2) { // WRAP_CONTENT: usa a maior dimensão da tela
                Log.isLoggable("CustomViewTarget", 4);

                Context context = v.getContext();
                if (cachedMaxDisplayDimension == null) {
                    WindowManager manager = (WindowManager) context.getSystemService("window");
                    com.bumptech.glide.util.Preconditions.checkNotNull(manager, "Argument must not be null");
                    Display display = manager.getDefaultDisplay();
                    Point displaySize = new Point();
                    display.getSize(displaySize);
                    cachedMaxDisplayDimension = Math.max(displaySize.x, displaySize.y);
                }
                return cachedMaxDisplayDimension;
            }
        }
        return 0;
    }
}
