// Stand-in for com.github.florent37.viewanimator.AnimationBuilder (florent37's ViewAnimator, not
// served by Maven Central): holds the view and the rotation to animate; the shared settings and
// start() go to the owning ViewAnimator.
package com.github.florent37.viewanimator;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class AnimationBuilder {

    private final ViewAnimator mViewAnimator;
    private final View mView;
    private float mRotation;

    AnimationBuilder(ViewAnimator viewAnimator, View view) {
        mViewAnimator = viewAnimator;
        mView = view;
    }

    /**
     * Turns the view from its present rotation to this one, in degrees.
     */
    public AnimationBuilder rotation(float rotation) {
        mRotation = rotation;
        return this;
    }

    public AnimationBuilder duration(long duration) {
        mViewAnimator.duration(duration);
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        mViewAnimator.interpolator(interpolator);
        return this;
    }

    public AnimationBuilder repeatCount(int repeatCount) {
        mViewAnimator.repeatCount(repeatCount);
        return this;
    }

    public AnimationBuilder repeatMode(int repeatMode) {
        mViewAnimator.repeatMode(repeatMode);
        return this;
    }

    public ViewAnimator start() {
        return mViewAnimator.start();
    }

    View getView() {
        return mView;
    }

    ObjectAnimator createAnimator() {
        return ObjectAnimator.ofFloat(mView, "rotation", mRotation);
    }
}
