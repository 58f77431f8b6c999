/*
 * Closes an activity once an exit animation ends. The container is hidden first, then the activity
 * finishes with the system window transition turned off.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class FinishAfterHideListener extends AnimatorListenerAdapter {

    final ViewGroup container;
    final Activity activity;

    public FinishAfterHideListener(final ViewGroup container, Activity activity) {
        this.container = container;
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.container.setVisibility(View.INVISIBLE);
        this.activity.finish();
        // Passing 0 for both animations right after finish() keeps the system's default exit
        // transition from playing after this animation.
        this.activity.overridePendingTransition(0, 0);
    }
}
