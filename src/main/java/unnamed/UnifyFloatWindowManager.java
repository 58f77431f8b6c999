/*
 * Queues overlay popups, shows them as system overlay windows and animates up to three stacked
 * ones into large, medium and small slots. A request enters preShowStack, and after a 1500 ms
 * delay showPopupRunnable checks orientation, login and the callback's veto before moving it onto
 * showingStack. It then calls updateWindowLevels and the callback's onShow. When more than three
 * would be visible, the oldest showing entry is hidden and moved to waitingStack, and it comes
 * back when a showing entry is cancelled. App background and foreground events hide and restore
 * the views. The public entry points expect the main thread and share the three stacks with no
 * locking.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.IUnifyFloatWindowCallback;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.UnifyAuthGuideDialogFragment;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.UnifyFloatWindowLevel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.auth.AuthService;

import java.math.RoundingMode;
import java.util.Iterator;
import java.util.Stack;

public final class UnifyFloatWindowManager
  implements IUnifyFloatWindowCallback
{
  private final String logTag = "UnifyFloatWindowManager";
  private final String lastAuthGuideTimeKey = "pref_key_last_show_float_window_auth_guide_time";
  private final String authGuideTimesKey = "pref_key_show_float_window_auth_guide_times";
  /**
   * Pending requests. Entries are pushed on top, but the show runnable always takes index 0, so
   * the earliest still-pending request is shown first.
   */
  private Stack<DDUnifyFloatWindowShowObject> preShowStack = new Stack<>();
  /**
   * Visible windows, bottom to top. The top entry gets the large slot and the entries below it get
   * medium, then small.
   */
  private Stack<DDUnifyFloatWindowShowObject> showingStack = new Stack<>();
  /**
   * Entries pushed out of showingStack when it was full. Their root views stay attached to the
   * window manager but are set to GONE until promoteWaitingWindow brings one back.
   */
  private Stack<DDUnifyFloatWindowShowObject> waitingStack = new Stack<>();
  private final int maxStackSize = 3;
  private final int maxShownSize = 3;
  private PopupTracker tracker = new PopupTracker();
  private WindowManager windowManager;
  private AppCompatActivity currentActivity;
  private ViewTreeObserver.OnDrawListener drawListener = null;
  /**
   * Height in pixels of the current large window. updateWindowLevels and the draw listener write
   * it, and animateShowingWindows copies it onto every showing entry before it works out scales.
   */
  private int largeWindowHeight = 0;
  private UnifyFloatWindowAnimatorManager animator;
  /**
   * Each run handles one request. A request that fails the orientation or login check, or that its
   * callback vetoes, is dropped from preShowStack and never retried.
   */
  private Runnable showPopupRunnable = new Runnable()
  {
    @Override
    public final void run()
    {
      if (CollectionUtils.isEmpty(UnifyFloatWindowManager.this.preShowStack))
      {
        Logger.log("dingtalkbase", "UnifyFloatWindowManager", "[ShowPopupWindowRunnable]: PreShowWindowStack is empty");
        return;
      }
      // get(0) is the bottom of the stack, which is the oldest request pushed and not yet handled.
      DDUnifyFloatWindowShowObject showObject = UnifyFloatWindowManager.this.preShowStack.get(0);
      if (showObject == null)
      {
        Logger.log("dingtalkbase", "UnifyFloatWindowManager", "[ShowPopupWindowRunnable]: ShowingPopupWindowObject is null");
        return;
      }
      if (!UnifyFloatWindowManager.isSafeToShow())
      {
        PopupTracker popupTracker = UnifyFloatWindowManager.this.tracker;
        if ((showObject != null) && (showObject.showType != null)) {
          AnalyticsTracker.track("unify_float_window", showObject.showType.name(), "4", "", "", null);
        }
        UnifyFloatWindowManager.this.preShowStack.removeElement(showObject);
        Logger.log("dingtalkbase", "UnifyFloatWindowManager", "[ShowPopupWindowRunnable]: isSafeShowPopupWindow false");
        return;
      }
      if (showObject.callback != null ? !showObject.callback.shouldRealShow() : false)
      {
        UnifyFloatWindowManager.this.preShowStack.removeElement(showObject);
        Logger.log("dingtalkbase", "UnifyFloatWindowManager", "[ShowPopupWindowRunnable]: shouldRealShow false");
        return;
      }
      // Must run before the push: it may remove a same-tag window or move the oldest one to
      // waiting, so that showingStack holds at most three entries after this push.
      UnifyFloatWindowManager.this.discardExpirePopupWindow(showObject);
      UnifyFloatWindowManager.this.showingStack.push(showObject);
      UnifyFloatWindowManager.this.preShowStack.removeElement(showObject);
      // Levels are set after the push so that the new entry, now on top, becomes LARGE. For
      // example, with [A, B] showing, pushing C gives C large, B medium and A small.
      UnifyFloatWindowManager.this.updateWindowLevels();
      // onShow comes after the stack update, so the callback sees the new levels; the object's
      // callback presumably reaches showFloatWindow through show().
      if (showObject.callback != null) {
        showObject.callback.onShow();
      }
      Logger.log("dingtalkbase", null, StringUtils.concat(new String[] { "[showPopupWindow]: ", showObject.toString() }));
    }
  };
  private LifecycleMonitor lifecycleMonitor;
  
  /**
   * Runs once, from InstanceHolder. It needs the application context and the lifecycle artifact to
   * be available at that point, because it registers both listeners straight away.
   */
  UnifyFloatWindowManager()
  {
    this.windowManager = ((WindowManager)AppContextHolder.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE));
    this.animator = new UnifyFloatWindowAnimatorManager(this.windowManager, this);
    this.lifecycleMonitor = ((LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE"));
    this.lifecycleMonitor.registerAppStateListener(new APPStateListener()
    {
      @Override
      public final void onEnterBackground()
      {
        // Both stacks are set GONE so that overlay windows do not stay on screen over other apps
        // while this app is in the background.
        UnifyFloatWindowManager.setStackVisibility(UnifyFloatWindowManager.this.showingStack, View.GONE);
        UnifyFloatWindowManager.setStackVisibility(UnifyFloatWindowManager.this.waitingStack, View.GONE);
      }
      
      @Override
      public final void onEnterForeground()
      {
        UnifyFloatWindowManager.setStackVisibility(UnifyFloatWindowManager.this.showingStack, View.VISIBLE);
        // Waiting windows are kept GONE on return; only the showing ones come back.
        UnifyFloatWindowManager.setStackVisibility(UnifyFloatWindowManager.this.waitingStack, View.GONE);
        if (!CollectionUtils.isEmpty(UnifyFloatWindowManager.this.preShowStack))
        {
          // One delayed post is made per non-null pending entry. Each run shows only the entry at
          // index 0, so n posts can drain up to n requests, one at a time.
          for (DDUnifyFloatWindowShowObject showObject : UnifyFloatWindowManager.this.preShowStack)
          {
            if (showObject != null) {
              MainThreadHandler.getInstance().postDelayed(UnifyFloatWindowManager.this.showPopupRunnable, 1500L);
            }
            PopupTracker.trackEvent(showObject, "3");
          }
        }
      }
    });
    this.lifecycleMonitor.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksCompat()
    {
      @Override
      public final void onActivityCreated(Activity activity, Bundle bundle) {}
      
      @Override
      public final void onActivityDestroyed(Activity activity)
      {
        // Cleared only when the activity being destroyed is the one stored here, so destroying an
        // older activity leaves a newer resumed one in place.
        if (UnifyFloatWindowManager.this.currentActivity == activity) {
          UnifyFloatWindowManager.this.currentActivity = null;
        }
      }
      
      @Override
      public final void onActivityPaused(Activity activity) {}
      
      @Override
      public final void onActivityResumed(Activity activity)
      {
        // Only AppCompat activities are kept, because showAuthGuide needs their support fragment
        // manager.
        if ((activity instanceof AppCompatActivity)) {
          UnifyFloatWindowManager.this.currentActivity = ((AppCompatActivity)activity);
        }
      }
      
      @Override
      public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
      
      @Override
      public final void onActivityStarted(Activity activity) {}
      
      @Override
      public final void onActivityStopped(Activity activity) {}
    });
  }
  
  public static UnifyFloatWindowManager getInstance()
  {
    return UnifyFloatWindowManager.InstanceHolder.INSTANCE;
  }
  
  /**
   * Allows a show only when resources are readable, the configuration is not landscape and the
   * user has an id greater than zero; a missing context or configuration counts as not allowed.
   */
  private static boolean isSafeToShow()
  {
    if ((ResourceUtils.context != null) && (ResourceUtils.context.getResources() != null))
    {
      Configuration configuration = ResourceUtils.context.getResources().getConfiguration();
      if (configuration == null) {
        return false;
      }
      if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
      {
        Logger.log("dingtalkbase", "UnifyFloatWindowManager", "[isSafeShowPopupWindow]: is landscape mode");
        return false;
      }
      if (AuthService.getInstance().getOpenId() <= 0L)
      {
        Logger.log("dingtalkbase", "UnifyFloatWindowManager", "[isSafeShowPopupWindow]: not login");
        return false;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Starts one animation per showing window, chosen by its animationType: 0 shrinks it into the
   * medium or small slot, 1 grows it into medium, 2 only slides it back to zero translation, and 3
   * restores it to full size. Any exception stops the loop, so the windows after the failing one
   * are not animated; the failure is logged.
   */
  private void animateShowingWindows()
  {
    if (CollectionUtils.isEmpty(this.showingStack)) {
      return;
    }
    try
    {
      for (DDUnifyFloatWindowShowObject showObject : this.showingStack)
      {
        // This refresh is skipped while the shared height is still zero, so each object keeps
        // whatever height it already had.
        if (this.largeWindowHeight > 0) {
          showObject.largeWindowHeight = this.largeWindowHeight;
        }
        View contentView = showObject.contentView;
        switch (showObject.animationType)
        {
        case 0:
          // animationType 0 reaches both branches; the window's current level decides whether it
          // shrinks to medium or to small.
          if (showObject.level == UnifyFloatWindowLevel.MEDIUM)
          {
            // Medium window demoted: shrink and move into the medium slot
            UnifyFloatWindowAnimatorManager animatorManager = this.animator;
            if (showObject != null)
            {
              View targetView = showObject.contentView;
              if (targetView != null)
              {
                int screenWidth = (int)animatorManager.screenWidth;
                float contentHeight = showObject.contentHeight;
                // A negative difference means this window is taller than the large window.
                // Example: large 300 px and content 400 px give a difference of -100 and a ratio
                // of 0.75.
                float heightDiff = showObject.largeWindowHeight - contentHeight;
                float width = screenWidth;
                // The medium slot loses one horizontal margin. Example: on a 1080 px screen with a
                // 40 px margin, scaleX = 1040 / 1080 ≈ 0.963.
                float scaleX = (width - animatorManager.horizontalMargin) / width;
                float heightRatio = showObject.largeWindowHeight / contentHeight;
                float targetY;
                // This tests whether the window is more than 8 px taller than the large one. If
                // so, it is scaled down toward the large height and shifted by half the
                // difference; otherwise it only moves to its level's offset plus the difference.
                if (!(heightDiff >= 0.0F) && !(Math.abs(heightDiff) <= 8.0F)) {
                  targetY = heightDiff / 2.0F + animatorManager.normalOffset * heightRatio;
                } else {
                  targetY = animatorManager.getLevelOffset(showObject.level) + heightDiff;
                }
                // Rounding DOWN truncates the ratio to the formatter's precision, so the scaled
                // height never exceeds the large window's height.
                animatorManager.decimalFormat.setRoundingMode(RoundingMode.DOWN);
                float scaleY = Float.valueOf(animatorManager.decimalFormat.format(heightRatio));
                ValueAnimator resizeAnimator = animatorManager.createWindowResizeAnimator(showObject);
                ValueAnimator moveAnimator = animatorManager.createMoveAnimator(showObject, targetY);
                ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getTranslationY(), targetY);
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", targetView.getScaleX(), scaleX);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", targetView.getScaleY(), scaleY);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setInterpolator(animatorManager.interpolator);
                animatorSet.setDuration(300L);
                // The same test as for targetY picks the animation: scale, resize and translate
                // together for a tall window, or a horizontal shrink plus window move otherwise.
                if (!(heightDiff >= 0.0F) && !(Math.abs(heightDiff) <= 8.0F)) {
                  animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(resizeAnimator).with(translateAnimator);
                } else {
                  animatorSet.play(scaleXAnimator).with(moveAnimator);
                }
                Logger.log("dingtalkbase", "UnifyFloatWindowAnimatorManager", "[showMediumDemoteScaleAnimator]: heightDiff= " + heightDiff + " targetY=" + targetY);
                animatorSet.start();
              }
            }
          }
          else
          {
            // Demoted to the small slot
            UnifyFloatWindowAnimatorManager animatorManager = this.animator;
            if (showObject != null)
            {
              View targetView = showObject.contentView;
              if (targetView != null)
              {
                int screenWidth = (int)animatorManager.screenWidth;
                float contentHeight = showObject.contentHeight;
                float heightDiff = showObject.largeWindowHeight - contentHeight;
                float width = screenWidth;
                // The small slot loses two margins, so it is narrower than medium. Example: with
                // 1080 px and 40 px it is 1000 / 1080 ≈ 0.926.
                float scaleX = (width - animatorManager.horizontalMargin * 2.0F) / width;
                float heightRatio = showObject.largeWindowHeight / contentHeight;
                animatorManager.decimalFormat.setRoundingMode(RoundingMode.DOWN);
                float scaleY = Float.valueOf(animatorManager.decimalFormat.format(heightRatio));
                float targetY;
                if (!(heightDiff >= 0.0F) && !(Math.abs(heightDiff) <= 8.0F)) {
                  // The offset is added once unscaled and once scaled by the truncated ratio.
                  // Example: difference -100, scaleY 0.75 and offset 20 give -50 + 20 + 15 = -15.
                  targetY = heightDiff / 2.0F + animatorManager.normalOffset + animatorManager.normalOffset * scaleY;
                } else {
                  targetY = animatorManager.getLevelOffset(showObject.level) + heightDiff;
                }
                ValueAnimator resizeAnimator = animatorManager.createWindowResizeAnimator(showObject);
                ValueAnimator moveAnimator = animatorManager.createMoveAnimator(showObject, targetY);
                ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getTranslationY(), targetY);
                ObjectAnimator resetTranslateAnimator = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getTranslationY(), 0.0F);
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", targetView.getScaleX(), scaleX);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", targetView.getScaleY(), scaleY);
                ObjectAnimator resetScaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", targetView.getScaleY(), 1.0F);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setInterpolator(animatorManager.interpolator);
                animatorSet.setDuration(300L);
                if (!(heightDiff >= 0.0F) && !(Math.abs(heightDiff) <= 8.0F)) {
                  animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(resizeAnimator).with(translateAnimator);
                } else {
                  // For a window that is not much taller, any earlier vertical scale and
                  // translation are undone to 1 and 0, and only the window itself is moved.
                  animatorSet.play(scaleXAnimator).with(resetScaleYAnimator).with(resetTranslateAnimator).with(moveAnimator);
                }
                Logger.log("dingtalkbase", "UnifyFloatWindowAnimatorManager", "[showDemoteScaleAnimator]: heightDiff= " + heightDiff + " targetY=" + targetY);
                animatorSet.start();
              }
            }
          }
          break;
        case 1:
        {
          UnifyFloatWindowAnimatorManager animatorManager = this.animator;
          if (showObject != null)
          {
            View targetView = showObject.contentView;
            if (targetView != null)
            {
              int screenWidth = (int)animatorManager.screenWidth;
              float contentHeight = showObject.contentHeight;
              float heightDiff = showObject.largeWindowHeight - contentHeight;
              float width = screenWidth;
              // Growing into medium uses the same one-margin width as the medium demotion; only
              // the vertical offset formula differs.
              float scaleX = (width - animatorManager.horizontalMargin) / width;
              float heightRatio = showObject.largeWindowHeight / contentHeight;
              animatorManager.decimalFormat.setRoundingMode(RoundingMode.DOWN);
              float scaleY = Float.valueOf(animatorManager.decimalFormat.format(heightRatio));
              float targetY;
              if (!(heightDiff >= 0.0F) && !(Math.abs(heightDiff) <= 8.0F)) {
                // Example: difference -100, scaleY 0.75 and offset 20 give -50 + 15 = -35.
                targetY = heightDiff / 2.0F + animatorManager.normalOffset * scaleY;
              } else {
                targetY = animatorManager.getLevelOffset(showObject.level) + heightDiff;
              }
              ValueAnimator resizeAnimator = animatorManager.createWindowResizeAnimator(showObject);
              ValueAnimator moveAnimator = animatorManager.createMoveAnimator(showObject, targetY);
              ObjectAnimator resetTranslateAnimator = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getTranslationY(), 0.0F);
              ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getTranslationY(), targetY);
              ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", targetView.getScaleX(), scaleX);
              ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", targetView.getScaleY(), scaleY);
              ObjectAnimator resetScaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", targetView.getScaleY(), 1.0F);
              AnimatorSet animatorSet = new AnimatorSet();
              animatorSet.setInterpolator(animatorManager.interpolator);
              animatorSet.setDuration(300L);
              if (!(heightDiff >= 0.0F) && !(Math.abs(heightDiff) <= 8.0F)) {
                animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(resizeAnimator).with(translateAnimator);
              } else {
                animatorSet.play(scaleXAnimator).with(resetScaleYAnimator).with(resetTranslateAnimator).with(moveAnimator);
              }
              Logger.log("dingtalkbase", "UnifyFloatWindowAnimatorManager", "[startUpgradeToMediumAnimator]: heightDiff= " + heightDiff + " targetY=" + targetY);
              animatorSet.start();
            }
          }
          break;
        }
        case 2:
        {
          UnifyFloatWindowAnimatorManager animatorManager = this.animator;
          if (contentView != null)
          {
            // An upgrade to small only slides the content back to zero translation over 300 ms;
            // scale and window size are left unchanged.
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(contentView, "translationY", contentView.getTranslationY(), 0.0F);
            translateAnimator.setInterpolator(animatorManager.interpolator);
            translateAnimator.setDuration(300L);
            translateAnimator.start();
          }
          break;
        }
        case 3:
        {
          UnifyFloatWindowAnimatorManager animatorManager = this.animator;
          if (showObject != null)
          {
            View targetView = showObject.contentView;
            View rootView = showObject.rootView;
            WindowManager.LayoutParams layoutParams = showObject.layoutParams;
            if (targetView != null)
            {
              // A nonzero translation offset makes the window expand through the 0-to-1 update
              // listener; otherwise the plain window resize animator is used.
              float offset = showObject.translationOffset;
              ValueAnimator offsetAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
              offsetAnimator.addUpdateListener(new UnifyFloatWindowAnimatorManager.WindowExpandUpdateListener(animatorManager, showObject, offset, layoutParams, rootView));
              ValueAnimator resizeAnimator = animatorManager.createWindowResizeAnimator(showObject);
              ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getTranslationY(), 0.0F);
              // Scales go back to 1 and translation back to 0, so the large slot always shows the
              // content at its natural size.
              ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", targetView.getScaleX(), 1.0F);
              ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", targetView.getScaleY(), 1.0F);
              AnimatorSet animatorSet = new AnimatorSet();
              animatorSet.setInterpolator(animatorManager.interpolator);
              animatorSet.setDuration(300L);
              if (showObject.translationOffset != 0) {
                animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(translateAnimator).with(offsetAnimator);
              } else {
                animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(resizeAnimator).with(translateAnimator);
              }
              Logger.log("dingtalkbase", "UnifyFloatWindowAnimatorManager", "startUpgradeToLargeAnimator");
              animatorSet.start();
            }
          }
          break;
        }
        default:
          break;
        }
      }
    }
    catch (Exception exception)
    {
      Logger.log("dingtalkbase", "UnifyFloatWindowManager", StringUtils.concat(new String[] { "[showPopupWindowAnimator] failed: ", CommonUtils.getStackMsg(exception) }));
    }
  }
  
  /**
   * Walks from the top down, so the top entry is LARGE, the next two are MEDIUM and SMALL, and
   * anything deeper is UNKNOWON. Example: with four entries, indexes 3, 2, 1 and 0 get large,
   * medium, small and unknown. Null entries keep their old level.
   */
  private void updateWindowLevels()
  {
    int size = this.showingStack.size();
    int topIndex = size - 1;
    for (int index = topIndex; index >= 0; index--)
    {
      DDUnifyFloatWindowShowObject showObject = this.showingStack.get(index);
      if (showObject != null)
      {
        if (index == topIndex)
        {
          showObject.setLevel(UnifyFloatWindowLevel.LARGE);
          // The new top window's height becomes the reference for the scale calculations in
          // animateShowingWindows.
          this.largeWindowHeight = showObject.contentHeight;
        }
        else if (index == size - 2)
        {
          showObject.setLevel(UnifyFloatWindowLevel.MEDIUM);
        }
        else if (index == size - 3)
        {
          showObject.setLevel(UnifyFloatWindowLevel.SMALL);
        }
        else
        {
          showObject.setLevel(UnifyFloatWindowLevel.UNKNOWON);
        }
      }
    }
  }
  
  /**
   * Brings back at most one window, and only while fewer than three are showing.
   */
  private void promoteWaitingWindow()
  {
    if (CollectionUtils.isEmpty(this.waitingStack)) {
      return;
    }
    if (this.showingStack.size() >= 3) {
      return;
    }
    // pop takes the most recently pushed waiting entry, which is the one pushed out of
    // showingStack last.
    DDUnifyFloatWindowShowObject showObject = this.waitingStack.pop();
    if (showObject != null)
    {
      View rootView = showObject.rootView;
      if (rootView != null) {
        ViewUtils.setVisibility(rootView, View.VISIBLE);
      }
      showObject.setLevel(UnifyFloatWindowLevel.UNKNOWON);
      // Inserted at index 0, the bottom, so it takes the lowest slot and does not push the newer
      // windows out of large or medium.
      this.showingStack.add(0, showObject);
      PopupTracker.trackEvent(showObject, "5");
    }
  }
  
  /**
   * Removal is posted to the main thread rather than run inline. The view is therefore detached,
   * and onDismiss called, only after the caller's current work finishes. A failure, such as a view
   * that is not attached, is logged rather than thrown.
   */
  private void dismissView(final DDUnifyFloatWindowShowObject showObject)
  {
    if (showObject == null) {
      return;
    }
    MainThreadHandler.getInstance().post(new Runnable()
    {
      @Override
      public final void run()
      {
        try
        {
          if (showObject.rootView != null) {
            UnifyFloatWindowManager.this.windowManager.removeViewImmediate(showObject.rootView);
          }
          if (showObject.callback != null) {
            showObject.callback.onDismiss();
          }
        }
        catch (Exception exception)
        {
          Logger.log("dingtalkbase", "UnifyFloatWindowManager", StringUtils.concat(new String[] { "[showContentPopupView] failed: ", CommonUtils.getStackMsg(exception) }));
        }
      }
    });
  }
  
  /**
   * Takes the window out of showingStack at once, whether or not it is animated. Without animation
   * its view removal is posted through dismissView. With animation the content slides up by its
   * own height over 300 ms, and HideAnimatorListener handles the end of the slide.
   */
  private void hideFloatWindow(DDUnifyFloatWindowShowObject showObject, boolean animated)
  {
    if (showObject == null) {
      return;
    }
    View contentView = showObject.contentView;
    if (contentView != null)
    {
      // drawListener holds only the most recently installed listener, so only that listener is
      // removed here.
      contentView.getViewTreeObserver().removeOnDrawListener(this.drawListener);
      contentView.clearAnimation();
    }
    if (animated)
    {
      UnifyFloatWindowAnimatorManager animatorManager = this.animator;
      if ((animatorManager != null) && (showObject != null))
      {
        View targetView = showObject.contentView;
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(targetView, "translationY", 0.0F, -targetView.getHeight());
        hideAnimator.addListener(new UnifyFloatWindowAnimatorManager.HideAnimatorListener(animatorManager, showObject));
        hideAnimator.setInterpolator(animatorManager.interpolator);
        hideAnimator.setDuration(300L);
        hideAnimator.start();
      }
    }
    else
    {
      dismissView(showObject);
    }
    this.showingStack.remove(showObject);
  }
  
  /**
   * Searches waitingStack, then preShowStack, then showingStack, and handles only the first match.
   * Off the main thread it throws in debug mode and otherwise carries on. Nothing happens while
   * all three stacks are empty.
   */
  public final void cancelPopupWindow(DDUnifyFloatWindowShowObject.SHOW_TYPE showType, String tag)
  {
    if ((Looper.getMainLooper() != Looper.myLooper()) && (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG)) {
      throw new RuntimeException("cannot call showPopupWindow outside main thread");
    }
    // All three stacks empty means no window can match, so the search is skipped.
    if (CollectionUtils.isEmpty(this.showingStack) && CollectionUtils.isEmpty(this.preShowStack) && CollectionUtils.isEmpty(this.waitingStack)) {
      return;
    }
    try
    {
      DDUnifyFloatWindowShowObject waitingWindow = findWindow(this.waitingStack, showType, tag);
      if (waitingWindow != null)
      {
        dismissView(waitingWindow);
        this.waitingStack.removeElement(waitingWindow);
        PopupTracker.trackDismiss(waitingWindow);
        Logger.log("dingtalkbase", "UnifyFloatWindowManager", StringUtils.concat("waitPopupWindow dismiss, bizType=", waitingWindow.showType, " tag= ", waitingWindow.tag));
        return;
      }
      DDUnifyFloatWindowShowObject preShowWindow = findWindow(this.preShowStack, showType, tag);
      if (preShowWindow != null)
      {
        dismissView(preShowWindow);
        this.preShowStack.removeElement(preShowWindow);
        PopupTracker.trackDismiss(preShowWindow);
        Logger.log("dingtalkbase", "UnifyFloatWindowManager", StringUtils.concat("preShowPopupWindow dismiss, bizType=", preShowWindow.showType, " tag= ", preShowWindow.tag));
        return;
      }
      DDUnifyFloatWindowShowObject showingWindow = findWindow(this.showingStack, showType, tag);
      if (showingWindow != null)
      {
        // The order matters: hiding frees a slot, promotion refills it at the bottom, the levels
        // are then reassigned, and only then can the animations read the new levels.
        hideFloatWindow(showingWindow, true);
        promoteWaitingWindow();
        updateWindowLevels();
        animateShowingWindows();
        PopupTracker.trackDismiss(showingWindow);
        Logger.log("dingtalkbase", "UnifyFloatWindowManager", StringUtils.concat("cancelPopupWindow dismiss, bizType=", showingWindow.showType, " tag= ", showingWindow.tag));
      }
    }
    catch (Exception exception)
    {
      // A null showType would make name() throw here, outside the try.
      PopupTracker.trackError(showType.name(), "100", CommonUtils.getStackMsg(exception));
      Logger.log("dingtalkbase", "UnifyFloatWindowManager", StringUtils.concat("[cancelPopupWindow] failed: showType= ", showType, " tag= ", tag, CommonUtils.getStackMsg(exception)));
    }
  }
  
  /**
   * The pending show callbacks are removed first, so that a queued run cannot show a request after
   * its stack has been cleared.
   */
  public final void clearAllWindows()
  {
    MainThreadHandler.getInstance().removeCallbacks(this.showPopupRunnable);
    // dismissView posts each removal, so the views are detached after this method returns, while
    // the stacks are already empty.
    clearStack(this.showingStack);
    clearStack(this.preShowStack);
    clearStack(this.waitingStack);
  }
  
  private void clearStack(Stack<DDUnifyFloatWindowShowObject> stack)
  {
    if (CollectionUtils.isEmpty(stack)) {
      return;
    }
    for (DDUnifyFloatWindowShowObject showObject : stack)
    {
      if (showObject != null) {
        dismissView(showObject);
      }
    }
    stack.clear();
  }
  
  // Returns the last window in the stack matching both show type and tag
  private static DDUnifyFloatWindowShowObject findWindow(Stack<DDUnifyFloatWindowShowObject> stack, DDUnifyFloatWindowShowObject.SHOW_TYPE showType, String tag)
  {
    boolean empty = CollectionUtils.isEmpty(stack);
    DDUnifyFloatWindowShowObject found = null;
    if (empty) {
      return null;
    }
    for (DDUnifyFloatWindowShowObject candidate : stack)
    {
      if ((candidate != null) && (candidate.showType != null) && (candidate.showType == showType) && (candidate.tag != null) && (candidate.tag.equals(tag))) {
        found = candidate;
      }
    }
    return found;
  }
  
  /**
   * New content starts 1200 px above its window, off view, until the draw listener triggers the
   * animations that bring it into place.
   */
  private int hiddenTranslationY = -1200;
  /**
   * The content view whose first stable draw has already started animations. The draw listener
   * compares against it so that it animates only once per content view.
   */
  private View popupView;
  
  /**
   * Translucent, full width, wrap-content height, anchored top center.
   */
  private static WindowManager.LayoutParams createLayoutParams()
  {
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    layoutParams.format = PixelFormat.TRANSLUCENT;
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    // Not focusable, so key input goes to the window beneath. No-limits lets the content be
    // translated beyond the screen edges.
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    return layoutParams;
  }
  
  /**
   * Only queues the request. Off the main thread it throws in debug mode and otherwise drops the
   * request without queuing it.
   */
  public final void preShowFloatWindow(DDUnifyFloatWindowShowObject showObject)
  {
    if (showObject == null)
    {
      Logger.log("dingtalkbase", "UnifyFloatWindowManager", "[preShowFloatWindow]: ddPopupWindowShowObject is null");
      return;
    }
    if (Looper.getMainLooper() != Looper.myLooper())
    {
      if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
        throw new RuntimeException("cannot call showPopupWindow outside main thread");
      }
      return;
    }
    PopupTracker.trackPreShow(showObject);
    // The request is queued even in the background, and onEnterForeground later posts the show
    // runnable for it.
    this.preShowStack.push(showObject);
    if (this.lifecycleMonitor.isBackground())
    {
      Logger.log("dingtalkbase", "UnifyFloatWindowManager", StringUtils.concat(new String[] { "[preShowFloatWindow]: app isBackground", showObject.toString() }));
      PopupTracker.trackEvent(showObject, "2");
      return;
    }
    Logger.log("dingtalkbase", "UnifyFloatWindowManager", StringUtils.concat(new String[] { "[preShowFloatWindow]: post showPopupWindow ", showObject.toString() }));
    MainThreadHandler.getInstance().postDelayed(this.showPopupRunnable, 1500L);
  }
  
  /**
   * Attaches the content to a new overlay window and waits until its height is measured before
   * animating every showing window. The statistic is recorded after success or a caught failure,
   * but not after the early return for null content.
   */
  public final void showFloatWindow(final DDUnifyFloatWindowShowObject ddUnifyFloatWindowShowObject)
  {
    if (ddUnifyFloatWindowShowObject == null) {
      return;
    }
    try
    {
      final View contentView = ddUnifyFloatWindowShowObject.contentView;
      if (contentView == null) {
        return;
      }
      WindowManager.LayoutParams layoutParams = createLayoutParams();
      // Before API 26 the overlay uses TYPE_SYSTEM_ALERT; from API 26 on, TYPE_APPLICATION_OVERLAY
      // is used.
      layoutParams.type = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
      if (this.popupView != null) {
        // Only one draw listener is kept in the field, so the previous one is detached before the
        // field is overwritten.
        this.popupView.getViewTreeObserver().removeOnDrawListener(this.drawListener);
      }
      contentView.setTranslationY(this.hiddenTranslationY);
      FrameLayout container = new FrameLayout(ResourceUtils.context);
      container.addView(contentView);
      // The wrapper and its params are stored on the object, because dismissView, visibility
      // changes and the animators reach the window through them.
      ddUnifyFloatWindowShowObject.rootView = container;
      ddUnifyFloatWindowShowObject.layoutParams = layoutParams;
      this.windowManager.addView(container, layoutParams);
      PopupTracker.trackEvent(ddUnifyFloatWindowShowObject, "1");
      this.drawListener = new ViewTreeObserver.OnDrawListener()
      {
        @Override
        public final void onDraw()
        {
          // The draw listener acts only once the height is stable over two draws. Example: heights
          // 0, 240, 240 mean the first draw is ignored, the second stores 240, and the third
          // matches and proceeds. If the stored height is already 240, the first positive draw
          // proceeds at once.
          if (contentView.getHeight() <= 0) {
            return;
          }
          if (UnifyFloatWindowManager.this.largeWindowHeight != contentView.getHeight())
          {
            UnifyFloatWindowManager.this.largeWindowHeight = contentView.getHeight();
            return;
          }
          if (UnifyFloatWindowManager.this.largeWindowHeight > 0)
          {
            ddUnifyFloatWindowShowObject.contentHeight = UnifyFloatWindowManager.this.largeWindowHeight;
            Iterator<DDUnifyFloatWindowShowObject> iterator = UnifyFloatWindowManager.this.showingStack.iterator();
            while (iterator.hasNext()) {
              // Every showing window gets the new large height, so their scale ratios are computed
              // against the window that is now on top.
              iterator.next().largeWindowHeight = UnifyFloatWindowManager.this.largeWindowHeight;
            }
          }
          // onDraw fires on every frame; this check limits the animation start to the first stable
          // draw of each new content view.
          if (UnifyFloatWindowManager.this.popupView != contentView)
          {
            UnifyFloatWindowManager.this.popupView = contentView;
            UnifyFloatWindowManager.this.animateShowingWindows();
          }
        }
      };
      contentView.getViewTreeObserver().addOnDrawListener(this.drawListener);
    }
    catch (Exception exception)
    {
      Logger.log("dingtalkbase", "UnifyFloatWindowManager", StringUtils.concat(new String[] { "[showFloatWindow] failed: ", CommonUtils.getStackMsg(exception) }));
    }
    StatTracker.record("unify_popupwindow_show");
  }
  
  /**
   * Shows the permission guide only if each check passes in order: device support, an active
   * activity, the overlay-permission check, and both config switches. It also needs fewer than 3
   * earlier showings and at least 1,209,600,000 ms since the last one.
   */
  public final void showAuthGuide()
  {
    if (!DeviceUtil.isFloatWindowSupported()) {
      return;
    }
    if (!ActivityUtils.isActivityActive(this.currentActivity))
    {
      Logger.log("dingtalkbase", "UnifyFloatWindowManager", "[showAuthGuide]: activity is not active");
      return;
    }
    if (!hasOverlayPermission()) {
      return;
    }
    if (!GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.NEW_UI_COOPERATE_POPUP_WINDOW, false))
    {
      Logger.log("dingtalkbase", "UnifyFloatWindowManager", "[showAuthGuide]: disableNewUiFloatWindow");
      return;
    }
    if (!GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.GENERAL_NEW_UNIFY_POPUP_WINDOW, false))
    {
      Logger.log("dingtalkbase", "UnifyFloatWindowManager", "[showAuthGuide]: disableUnifyFloatWindow");
      return;
    }
    int times = PreferenceStore.getInt(null, "pref_key_show_float_window_auth_guide_times", 0);
    // The stored counts 0, 1 and 2 allow a showing; once the count reaches 3 the guide stops.
    if (times >= 3)
    {
      Logger.log("dingtalkbase", "UnifyFloatWindowManager", "[showAuthGuide]: deny times over 3");
      return;
    }
    long lastShowTime = PreferenceStore.getLong(null, "pref_key_last_show_float_window_auth_guide_time");
    // At most once every two weeks
    if (ActivityUtils.currentTime() - lastShowTime < 1209600000L)
    {
      Logger.log("dingtalkbase", "UnifyFloatWindowManager", "[showAuthGuide]: has shown times less than two weeks");
      return;
    }
    try
    {
      new UnifyAuthGuideDialogFragment().show(this.currentActivity.getSupportFragmentManager(), "UnifyAuthGuideDialogFragment");
      // The time and count are saved only after show() returns without throwing, so a failed
      // attempt does not use up one of the three showings.
      PreferenceStore.putLong(null, "pref_key_last_show_float_window_auth_guide_time", ActivityUtils.currentTime());
      PreferenceStore.putInt(null, "pref_key_show_float_window_auth_guide_times", times + 1);
    }
    catch (Exception exception)
    {
      Logger.log("dingtalkbase", "UnifyFloatWindowManager", StringUtils.concat(new String[] { "[showAuthGuide] failed: ", CommonUtils.getStackMsg(exception) }));
    }
  }
  
  /**
   * Always false below API 19; otherwise it reports whether the overlay permission is granted to
   * the application context.
   */
  public static boolean hasOverlayPermission()
  {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      return false;
    }
    return !PermissionRequester.lacksPermissions(AppContextHolder.getInstance().getContext(), new String[] { "android.permission.SYSTEM_ALERT_WINDOW" });
  }
  
  @Override
  public final void show(DDUnifyFloatWindowShowObject showObject)
  {
    // Shows straight away, bypassing the preShow queue and its delay, orientation and login
    // checks.
    showFloatWindow(showObject);
  }
  
  @Override
  public final void dismiss(DDUnifyFloatWindowShowObject showObject)
  {
    // Only the view is removed; the entry stays in whichever stack holds it.
    dismissView(showObject);
  }
  
  // Drops a showing window with the same tag, or moves the oldest one to the waiting stack when full
  private void discardExpirePopupWindow(DDUnifyFloatWindowShowObject showObject)
  {
    Iterator<DDUnifyFloatWindowShowObject> iterator = this.showingStack.iterator();
    DDUnifyFloatWindowShowObject expired;
    while (true)
    {
      // The iterator is not touched after hideFloatWindow removes an element from showingStack,
      // because the loop breaks straight away; without the break, the next iteration would fail
      // with a concurrent-modification error.
      if (!iterator.hasNext())
      {
        expired = null;
        break;
      }
      expired = iterator.next();
      // An empty or null tag on the showing entry never matches, so untagged windows are never
      // replaced this way.
      if (!StringUtils.isEmpty(expired.tag) && expired.tag.equals(showObject.tag))
      {
        hideFloatWindow(expired, false);
        PopupTracker.trackEvent(showObject, "7");
        Logger.log("dingtalkbase", "UnifyFloatWindowManager", StringUtils.concat(new String[] { "[discardExpirePopupWindow]: ", expired.toString() }));
        break;
      }
    }
    // Only reached when no same-tag window was removed. Example: with [A, B, C] showing and D
    // arriving, A moves to waiting, and after the push the stack is [B, C, D].
    if ((expired == null) && (this.showingStack.size() >= 3))
    {
      DDUnifyFloatWindowShowObject oldest = this.showingStack.firstElement();
      if ((oldest != null) && (!CollectionUtils.isEmpty(this.showingStack)))
      {
        this.waitingStack.push(oldest);
        this.showingStack.removeElement(oldest);
        // The oldest window is hidden rather than detached, so promoteWaitingWindow can show it
        // again just by making its view visible.
        ViewUtils.setVisibility(oldest.rootView, View.GONE);
      }
      PopupTracker.trackEvent(showObject, "6");
    }
  }
  
  private static void setStackVisibility(Stack<DDUnifyFloatWindowShowObject> stack, int visibility)
  {
    if (!CollectionUtils.isEmpty(stack))
    {
      for (DDUnifyFloatWindowShowObject showObject : stack)
      {
        if (showObject != null) {
          ViewUtils.setVisibility(showObject.rootView, visibility);
        }
      }
    }
  }
  
  /**
   * The JVM creates INSTANCE when this holder class is first initialized, which happens on the
   * first getInstance call, so the constructor and its listener registration run once.
   */
  static final class InstanceHolder
  {
    public static UnifyFloatWindowManager INSTANCE = new UnifyFloatWindowManager();
    
    private InstanceHolder() {}
  }
}
