package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

/**
 * Base of the chat's message rows: the row's view is made once from its layout
 * ({@link #createView}), then bound to one message after another ({@link #bindView}).
 */
public abstract class AbsChatViewHolder {

    /** Told when an action on the row's message (a like, ...) starts and when it ends. */
    public interface OnProcessingListener {
        void onProcessing(boolean processing);
    }

    protected Activity hostActivity;
    /** The whole row. */
    protected View itemView;
    /** The view the row's parts are looked up in (the row itself). */
    protected View rootView;
    /** The message the row shows now. */
    protected Message currentMessage;
    protected long orgId;

    protected abstract int getLayoutId();

    /** Looks up the row's views, once, after the row is made. */
    protected void initViews(Activity activity, View view) {
    }

    /** Makes the row's view from its layout and looks its parts up. */
    public View createView(Activity activity) {
        this.hostActivity = activity;
        View view = activity.getLayoutInflater().inflate(getLayoutId(), null, false);
        this.itemView = view;
        this.rootView = view;
        view.setTag(this);
        initViews(activity, view);
        return view;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setMessage(Message message) {
        this.currentMessage = message;
    }

    public Message getMessage() {
        return currentMessage;
    }

    /** Shows message at the list's position; currentUid is the signed-in user. */
    public void bindView(Activity activity, long currentUid, Message message, int position) {
        this.hostActivity = activity;
        setMessage(message);
    }

    /** The row leaves its message for another: what it held for the old one goes. */
    protected void onRecycle() {
    }

    /** The read countdown of the row's message; rows that show one draw it. */
    protected com.alibaba.android.dingtalkim.imtools.MessageCountDownManager.CountDownInfo countDown;

    public void bindCountDown(com.alibaba.android.dingtalkim.imtools.MessageCountDownManager.CountDownInfo countDown) {
        this.countDown = countDown;
    }

    /** Told of what the user does on a row's operations. */
    public interface OnItemListener {
        void onOnlineEdit(Message message, String param);
    }
}
