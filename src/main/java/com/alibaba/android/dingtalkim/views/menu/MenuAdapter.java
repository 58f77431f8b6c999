/*
 * Keeps its own copy of the given items and inflates one im_chat_menu_item cell for each. The
 * adapter is also the cells' click listener: onClick forwards the clicked view's tag only when
 * that tag is a ChatMenuItem, so a cell must carry its item as the view tag for taps to reach the
 * listener. A null listener or an untagged view makes a tap do nothing.
 */
package com.alibaba.android.dingtalkim.views.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionSkinPopupWindow;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMenuItem;
import unnamed.R;

/** The cells of a message's long-press menu; a tap on a cell hands its item to the listener. */
public class MenuAdapter extends RecyclerView.Adapter<BaseMenuViewHolder> implements View.OnClickListener {

    public interface OnMenuClickListener {
        void onMenuClick(ChatMenuItem item);
    }

    final Context context;
    final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    /** Emotions are shown from their local files when those exist. */
    final boolean useLocalEmotionFile = true;
    EmotionSkinPopupWindow emotionSkinPopupWindow;
    private final List<ChatMenuItem> items = new ArrayList<>();
    private final OnMenuClickListener listener;

    public MenuAdapter(Context context, List<ChatMenuItem> items, OnMenuClickListener listener) {
        this.context = context;
        // Copying means later changes to the caller's list do not reach the menu.
        this.items.addAll(items);
        this.listener = listener;
    }

    @Override
    public BaseMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_menu_item, parent, false);
        return new MenuViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(BaseMenuViewHolder holder, int position) {
        // Every cell is bound with gray set to true; by the base holder's rule, false is the value
        // for an item shown but not usable.
        holder.bindItem(items.get(position), true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getTag() instanceof ChatMenuItem) {
            listener.onMenuClick((ChatMenuItem) v.getTag());
        }
    }
}
