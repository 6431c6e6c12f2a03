/*
 * Grows or shrinks a view's layout height over 200 ms, showing the view before it grows and hiding
 * it after it shrinks. When either animation ends, the height goes back to WRAP_CONTENT, so later
 * content changes still resize the view.
 */
package it.resis.bits2018.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens and closes a section by animating its height.
 */
public class ViewAnimation {

    public interface AnimListener {
        void onFinish();
    }

    /**
     * Shows v, growing from no height to its full one; listener.onFinish() runs when it is open.
     */
    public static void expand(final View v, final AnimListener listener) {
        // Measures at the parent's exact width with unlimited height to learn the full height
        // while the view may still be hidden; a parent not yet laid out gives width 0.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ValueAnimator animator = animateHeight(v, 0, v.getMeasuredHeight());
        // Made visible before the animation starts, so the growing height is seen.
        v.setVisibility(View.VISIBLE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
                listener.onFinish();
            }
        });
        animator.start();
    }

    /**
     * Shrinks v to no height, then hides it.
     */
    public static void collapse(final View v) {
        // Starts from the height of the last measure pass, so a view that was never measured
        // animates from 0 to 0.
        ValueAnimator animator = animateHeight(v, v.getMeasuredHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
        animator.start();
    }

    private static ValueAnimator animateHeight(final View v, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the current value into the layout params and requests a
                // layout; for example, going from 0 to 300 passes about 150 halfway.
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        return animator;
    }
}
