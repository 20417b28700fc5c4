/*
 * Converts between sRGB colors and the CAM16 appearance model. fromArgb runs the forward model: it
 * linearizes the channels, maps them to XYZ and then to cone responses, applies chromatic
 * adaptation and nonlinear compression, and derives hue, lightness J, chroma and the UCS
 * coordinates. fromJch fills the same fields directly from J, C and h. toArgb reverses the forward
 * steps back through cone space and XYZ to an ARGB int. Both factory methods always use
 * ViewingConditions.DEFAULT, while toArgb takes the conditions as a parameter.
 */
package app.core;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

// represents a CAM16 color under given viewing conditions

public final class Cam16Color {

    // hue angle in degrees, chroma, lightness (J) and J* of the CAM16-UCS space
    public final float hue;
    public final float chroma;
    public final float lightness;
    public final float jstar;

    // a* and b* of the CAM16-UCS space
    public final float labA;
    public final float labB;

    // Converts an ARGB color under the default viewing conditions.
    public static Cam16Color fromArgb(int argb) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float linearR = CamUtils.linearize(Color.red(argb));
        float linearG = CamUtils.linearize(Color.green(argb));
        float linearB = CamUtils.linearize(Color.blue(argb));
        float[][] rgbToXyz = CamUtils.rgbToXyz;
        float x = rgbToXyz[0][0] * linearR + rgbToXyz[0][1] * linearG + rgbToXyz[0][2] * linearB;
        float y = rgbToXyz[1][0] * linearR + rgbToXyz[1][1] * linearG + rgbToXyz[1][2] * linearB;
        float z = rgbToXyz[2][0] * linearR + rgbToXyz[2][1] * linearG + rgbToXyz[2][2] * linearB;
        float[][] xyzToCone = CamUtils.xyzToCone;
        float l = xyzToCone[0][0] * x + xyzToCone[0][1] * y + xyzToCone[0][2] * z;
        float m = xyzToCone[1][0] * x + xyzToCone[1][1] * y + xyzToCone[1][2] * z;
        float s = xyzToCone[2][0] * x + xyzToCone[2][1] * y + xyzToCone[2][2] * z;
        float[] dRgb = viewingConditions.dRgb;
        float rD = dRgb[0] * l;
        float gD = dRgb[1] * m;
        float bD = dRgb[2] * s;
        // Each adapted cone signal x is compressed as 400·F/(F + 27.13), where F =
        // (fl·|x|/100)^0.42. The sign is applied separately, so a negative response stays
        // negative.
        float rAF = (float) Math.pow(viewingConditions.fl * Math.abs(rD) / 100.0, 0.42);
        float gAF = (float) Math.pow(viewingConditions.fl * Math.abs(gD) / 100.0, 0.42);
        float bAF = (float) Math.pow(viewingConditions.fl * Math.abs(bD) / 100.0, 0.42);
        float rA = (Math.signum(rD) * 400f * rAF) / (rAF + 27.13f);
        float gA = (Math.signum(gD) * 400f * gAF) / (gAF + 27.13f);
        float bA = (Math.signum(bD) * 400f * bAF) / (bAF + 27.13f);
        // a is the red-green opponent signal and b the yellow-blue one. u feeds the denominator of
        // t below, and p2 becomes the achromatic response once it is multiplied by nbb.
        float a = (float) (-12.0 * gA + 11.0 * rA + (double) bA) / 11f;
        float b = (float) (rA + gA - 2.0 * bA) / 9f;
        float u = (20f * rA + 20f * gA + 21f * bA) / 20f;
        float p2 = (40f * rA + 20f * gA + 1f * bA) / 20f;
        float atan2 = (float) Math.atan2(b, a);
        float atanDegrees = (atan2 * 180f) / 3.1415927f;
        // atan2 returns angles from -180 to 180 degrees, and negative angles are wrapped into
        // 0..360; for example, -30 becomes 330.
        float hue = atanDegrees < 0f ? atanDegrees + 360f : atanDegrees >= 360f ? atanDegrees - 360f : atanDegrees;
        float hueRadians = (hue * 3.1415927f) / 180f;
        float ac = p2 * viewingConditions.nbb;
        // Lightness is J = 100·(A/achromaticResponse)^(c·z). A color whose A equals
        // viewingConditions.achromaticResponse therefore gets J = 100.
        float j = 100f * (float) Math.pow(ac / viewingConditions.achromaticResponse, viewingConditions.c * viewingConditions.z);
        Math.sqrt(j / 100f);
        // Hues below 20.14 degrees are raised by 360. eHue = 0.25·(cos(h + 2 rad) + 3.8) always
        // lies between 0.7 and 1.2, because cosine stays within -1..1.
        float huePrime = hue < 20.14 ? ((float) (hue + 360)) : hue;
        float eHue = 0.25f * (float) (Math.cos((huePrime * Math.PI) / 180.0 + 2.0) + 3.8);
        float p1 = ((50000f / 13f) * eHue * viewingConditions.nc) * viewingConditions.surroundImpact;
        // t scales the opponent magnitude sqrt(a² + b²) by p1 and divides by u + 0.305. alpha is
        // then t^0.9·(1.64 − 0.29^n)^0.73, where n is adaptingFactor.
        float t = (p1 * (float) Math.sqrt(b * b + a * a)) / (u + 0.305f);
        float alpha = (float) Math.pow(1.6400000000000000 -
                                       Math.pow(0.2900000000000000,
                                                viewingConditions.adaptingFactor),
                                       0.7300000000000000)
                      * (float) Math.pow(t, 0.9000000000000000);
        // Chroma is C = alpha·sqrt(J/100); at J = 25, C is half of alpha. Colorfulness M is C
        // times chromaScale.
        float c = alpha * (float) Math.sqrt(j / 100.0);
        float colorfulness = c * viewingConditions.chromaScale;
        Math.sqrt(alpha * viewingConditions.c / (viewingConditions.achromaticResponse + 4f));
        // UCS colorfulness is ln(1 + 0.0228·M)/0.0228, and 43.85965 is 1/0.0228. a* and b* are
        // then its projections on the hue angle.
        float labM = (float) Math.log(colorfulness * 0.0228f + 1f) * 43.85965f;
        float labA = labM * (float) Math.cos(hueRadians);
        float labB = labM * (float) Math.sin(hueRadians);
        // J* = 1.7·J/(1 + 0.007·J), so J = 100 gives 170/1.7 = 100 and J = 50 gives 85/1.35 ≈
        // 62.96.
        return new Cam16Color(hue, c, j, 1.7f * j / (0.007f * j + 1f), labA, labB);
    }

    public Cam16Color(float hue,
                      float chroma,
                      float lightness,
                      float jstar,
                      float labA,
                      float labB) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.jstar = jstar;
        this.labA = labA;
        this.labB = labB;
    }

    //  creates a CAM16 color from lightness, chroma, and hue

    public static Cam16Color fromJch(float j, float c, float h) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        double jRatio = j / 100.0;
        Math.sqrt(jRatio);
        float achromaticPlusFour = viewingConditions.achromaticResponse + 4f;
        // M is chromaScale times C. a* and b* follow the same logarithmic and polar steps as
        // fromArgb. h is stored exactly as passed, so values outside 0..360 are not wrapped.
        float m = viewingConditions.chromaScale * c;
        Math.sqrt(c / (float) Math.sqrt(jRatio) * viewingConditions.c / achromaticPlusFour);
        float labM = (float) Math.log(m * 0.0228 + 1.0) * 43.85965f;
        double hueRadians = (h * 3.1415927f) / 180f;
        float labA = labM * (float) Math.cos(hueRadians);
        float labB = labM * (float) Math.sin(hueRadians);
        return new Cam16Color(h, c, j, 1.7f * j / (0.007f * j + 1f), labA, labB);
    }

    // converts the CAM16 color under the given viewing conditions to an ARGB int

    public final int toArgb(ViewingConditions viewingConditions) {
        // This inverts C = alpha·sqrt(J/100). Zero lightness would divide by sqrt(0), so zero
        // lightness, like zero chroma, yields alpha 0.
        float alpha = (chroma == 0f || lightness == 0f) ? 0f : chroma / (float) Math.sqrt(lightness / 100.0);
        // Inverts alpha = t^0.9·(1.64 − 0.29^n)^0.73 by dividing out the second factor and raising
        // the quotient to 1/0.9.
        float t = (float) Math.pow(alpha /
                                   Math.pow(
                                           1.6400000000000000 -
                                           Math.pow(0.2900000000000000,
                                                    viewingConditions.adaptingFactor),
                                           0.7300000000000000),
                                   1.0 / 0.9000000000000000);
        float hueRadians = (hue * 3.1415927f) / 180f;
        float eHue = 0.25f * (float) (Math.cos(hueRadians + 2.0) + 3.8);
        // The achromatic response is recovered by inverting J = 100·(A/Aw)^(c·z), giving A =
        // Aw·(J/100)^(1/(c·z)). p2 then divides out nbb.
        float ac = viewingConditions.achromaticResponse *
                   (float) Math.pow(lightness / 100.0, 1.0 / viewingConditions.c / viewingConditions.z);
        float p1 = ((50000f / 13f) * eHue * viewingConditions.nc) * viewingConditions.surroundImpact;
        float p2 = ac / viewingConditions.nbb;
        float hueSin = (float) Math.sin(hueRadians);
        float hueCos = (float) Math.cos(hueRadians);
        // gamma is the opponent magnitude solved from t, p1 and p2, and a and b are its
        // projections onto the hue angle.
        float gamma = ((0.305f + p2) * 23f * t) /
                      (23f * p1 + 11f * t * hueCos + 108f * t * hueSin);
        float a = gamma * hueCos;
        float b = gamma * hueSin;
        // These linear combinations invert the forward mapping from the adapted channels to p2, a
        // and b.
        float r_a = (460f * p2 + 451f * a + 288f * b) / 1403f;
        float g_a = (460f * p2 - 891f * a - 261f * b) / 1403f;
        float b_a = (460f * p2 - 220f * a - 6300f * b) / 1403f;
        // Inverts the compression step: F = 27.13·|x|/(400 − |x|), raised to 1/0.42, then scaled
        // by 100/fl with the sign restored. A magnitude above 400 makes the base negative, and the
        // max clamps it to 0.
        float rCBase = (float) Math.max(0.0, Math.abs(r_a) * 27.13 / (400.0 - Math.abs(r_a)));
        float rC = Math.signum(r_a) * (100f / viewingConditions.fl) * (float) Math.pow(rCBase, 1.0 / 0.4200000000000000);
        float gCBase = (float) Math.max(0.0, Math.abs(g_a) * 27.13 / (400.0 - Math.abs(g_a)));
        float gC = Math.signum(g_a) * (100f / viewingConditions.fl) * (float) Math.pow(gCBase, 1.0 / 0.4200000000000000);
        float bCBase = (float) Math.max(0.0, Math.abs(b_a) * 27.13 / (400.0 - Math.abs(b_a)));
        float bC = Math.signum(b_a) * (100f / viewingConditions.fl) * (float) Math.pow(bCBase, 1.0 / 0.4200000000000000);
        // Dividing by dRgb undoes the chromatic adaptation before the cone-to-XYZ matrix is
        // applied.
        float rF = rC / viewingConditions.dRgb[0];
        float gF = gC / viewingConditions.dRgb[1];
        float bF = bC / viewingConditions.dRgb[2];
        float[][] conetoXYZ = CamUtils.coneToXyz;
        float x = conetoXYZ[0][0] * rF + conetoXYZ[0][1] * gF + conetoXYZ[0][2] * bF;
        float y = conetoXYZ[1][0] * rF + conetoXYZ[1][1] * gF + conetoXYZ[1][2] * bF;
        float z = conetoXYZ[2][0] * rF + conetoXYZ[2][1] * gF + conetoXYZ[2][2] * bF;
        // ColorUtils.XYZToColor returns an opaque color and clamps each sRGB channel to 0..255.
        return ColorUtils.XYZToColor(x, y, z);
    }
}
