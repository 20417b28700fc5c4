package x;

/**
 * Shadow room around a rounded card (AppHelpers.resetValues): the shadow size on each side, plus, when the
 * card keeps its content clear of the corners, the part of the corner radius a 45-degree corner cuts off.
 * The shadow falls lower than it reaches sideways, so the vertical room is one and a half times as large.
 */
public final class ShadowPaddingMath {
    private static final double CORNER_CUT = 1 - Math.cos(Math.toRadians(45));

    private ShadowPaddingMath() {
    }

    public static float horizontalPadding(float shadow, float radius, boolean addCornerRoom) {
        return addCornerRoom ? (float) (shadow + CORNER_CUT * radius) : shadow;
    }

    public static float verticalPadding(float shadow, float radius, boolean addCornerRoom) {
        return addCornerRoom ? (float) (shadow * 1.5f + CORNER_CUT * radius) : shadow * 1.5f;
    }
}
