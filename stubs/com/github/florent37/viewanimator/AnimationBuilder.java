// Stand-in for com.github.florent37.viewanimator.AnimationBuilder (florent37's ViewAnimator, not
// served by Maven Central): collects the properties to animate on its views; the shared settings
// and start() go to the owning ViewAnimator.
package com.github.florent37.viewanimator;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final ViewAnimator mViewAnimator;
    private final View[] mViews;
    private final List<String> mProperties = new ArrayList<>();
    private final List<float[]> mValues = new ArrayList<>();

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        mViewAnimator = viewAnimator;
        mViews = views;
    }

    /**
     * Rotation in degrees. One value turns from the view's present rotation to it; more values
     * are passed through in order.
     */
    public AnimationBuilder rotation(float... rotation) {
        mProperties.add("rotation");
        mValues.add(rotation);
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

    View[] getViews() {
        return mViews;
    }

    List<ObjectAnimator> createAnimators() {
        List<ObjectAnimator> animators = new ArrayList<>();
        for (View view : mViews) {
            for (int i = 0; i < mProperties.size(); i++) {
                animators.add(ObjectAnimator.ofFloat(view, mProperties.get(i), mValues.get(i)));
            }
        }
        return animators;
    }
}
