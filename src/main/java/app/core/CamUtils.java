package app.core;

/**
 * Colour-space constants and sRGB linearisation for the CAM16 colour model (Cam16Color).
 */
public final class CamUtils {
    // linear sRGB (0..100) to XYZ (D65)
    public static final float[][] rgbToXyz = {
            {0.41233894f, 0.35762063f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.9503448f}};

    // XYZ to CAM16 cone responses
    public static final float[][] xyzToCone = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    // CAM16 cone responses back to XYZ
    public static final float[][] coneToXyz = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.0158415f, -0.03412294f, 1.0499644f}};

    private CamUtils() {
    }

    // An sRGB component 0..255 as a linear value 0..100.
    public static float linearize(int component) {
        float normalized = component / 255.0f;
        // 0.04045 separates the linear toe of the sRGB curve from its gamma part.
        if (normalized <= 0.04045f) {
            return normalized / 12.92f * 100.0f;
        }
        // Example: 255 gives 100, 0 gives 0, and 128 gives about 21.6.
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4000000953674316d) * 100.0f;
    }
}
