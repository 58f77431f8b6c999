/*
 * Overlays up to three freshly built message bubbles and animates them sliding up while fading
 * out, then clears itself. showMessages builds the views through the chat holder factory and
 * starts the animation after a short delay. reset returns the view to its hidden, empty state
 * after the animation ends and on attach or detach. The animating flag keeps a second call from
 * starting while one is running. Host supplies the organization id given to each holder.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder.sendergrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.ChatViewHolderFactory;
import unnamed.CollectionChecker;
import unnamed.ImLogger;
import unnamed.MainThreadHandler;
import unnamed.MsgDisplayTypeResolver;
import unnamed.ResourceIds2;
import unnamed.StringUtils;

public class RealTimeCombineAnimatorView extends LinearLayout {

    public RealTimeCombineAnimatorView(Context context) {
        this(context, null);
    }

    public RealTimeCombineAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimeCombineAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view starts hidden and becomes visible only while an animation is in progress.
        setVisibility(View.GONE);
        setOrientation(VERTICAL);
    }

    private boolean pending;
    boolean animating;

    public final void showMessages(List<Message> messages, final int totalSendingCount,
                                   final Animator.AnimatorListener listener) {
        if (CollectionChecker.isEmpty(messages)) {
            return;
        }
        // A call made during a running animation is dropped, not queued; only reset clears the
        // flag.
        if (animating) {
            return;
        }

        setVisibility(View.VISIBLE);
        animating = true;

        List<Message> realAnimateList;
        // Only the first three messages are animated; subList is a view over the caller's list,
        // which is read straight away.
        if (messages.size() > 3) {
            realAnimateList = messages.subList(0, 3);
        } else {
            realAnimateList = messages;
        }
        final List<View> views = new ArrayList<>();
        for (Message msg : realAnimateList) {
            if (msg == null) {
                continue;
            }
            View ret = null;

            // Bubbles can only be built from an Activity context; in any other context no views
            // are created and an empty animation set still runs and ends.
            if (getContext() instanceof Activity) {
                MsgDisplayType msgDisplayType = MsgDisplayTypeResolver.resolve(msg);
                if (msgDisplayType != null) {
                    AbsChatViewHolder holder = ChatViewHolderFactory.create(msg, msgDisplayType);
                    ret = holder.createView((Activity) getContext());
                    // The org id is applied only when a host is set and reports a positive id;
                    // otherwise it is only logged.
                    if (mOrgIdHost != null && mOrgIdHost.getOrgId() > 0) {
                        holder.setOrgId(mOrgIdHost.getOrgId());
                    }else {
                        ImLogger.logInfo("RealTimeCombineAnimatorView","mOrgIdHost is null or mOrgIdHost.getOrgId() <= 0");
                    }
                    // The view is added before binding, and binding uses the current user id and
                    // the total sending count.
                    addView(ret);
                    holder.setMessage(msg);
                    holder.bindView((Activity)getContext(), AppContextHolder.getInstance().userContext.getCurrentUid(), msg, totalSendingCount);
                    View statusView = ret.findViewById(ResourceIds2.ViewIds.chatting_status_progress);
                    // The sending progress indicator is hidden so the copies do not show a spinner
                    // while they animate.
                    if (statusView != null) {
                        statusView.setVisibility(View.GONE);
                    }
                }
            }
            if (ret != null) {
                views.add(ret);
            }
        }

        // The 200 ms delay gives the new children time to be laid out, since the translations read
        // getTop and getHeight, which are 0 before layout.
        MainThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                List<Animator> animatorList = new ArrayList<Animator>();
                // A lone bubble moves up by its top plus its height, which carries it fully past
                // the container's top edge; with top 120 and height 60 it goes from 0 to -180.
                if (views.size() == 1) {
                    View view = views.get(0);
                    if (view != null) {
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, -(view.getTop() + view.getHeight()));
                        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                        animatorList.add(objectAnimator);
                        animatorList.add(alphaAnimator);
                    }
                } else {
                    // With several bubbles, each moves up by its own top, so all of them end
                    // stacked at the container's top while fading.
                    for (View view : views) {
                        if (view != null) {
                            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, -view.getTop());
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                            animatorList.add(objectAnimator);
                            animatorList.add(alphaAnimator);
                        }
                    }
                }
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorList);
                // The caller hears only the end of the set, and reset runs after it, so the
                // listener still sees the bubbles in place.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                        reset();
                    }
                });
                // All translation and fade animators share one 500 ms duration and run together.
                animatorSet.setDuration(500);
                animatorSet.start();
            }
        }, 200);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resetting on attach and detach clears bubbles and the animating flag left by an
        // animation that did not finish while the view was off screen.
        reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    final void reset() {
        pending = false;
        animating = false;
        setVisibility(View.GONE);
        // Failures while removing children are caught and logged so reset always leaves the flags
        // cleared and the view hidden.
        try {
            removeAllViews();
        } catch (Throwable t) {
            ImLogger.logInfo("RealTimeCombineAnimatorView",
                    StringUtils.concat(new String[]{"[RealTimeCombineAnimatorView] reset exception: ", t.getMessage()}));
        }
    }

    /**
     * Supplies the organization id for the bubbles built in showMessages.
     */
    public interface Host {
        long getOrgId();
    }


    private Host mOrgIdHost;
    /**
     * 设置OrgId
     */
    public void setHost(Host host){
        mOrgIdHost = host;
    }
}
