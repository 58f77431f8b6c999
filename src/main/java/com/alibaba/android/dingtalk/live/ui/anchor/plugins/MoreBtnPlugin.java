package com.alibaba.android.dingtalk.live.ui.anchor.plugins;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalk.livebase.slot.ILivePlayingActionPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor page's "more" button: a panel of action plugins. They come from the anchor's more
 * slot; a slot that reports itself empty (the placeholder) leaves the built-in actions.
 */
public final class MoreBtnPlugin {

    /** The slot the more panel takes its actions from. */
    public interface AnchorSlot {
        List<? extends ILivePlayingActionPlugin> getPlugins();

        boolean isEmpty();
    }

    /** The built-in actions, by plugin name. */
    static final String[] DEFAULT_ACTIONS = {"live_anchor_plugin_switch_beauty", "live_anchor_plugin_question"};

    private MoreBtnPlugin() {
    }

    /** The actions of the more panel, each given model. */
    public static List<ILivePlayingActionPlugin> loadActions(ILivePlayingActionPlugin.ActionModel model) {
        List<ILivePlayingActionPlugin> actions = new ArrayList<>();
        AnchorSlot slot = PluginManager.getInstance().getPlugin(AnchorSlot.class);
        if (slot != null && !slot.isEmpty() && slot.getPlugins() != null) {
            actions.addAll(slot.getPlugins());
        } else {
            for (String name : DEFAULT_ACTIONS) {
                ILivePlayingActionPlugin plugin = PluginManager.getInstance().getPlugin(name, ILivePlayingActionPlugin.class);
                if (plugin != null) {
                    actions.add(plugin);
                }
            }
        }
        for (ILivePlayingActionPlugin action : actions) {
            // the model first (an action builds its view from it), then again: an action shows
            // its model's state on its view
            action.setActionModel(model);
            action.getActionView();
            action.setActionModel(model);
        }
        return actions;
    }

    /** Shows the more panel at the bottom of the page; returns the dialog shown. */
    public static Dialog show(Context context, ILivePlayingActionPlugin.ActionModel model) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        for (ILivePlayingActionPlugin action : loadActions(model)) {
            View view = action.getActionView();
            if (view != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                panel.addView(view);
            }
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(panel);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
        return dialog;
    }
}
