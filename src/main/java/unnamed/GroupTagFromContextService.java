/*
 * Binds group tags fetched through the scene-context query manager into a conversation row's
 * layout, in one of two modes picked by a feature switch. In the older mode, one GROUP_TAG query
 * keyed by the conversation id returns a JSON array that configConverter turns into a tag list. In
 * v2 mode, the comma-separated "tagCodes" extension is split, and one GROUP_TAG_V2 query per code
 * runs with a local, conversation-id and remote strategy chain. Results are collected by code
 * position and bound once a CountDownLatch shared by those queries reaches zero. Each callback
 * first checks isLayoutBoundTo, so a layout no longer bound to that conversation id is left alone,
 * and bindTagList shows at most two tags.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.context.DataConverter;
import com.alibaba.android.dingtalkim.context.SceneContextType;
import com.alibaba.android.dingtalkim.context.model.SceneContextObjectWrapper;
import com.alibaba.android.dingtalkim.context.strategy.DataStrategy;
import com.alibaba.android.dingtalkim.grouptag.GroupTagConfig;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

public class GroupTagFromContextService extends ConversationTagBase {
    /**
     * The local and remote strategies are shared by every v2 query this instance makes. The
     * conversation-id strategy is built per query because it carries the cid.
     */
    private final LocalTagDataStrategy cacheStrategy = new LocalTagDataStrategy();
    private final RemoteTagDataStrategy fallbackStrategy = new RemoteTagDataStrategy();
    /**
     * Converts the older payload. Empty text, an unparseable array or an empty array returns null.
     * Entries that are null, fail conversion or have an empty tag name are dropped, so the result
     * may still be an empty list.
     */
    private DataConverter<List<GroupTagConfig>> configConverter = new DataConverter<List<GroupTagConfig>>() {
        @Override
        public final List<GroupTagConfig> convert(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            JSONArray array = JsonUtils.parseArray(json);
            if (array == null || array.size() <= 0) {
                return null;
            }
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < array.size(); i++) {
                JSONObject jSONObject = array.getJSONObject(i);
                if (jSONObject != null) {
                    GroupTagConfig groupTagConfig = JsonUtils.toJavaObject(jSONObject, GroupTagConfig.class);
                    if (!(groupTagConfig == null || TextUtils.isEmpty(groupTagConfig.getTagName()))) {
                        arrayList.add(groupTagConfig);
                    }
                }
            }
            return arrayList;
        }
    };
    /**
     * v2 payloads hold a single JSON object for each tag code.
     */
    private final DataConverter<GroupTagConfig> configParser = json -> parseConfig(json);

    @Override
    public final void bindTags(Context context, LinearLayout linearLayout, Conversation conversation) {
        // Codes come from the conversation's "tagCodes" extension, and the id is the
        // conversation's own id.
        loadTags(conversation.conversationId(), conversation.extension("tagCodes"), context, linearLayout, conversation);
    }

    @Override
    public final void bindDingtalkTags(Context context, LinearLayout linearLayout, DingtalkConversation dingtalkConversation) {
        if (dingtalkConversation.mConversation != null) {
            bindTags(context, linearLayout, dingtalkConversation.mConversation);
        } else if (dingtalkConversation.mConversationMap != null) {
            // In map form, the id comes from the "cid" entry and the codes from the extension map,
            // which may be null. With neither a conversation nor a map, nothing is bound.
            loadTags(dingtalkConversation.mConversationMap.get("cid"), dingtalkConversation.mExtension != null ? dingtalkConversation.mExtension.get("tagCodes") : null, context, linearLayout, dingtalkConversation);
        }
    }

    /**
     * tagCodes holds the comma-separated tag codes. If conversationId is empty, the
     * layout is left untouched. If the codes are empty, the no-tag state is shown.
     */
    private <T> void loadTags(String conversationId, String tagCodes, Context context, LinearLayout linearLayout, T t) {
        if (!TextUtils.isEmpty(conversationId)) {
            if (TextUtils.isEmpty(tagCodes)) {
                handleNoTag(context, linearLayout, t);
            } else if (ImFeatureSwitch.isGroupTagV2Enabled()) {
                ImTraceLog.Companion.log("GroupTagFromContextService", "update group tag by v2, tagCodes:", tagCodes);
                assert tagCodes != null;
                // Codes are trimmed and blanks are dropped, e.g. "a, ,b" yields ["a", "b"]. A
                // string of only commas and spaces ends in the no-tag state.
                String[] split = tagCodes.split(",");
                ArrayList arrayList = new ArrayList();
                for (String code : split) {
                    String trim = code.trim();
                    if (!TextUtils.isEmpty(trim)) {
                        arrayList.add(trim);
                    }
                }
                if (arrayList.isEmpty()) {
                    handleNoTag(context, linearLayout, t);
                    return;
                }
                // The latch counts one per code, and the TreeMap keys are positions. This keeps
                // map.values() in the original code order even though callbacks may finish in any
                // order.
                CountDownLatch countDownLatch = new CountDownLatch(arrayList.size());
                TreeMap treeMap = new TreeMap();
                for (int i = 0; i < arrayList.size(); i++) {
                    // Each call gets its index. Nothing is bound here; the callback that finishes
                    // last does the binding.
                    loadTagAsync(context, (String) arrayList.get(i), conversationId, t, linearLayout, countDownLatch, i, treeMap);
                }
            } else {
                loadSingleTag(context, conversationId, linearLayout, t);
            }
        }
    }

    private <T> void loadSingleTag(Context context, final String cid, final LinearLayout linearLayout, final T t) {
        SceneContextRequest sceneContextRequest = new SceneContextRequest();
        sceneContextRequest.key = cid;
        sceneContextRequest.sceneType = SceneContextType.GROUP_TAG;
        sceneContextRequest.converter = this.configConverter;
        sceneContextRequest.dataStrategy = new CompositeDataStrategy();
        SceneContextManager.InstanceHolder.getInstance().querySceneData(sceneContextRequest, new SceneContextManager.QueryCallback() {
            @Override
            public final void onSuccess(Object o) {
                SceneContextObjectWrapper<List<GroupTagConfig>> sceneContextObjectWrapper2 = (SceneContextObjectWrapper<List<GroupTagConfig>>) o;
                if (GroupTagFromContextService.isLayoutBoundTo(cid, linearLayout)) {
                    // A null wrapper, null data or an empty list, and likewise a list where no
                    // entry survives filtering and validation, all end in handleNoTag.
                    if (sceneContextObjectWrapper2 == null || sceneContextObjectWrapper2.contextData == null || sceneContextObjectWrapper2.contextData.size() <= 0) {
                        GroupTagFromContextService.this.handleNoTag(context, linearLayout, t);
                    } else if (bindTagList(context, linearLayout, GroupTagConfig.filter(sceneContextObjectWrapper2.contextData)) > 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        linearLayout.setTag(null);
                    } else {
                        GroupTagFromContextService.this.handleNoTag(context, linearLayout, t);
                    }
                }
            }

            @Override
            public final void onException(String code, String reason) {
                ImLogger.logStrings("GroupTagFromContextService", new String[]{"getSceneDataWrapper error:code=", code, ",reason=", reason});
                if (GroupTagFromContextService.isLayoutBoundTo(cid, linearLayout)) {
                    GroupTagFromContextService.this.handleNoTag(context, linearLayout, t);
                }
            }
        });
    }

    private <T> void loadTagAsync(final Context context, final String tagCode, final String cid, final T t, final LinearLayout linearLayout, final CountDownLatch countDownLatch, final int index, final Map<Integer, GroupTagConfig> map) {
        ImTraceLog.Companion.log("GroupTagFromContextService", "getSceneData tagCode:", tagCode, ", cid:", cid);
        SceneContextRequest sceneContextRequest = new SceneContextRequest();
        sceneContextRequest.key = tagCode;
        sceneContextRequest.sceneType = SceneContextType.GROUP_TAG_V2;
        sceneContextRequest.converter = this.configParser;
        // The strategy chain for a code is listed as local cache, then conversation-specific, then
        // remote fallback.
        sceneContextRequest.dataStrategy = new CompositeDataStrategy(new DataStrategy[]{this.cacheStrategy, new ConversationIdStrategy(cid), this.fallbackStrategy});
        SceneContextManager.InstanceHolder.getInstance().querySceneData(sceneContextRequest, new SceneContextManager.QueryCallback() {
            @Override
            public final void onSuccess(Object o) {
                SceneContextObjectWrapper<GroupTagConfig> sceneContextObjectWrapper2 = (SceneContextObjectWrapper<GroupTagConfig>) o;
                try {
                    // Only non-null data for a still-bound layout is stored. A failed or empty
                    // code just leaves a gap among the positions.
                    if (GroupTagFromContextService.isLayoutBoundTo(cid, linearLayout) && sceneContextObjectWrapper2 != null && sceneContextObjectWrapper2.contextData != null) {
                        map.put(Integer.valueOf(index), sceneContextObjectWrapper2.contextData);
                    }
                } finally {
                    // Counting down in finally means the completion check still runs if storing
                    // throws, so one bad result does not stall the bind.
                    countDownLatch.countDown();
                    bindWhenAllDone(context, t, linearLayout, countDownLatch, map);
                }
            }

            @Override
            public final void onException(String code, String reason) {
                ImLogger.logStrings("GroupTagFromContextService", new String[]{"getSceneData exception, code:", code, ", reason:", reason, ", tagCode:", tagCode});
                // Failures count down too, so the codes that did succeed still bind once every
                // call has reported.
                countDownLatch.countDown();
                bindWhenAllDone(context, t, linearLayout, countDownLatch, map);
            }

            // Binds the collected tags once every tag code request has finished.
            private void bindWhenAllDone(Context context, T t, LinearLayout linearLayout, CountDownLatch countDownLatch, Map<Integer, GroupTagConfig> map) {
                // Binding happens only when the count is zero, e.g. with three codes it is the
                // callback that moves the count from 1 to 0, whether it succeeded or failed.
                if (countDownLatch.getCount() <= 0 && GroupTagFromContextService.isLayoutBoundTo(cid, linearLayout)) {
                    // The values are already in code order. If filtering and bindTagList add no
                    // tag, the no-tag state is shown instead.
                    if (bindTagList(context, linearLayout, GroupTagConfig.filter(new ArrayList(map.values()))) > 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        linearLayout.setTag(null);
                        return;
                    }
                    GroupTagFromContextService.this.handleNoTag(context, linearLayout, t);
                }
            }
        });
    }

    /**
     * Returns null for empty text; otherwise it returns the JSON object converted to a
     * GroupTagConfig.
     */
    private static GroupTagConfig parseConfig(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return JsonUtils.parseObject(str, GroupTagConfig.class);
    }

    // Adds at most two valid tags and returns how many were added.
    private int bindTagList(Context context, LinearLayout linearLayout, List<GroupTagConfig> list) {
        // Null entries and those GroupTagConfig judges invalid are skipped without using a slot.
        // The count is also the position passed to addTagView, e.g. [null, A, B, C] adds A at 0
        // and B at 1, then returns 2.
        Iterator<GroupTagConfig> it = list.iterator();
        int count = 0;
        while (it.hasNext()) {
            GroupTagConfig next = it.next();
            if (next != null && !GroupTagConfig.isTagNameInvalid(next)) {
                addTagView(context, linearLayout, next.getTagName(), next.getColor(), count);
                int nextCount = count + 1;
                if (nextCount >= 2) {
                    return nextCount;
                }
                count = nextCount;
            }
        }
        return count;
    }
}
