/*
 * Interpolates a float from a start value to an end value over a fixed duration measured with
 * SystemClock.uptimeMillis. start() must be called first to set both values and the time window.
 * get() then returns the interpolated value until the window ends, and returns the end value after
 * that. Before start() the end time is zero, so get() returns the default target of 0.
 */
package com.lorrenex.sdk.position.wifarer.sdk.utils;

import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class Animator {

    /**
     * The default duration is in milliseconds and uses an accelerate-decelerate curve.
     */
    private static final long ANIMATION_DURATION = 300;

    private final long duration;
    private long startTime;
    private long endTime;
    private float from;
    private float to;
    private final Interpolator interpolator;

    public Animator() {
        this(ANIMATION_DURATION);
    }

    public Animator(long duration) {
        this(duration, new AccelerateDecelerateInterpolator());
    }

    public Animator(long duration, Interpolator interpolator) {
        this.duration = duration;
        this.interpolator = interpolator;
    }

    public void start(float from, float to) {
        this.from = from;
        this.to = to;
        startTime = SystemClock.uptimeMillis();
        endTime = startTime + duration;
    }

    public void cancel() {
        // An end time of 0 makes isFinished true at once, so get() jumps straight to the target
        // value.
        endTime = 0;
    }

    public boolean isFinished() {
        synchronized (this) {
            return SystemClock.uptimeMillis() >= endTime;
        }
    }

    public float finish() {
        // isFinished compares the current clock, not endTime. If the window has not ended, the
        // interpolator is evaluated at input 1.0.
        return get(endTime);
    }

    public float get() {
        return get(SystemClock.uptimeMillis());
    }

    public float get(long time) {
        synchronized (this) {
            // Finishing is judged on the current clock even when an explicit time is passed. This
            // also avoids dividing by a zero duration, since start+0 is already reached.
            if (isFinished()) {
                return to;
            }
            // With a 300 ms duration and 150 ms elapsed, input is 0.5. The accelerate-decelerate
            // curve maps that to 0.5, so going from 0 to 10 yields 5.
            final float input = (float)(time - startTime) / duration;
            final float factor = interpolator.getInterpolation(input);
            return from + (to - from) * factor;
        }
    }
}
