/*
 * Supplies the ongoing conferences that belong to one conversation cid. It fetches the
 * conference-manager conversation once through IMEngine's ConversationService and caches it.
 * filterRunningConfs then reads the JSON list held in that conversation's extension and keeps only
 * the entries whose mCid equals confCid.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.teleconf.mozi.v3.conf.running.menu.IRunningConfDataSource;
import com.alibaba.android.teleconf.operation.TeleConfConfigCenter;
import com.alibaba.dingtalk.telebase.models.TeleConfHeaderObject;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;

public final class RunningConfDataSource implements IRunningConfDataSource {
    private String confCid;
    /**
     * Caches the first successfully fetched conversation, and later calls filter this same object
     * without fetching again.
     */
    private Conversation conversation;

    public RunningConfDataSource(String confCid) {
        this.confCid = confCid;
    }

    @Override
    public void getRunningConfList(Context context, final Callback<List<TeleConfHeaderObject>> callback) {
        // Without a callback, nothing is fetched.
        if (callback == null) {
            return;
        }

        if (conversation == null) {
            Callback<Conversation> iterCallback = new Callback<Conversation>() {
                @Override
                public void onSuccess(Conversation data) {
                    // The conversation is cached only on success. After an exception it stays
                    // null, so the next call fetches again.
                    conversation = data;
                    callback.onSuccess(filterRunningConfs(conversation));
                }

                @Override
                public void onProgress(Conversation data, int progress) {}

                @Override
                public void onException(String code, String message) {
                    callback.onException(code, message);
                }
            };

            // 绑定到 activity
            if (context instanceof Activity) {
                // When the context is an Activity, the callback is passed through
                // SpmTracker.bindActivity with that Activity before the request is made.
                iterCallback = SpmTracker.bindActivity(iterCallback, Callback.class, (Activity) context);
            }

            ConversationService service = IMEngine.getIMService(ConversationService.class);
            service.getConversation(iterCallback, TeleConfConfigCenter.getConfManagerCid());
        } else {
            callback.onSuccess(filterRunningConfs(conversation));
        }
    }

    /**
     * Any missing piece returns an empty list rather than null: no conversation, no extension,
     * unparsable JSON, or an absent or empty "onGoingConfList" array.
     */
    private List<TeleConfHeaderObject> filterRunningConfs(Conversation conversation) {
        List<TeleConfHeaderObject> menuList = new ArrayList<>();

        // 获取 onGoingConfList 列表
        if (conversation != null && conversation.extension() != null) {
            String jsonData = conversation.extension("lippiVideoConfMgrOnGoingConfList");
            JSONObject rootObject = JsonUtils.parseJsonObject(jsonData);

            if (rootObject == null) {
                return menuList;
            }

            JSONArray array = rootObject.getJSONArray("onGoingConfList");
            if (array == null || array.isEmpty()) {
                return menuList;
            }

            // 只保留属于当前会话的会议
            for (int i = 0; i < array.size(); i++) {
                TeleConfHeaderObject headerObject = JsonUtils.parseObject(array.getJSONObject(i), TeleConfHeaderObject.class);
                // TextUtils.equals also matches when both values are null. For example, entries
                // with cids A, B and A and confCid A yield the two A entries in array order.
                if (TextUtils.equals(confCid, headerObject.mCid)) {
                    menuList.add(headerObject);
                }
            }
        }

        return menuList;
    }
}
