/*
 * Finds the Activity behind each row's view by unwrapping ContextWrapper layers, so subclasses can
 * reach the chat screen.
 */
package com.alibaba.android.dingtalkim.chatcontext.ui.onebox.holder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the pinned-box list, in the chat screen it shows in. */
public abstract class BaseBoxHolder extends RecyclerView.ViewHolder {
    protected final Activity activity;

    protected BaseBoxHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        // Stops at the first Activity. A context chain without one leaves activity null, which
        // subclasses must allow for.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        this.activity = context instanceof Activity ? (Activity) context : null;
    }
}
