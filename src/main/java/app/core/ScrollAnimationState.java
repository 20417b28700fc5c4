package app.core;

/**
 * The ramp of ListScrollAnimator's auto-scroll (androidx AutoScrollHelper's clamped scroller): the
 * value rises to 0.5 over rampUpDuration after startTime and, once stopTime is set, from
 * 1 - stopValue to 1 over effectiveRampDown.
 */
public final class ScrollAnimationState {
    public int rampUpDuration;
    public int rampDownDuration;
    public float targetVelocityX;
    public float targetVelocityY;
    public long startTime;
    public long deltaTime;
    public long stopTime;
    public float stopValue;
    public int effectiveRampDown;

    public final float valueAt(long currentTime) {
        if (currentTime < this.startTime) {
            return 0.0f;
        }
        // A negative stopTime means no stop yet; the ramp-up then caps at 0.5.
        if (this.stopTime < 0 || currentTime < this.stopTime) {
            return ListScrollAnimator.clamp((currentTime - this.startTime) / (float) this.rampUpDuration, 0.0f, 1.0f) * 0.5f;
        }
        // e.g. stopValue 0.5, effectiveRampDown 500: 250 ms after stopTime gives 0.5 + 0.25 =
        // 0.75.
        return (1.0f - this.stopValue) + this.stopValue * ListScrollAnimator.clamp((currentTime - this.stopTime) / (float) this.effectiveRampDown, 0.0f, 1.0f);
    }
}
