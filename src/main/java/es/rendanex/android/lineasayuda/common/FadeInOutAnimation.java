/*
 * Flashes a view: it is made visible, fades in, stays, then fades out and is set to GONE when the
 * animation ends.
 */
package es.rendanex.android.lineasayuda.common;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

/**
 * Shows a view, fades it out and hides it again.
 */
public class FadeInOutAnimation {

    private final View view;

    public FadeInOutAnimation(View view) {
        this.view = view;
    }

    public void animate() {
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(300);
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setStartOffset(2000);
        fadeOut.setDuration(500);

        // Passing false lets each child animation keep its own interpolator. The timeline runs
        // fade-in from 0 to 300 ms, full alpha until 2000 ms, then fade-out until 2500 ms.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding at the end matters because the alpha change is not kept after the
                // animation. Without it the view would snap back to fully visible.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Set visible first, because a GONE or INVISIBLE view does not draw its animation.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
