// Stand-in for com.github.florent37.viewanimator.ViewAnimator (florent37's ViewAnimator, not
// served by Maven Central): the animate(view) ... start() chain SyncActivity uses, run by real
// ObjectAnimators in an AnimatorSet.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {

    private final List<AnimationBuilder> mBuilders = new ArrayList<>();
    private long mDuration = 3000;
    private Interpolator mInterpolator;
    private int mRepeatCount = 0;
    private int mRepeatMode = ValueAnimator.RESTART;
    private AnimatorSet mAnimatorSet;

    public static AnimationBuilder animate(View... views) {
        ViewAnimator viewAnimator = new ViewAnimator();
        return viewAnimator.addAnimationBuilder(views);
    }

    AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        mBuilders.add(builder);
        return builder;
    }

    ViewAnimator duration(long duration) {
        mDuration = duration;
        return this;
    }

    ViewAnimator interpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    ViewAnimator repeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
        return this;
    }

    ViewAnimator repeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
        return this;
    }

    /**
     * Builds one ObjectAnimator per property and view, all sharing duration, interpolator and
     * repetition, and starts them together. An animator still running when its view leaves the
     * window is cancelled, so an endless spinner does not outlive its screen.
     */
    public ViewAnimator start() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder builder : mBuilders) {
            for (ObjectAnimator animator : builder.createAnimators()) {
                animator.setDuration(mDuration);
                // ValueAnimator.INFINITE is -1, so a repeat count of -1 turns until cancelled.
                animator.setRepeatCount(mRepeatCount);
                animator.setRepeatMode(mRepeatMode);
                if (mInterpolator != null) {
                    animator.setInterpolator(mInterpolator);
                }
                animators.add(animator);
            }
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
        for (AnimationBuilder builder : mBuilders) {
            for (View view : builder.getViews()) {
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        cancel();
                    }
                });
            }
        }
        mAnimatorSet.start();
        return this;
    }

    public void cancel() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }
}
