/*
 * Adds a question entry to the anchor's more menu. setActionModel keeps the model and its context
 * as an Activity, and getActionView lazily builds a menu item with an icon whose clicks are routed
 * here. onClick opens a web page whose URL comes from a string resource, records a click event,
 * and tells the model's doneListener that the action finished.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.livebase.slot.ILivePlayingActionPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.HashMap;
import java.util.Map;

@RegisterPlugin(value = "live_anchor_plugin_question", cacheType = PluginCacheType.NO_CACHE)
public class QuestionPlugin implements ILivePlayingActionPlugin, View.OnClickListener {
    private TextView actionView;
    private Activity activity;
    private ILivePlayingActionPlugin.ActionModel actionModel;

    @Override
    public void setActionModel(final ILivePlayingActionPlugin.ActionModel actionModel) {
        // The context must be an Activity or this cast throws ClassCastException, and
        // setActionModel must also run before getActionView, which reads actionModel.context.
        activity = (Activity) actionModel.context;
        this.actionModel = actionModel;
    }

    @Override
    public View getActionView() {
        if (null == actionView) {
            actionView = (TextView) LayoutInflater.from(actionModel.context).inflate(LiveResources.LayoutResources.anchor_more_menu_item, null);
            actionView.setText(LiveResources.StringResources.dt_live_top_question);

            ConversationUtils2.applyIconStyle(LiveResources.StringResources.icon_question, actionView, LiveResources.ColorResources.ui_common_level1_white_text_color);

            actionView.setOnClickListener(this);
        }

        return actionView;
    }

    @Override
    public void onClick(final View v) {
        Bundle webData = new Bundle();
        String questionUrl = ResourceUtils.getString(LiveResources.StringResources.dt_live_top_question_anchor);

        webData.putString("url", questionUrl);
        WebNavigator.open(activity, webData);

        Map<String, String> dataMap = new HashMap<String, String>(1);
        dataMap.put("is_live", "1");
        SpmTracker.getInstance().uploadClickPropsWithSpmD("Live_Question", dataMap);

        // The listener is optional; when it is present it is called after navigation and tracking.
        if (actionModel != null && actionModel.doneListener != null) {
            actionModel.doneListener.onDone();
        }
    }

    @Override
    public void onScreenTouch() {

    }
}
