/*
 * Helpers that build or run ObjectAnimator fades and short slides on a View. getAnimation and
 * alpha only build an animator and leave starting it to the caller. animatorUp and animatorRight
 * put their animators in an AnimatorSet and start it at once. animatorUp reports back through the
 * AnimatorL callbacks, and animatorRight waits for another Animator to end.
 */
package com.jd.campus.plugin.newtest.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AnimationUtils {

    /**
     * With repeat the animator runs start to end, then end to start, forever; it never ends by
     * itself and has to be cancelled.
     */
    public static ObjectAnimator getAnimation(View view, String property, float start, float end
            , long duration, boolean repeat) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, start, end);

        animator.setDuration(duration);
        if (repeat) {
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
        }

        return animator;
    }

    //设置上移淡入的动态显示效果，可循环
    public static void animatorUp(final View view, final long duration, final AnimatorL listener,
                                  boolean repeat) {
        // The rise is relative to the current offset: the view moves 10 px up from wherever it
        // sits, so a second call after the first ends lifts it a further 10 px.
        float currenty = view.getTranslationY();
        ObjectAnimator moveUp = ObjectAnimator.
                ofFloat(view, "translationY", currenty, currenty - 10);

        ObjectAnimator showAnim = ObjectAnimator.
                ofFloat(view, "alpha", 0.0F, 1.0F);

        // Only alpha reverses. moveUp keeps the default RESTART mode, so it jumps back to the
        // start position on each cycle. The listener sits on showAnim: the set itself never
        // repeats, so onRepeat comes from showAnim's cycles; with repeat, onFinish is not reached.
        if (repeat) {
            showAnim.setRepeatCount(ObjectAnimator.INFINITE);
            showAnim.setRepeatMode(ObjectAnimator.REVERSE);
            moveUp.setRepeatCount(ObjectAnimator.INFINITE);
        }

        AnimatorSet showAnimatorSet = new AnimatorSet();
        showAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // The set's duration replaces each child's, so both parts last 2000 ms; the duration
        // argument only delays the start.
        showAnimatorSet.setDuration(2000L);
        showAnimatorSet.setStartDelay(duration);
        showAnimatorSet.playTogether(moveUp, showAnim);
        showAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if(listener != null) {
                    listener.onRepeat();
                }
            }
        });
        showAnimatorSet.start();
    }

    public static void animatorUp(final View view, final long duration, final AnimatorL listener) {
        // Without repeat, onFinish fires once, about duration + 2000 ms after the call.
        animatorUp(view, duration, listener, false);
    }

    //设置从屏幕left进入动画效果
    public static void animatorRight(final View view, final Animator after) {
        // Starts 10 px left of the current offset and slides back to it, so the view ends where it
        // began.
        float currentx = view.getTranslationX();
        ObjectAnimator moveRight = ObjectAnimator.
                ofFloat(view, "translationX", currentx - 10, currentx);
        moveRight.setDuration(2000L);

        ObjectAnimator showAnim = ObjectAnimator.
                ofFloat(view, "alpha", 0.0F, 1.0F);
        showAnim.setDuration(2000L);

        AnimatorSet showAnimatorSet = new AnimatorSet();
        // after() adds the given animator to this set and holds moveRight and showAnim until it
        // ends, so starting the set also starts that animator.
        showAnimatorSet.play(moveRight).with(showAnim).after(after);
        showAnimatorSet.start();
    }

    /**
     * getAnimation fixed to alpha; with repeatReverse it pulses between start and end without end.
     */
    public static ObjectAnimator alpha(final View view, float start, float end, long duration
            , boolean repeatReverse) {
        ObjectAnimator animator = ObjectAnimator.
                ofFloat(view, "alpha", start, end);
        animator.setDuration(duration);

        if (repeatReverse) {
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        return animator;
    }


    /**
     * Callbacks for animatorUp; a null listener skips both.
     */
    public interface AnimatorL {
        void onFinish();

        void onRepeat();
    }
}
