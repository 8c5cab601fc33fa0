// Stand-in for com.github.florent37.viewanimator.ViewAnimator (florent37's ViewAnimator, not
// served by Maven Central): the animate(view).rotation(...) ... start() chain SyncActivity uses,
// run by a real ObjectAnimator.
package com.github.florent37.viewanimator;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class ViewAnimator {

    private final AnimationBuilder mBuilder;
    private long mDuration = 3000;
    private Interpolator mInterpolator;
    private int mRepeatCount = 0;
    private int mRepeatMode = ValueAnimator.RESTART;
    private ObjectAnimator mAnimator;

    private ViewAnimator(View view) {
        mBuilder = new AnimationBuilder(this, view);
    }

    public static AnimationBuilder animate(View view) {
        return new ViewAnimator(view).mBuilder;
    }

    void duration(long duration) {
        mDuration = duration;
    }

    void interpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    void repeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
    }

    void repeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
    }

    /**
     * Starts the animator with the duration, interpolator and repetition set. If it is still
     * running when its view leaves the window it is cancelled, so an endless spinner does not
     * outlive its screen.
     */
    ViewAnimator start() {
        mAnimator = mBuilder.createAnimator();
        mAnimator.setDuration(mDuration);
        // ValueAnimator.INFINITE is -1, so a repeat count of -1 turns until cancelled.
        mAnimator.setRepeatCount(mRepeatCount);
        mAnimator.setRepeatMode(mRepeatMode);
        if (mInterpolator != null) {
            mAnimator.setInterpolator(mInterpolator);
        }
        mBuilder.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                mAnimator.cancel();
            }
        });
        mAnimator.start();
        return this;
    }

    public void cancel() {
        mAnimator.cancel();
    }
}
