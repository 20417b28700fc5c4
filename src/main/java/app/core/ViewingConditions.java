package app.core;

/**
 * The viewing conditions of the CAM16 colour model. DEFAULT is the standard one: D65 white point,
 * adapting luminance for a mid-grey (L* 50) background, average surround.
 */
public final class ViewingConditions {
    public static final ViewingConditions DEFAULT = make(new float[]{95.047f, 100.0f, 108.883f},
            (float) (63.66197723675813d * yFromLStar(50.0f) / 100.0d), 50.0f, 2.0f, false);

    public final float adaptingFactor;
    public final float achromaticResponse;
    public final float nbb;
    public final float surroundImpact;
    public final float c;
    public final float nc;
    public final float[] dRgb;
    public final float fl;
    public final float chromaScale;
    public final float z;

    public ViewingConditions(float adaptingFactor, float achromaticResponse, float nbb, float surroundImpact, float c,
            float nc, float[] dRgb, float fl, float chromaScale, float z) {
        this.adaptingFactor = adaptingFactor;
        this.achromaticResponse = achromaticResponse;
        this.nbb = nbb;
        this.surroundImpact = surroundImpact;
        this.c = c;
        this.nc = nc;
        this.dRgb = dRgb;
        this.fl = fl;
        this.chromaScale = chromaScale;
        this.z = z;
    }

    private static float yFromLStar(float lStar) {
        if (lStar > 8.0f) {
            return (float) Math.pow((lStar + 16.0d) / 116.0d, 3.0d) * 100.0f;
        }
        return lStar / 903.2963f * 100.0f;
    }

    private static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }

    public static ViewingConditions make(float[] whitePoint, float adaptingLuminance, float backgroundLStar,
            float surround, boolean discountingIlluminant) {
        float[][] matrix = CamUtils.xyzToCone;
        float rW = whitePoint[0] * matrix[0][0] + whitePoint[1] * matrix[0][1] + whitePoint[2] * matrix[0][2];
        float gW = whitePoint[0] * matrix[1][0] + whitePoint[1] * matrix[1][1] + whitePoint[2] * matrix[1][2];
        float bW = whitePoint[0] * matrix[2][0] + whitePoint[1] * matrix[2][1] + whitePoint[2] * matrix[2][2];
        float f = 0.8f + surround / 10.0f;
        float c = f >= 0.9d ? lerp(0.59f, 0.69f, (f - 0.9f) * 10.0f) : lerp(0.525f, 0.59f, (f - 0.8f) * 10.0f);
        float d = discountingIlluminant ? 1.0f
                : f * (1.0f - 0.2777778f * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f));
        d = d > 1.0d ? 1.0f : d < 0.0d ? 0.0f : d;
        float nc = f;
        float[] rgbD = {d * (100.0f / rW) + 1.0f - d, d * (100.0f / gW) + 1.0f - d, d * (100.0f / bW) + 1.0f - d};
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0d * adaptingLuminance);
        float n = yFromLStar(backgroundLStar) / whitePoint[1];
        float z = 1.48f + (float) Math.sqrt(n);
        float nbb = 0.725f / (float) Math.pow(n, 0.2d);
        float ncb = nbb;
        float[] rgbAFactors = {
                (float) Math.pow(fl * rgbD[0] * rW / 100.0d, 0.42d),
                (float) Math.pow(fl * rgbD[1] * gW / 100.0d, 0.42d),
                (float) Math.pow(fl * rgbD[2] * bW / 100.0d, 0.42d)};
        float[] rgbA = {
                400.0f * rgbAFactors[0] / (rgbAFactors[0] + 27.13f),
                400.0f * rgbAFactors[1] / (rgbAFactors[1] + 27.13f),
                400.0f * rgbAFactors[2] / (rgbAFactors[2] + 27.13f)};
        float aw = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb;
        return new ViewingConditions(n, aw, nbb, ncb, c, nc, rgbD, fl, (float) Math.pow(fl, 0.25d), z);
    }
}
