/*
 * Plays an entry animation over an activity's whole window. A colored mask is laid over the decor
 * view and revealed as a growing circle from the given point, while the content fades in and the
 * mask fades out. The animation waits for the first global layout because the reveal radius needs
 * the mask's measured size. Below Lollipop, where circular reveal is not available, the window is
 * just made visible.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

public final class ActivityRevealAnimator {

    /**
     * revealX and revealY are taken relative to the mask, which is added to fill the decor view.
     */
    public static void playCircularReveal(final Activity ac, final int revealX, final int revealY) {
        final FrameLayout decorView = (FrameLayout) ac.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window stays hidden until the animation set has started, so the unanimated
            // content never shows for a frame.
            decorView.setVisibility(View.INVISIBLE);
            final View mask = new View(ac);
            mask.setId(R.id.bg_mask_view);
            mask.setBackgroundColor(ResourceUtils.getColor(R.color.ui_common_line_hard_color));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            decorView.addView(mask, layoutParams);

            final View content = decorView.findViewById(android.R.id.content);
            // The content starts fully transparent and the animation fades it to opaque alongside
            // the reveal.
            content.setAlpha(0f);

            ViewTreeObserver treeObserver = decorView.getViewTreeObserver();
            if (treeObserver.isAlive()) {
                treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int mMaskWidth = mask.getWidth();
                        int mMaskHeight = mask.getHeight();
                        // The radius is the larger side times 1.1; for example, a 1080x1920 mask
                        // gives a radius of 2112.
                        float radius = (float)(Math.max(mMaskWidth, mMaskHeight) * 1.1D);
                        Animator revealAnim = ViewAnimationUtils.createCircularReveal(mask, revealX, revealY, 0f, radius);

                        ObjectAnimator justInAnim = ObjectAnimator.ofFloat(content, "alpha", new float[]{0, 1});
                        ObjectAnimator justOutAnim = ObjectAnimator.ofFloat(mask, "alpha", new float[]{1, 0});
                        AnimatorSet mAnimatorSet = new AnimatorSet();
                        mAnimatorSet.playTogether(revealAnim, justInAnim, justOutAnim);
                        mAnimatorSet.setDuration(250);
                        mAnimatorSet.setInterpolator(new AccelerateInterpolator());
                        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Hiding the mask and zeroing its alpha leave it in the view tree
                                // without covering the content.
                                mask.setVisibility(View.GONE);
                                mask.setAlpha(0f);
                            }
                        });
                        mAnimatorSet.start();
                        decorView.setVisibility(View.VISIBLE);
                        // The listener is removed after the first pass, so later layouts do not
                        // start the animation again.
                        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            decorView.setVisibility(View.VISIBLE);
        }
    }

}
