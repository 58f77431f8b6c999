/*
 * Renders the latest item of a combined template message: an icon, title and text parsed into a
 * CombinedTemplateMsgObject, a wrapping grid of users, and up to two action buttons. initViews
 * finds the views and installs a flexbox layout manager, and bindView fills them on each bind.
 * Users load in two asynchronous steps, profiles from ContactInterface and then display names from
 * NameToShowFetcher. Each step compares its captured object with the msgObject field and drops any
 * result that arrives after the row was bound again. onClick opens the URL that belongs to
 * whichever action button was tapped.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.adapters.combinedholder.bean.CombinedTemplateMsgObject;
import com.alibaba.android.dingtalkim.adapters.combinedholder.list.UserAdapter;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import unnamed.CallbackWrapper;
import unnamed.CollectionChecker;
import unnamed.CollectionUtils;
import unnamed.ImLogger;
import unnamed.MoreUserItem;
import unnamed.NameToShowFetcher;
import unnamed.NameToShowItem;
import unnamed.R;
import unnamed.StringUtils;
import unnamed.UserItem;

// 模板消息holder
public class CombinedTemplateMsgViewHolder extends BaseCombinedMsgViewHolder implements View.OnClickListener {

    private ImageView iconView;
    private TextView titleView;
    private TextView textView;
    private View splitterView;
    private LinearLayout actionLayout;
    private TextView actionButton1;
    private TextView actionButton2; // 业务通知
    private View actionSplitterView;
    private RecyclerView userRecyclerView;
    /**
     * Created on the first bind and reused for every later message shown by this holder.
     */
    UserAdapter userAdapter;

    /**
     * The object parsed on the latest bind, or null when parsing failed. onClick reads it, and the
     * async user callbacks compare against it by reference.
     */
    CombinedTemplateMsgObject msgObject;
    private final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

    // 绑定数据
    @SneakyThrows
    @Override
    public final void bindView(final Activity activity, long conversationId, Message msg, int pos) {
        // The fields read below (combinedMessage, conversation, scopeId, nameScheme) belong to the
        // base class, so the base bind runs first.
        super.bindView(activity, conversationId, msg, pos);

        // 异常数据处理
        if (combinedMessage == null) {
            return;
        }
        // Only the last item of the combined message is shown. When it cannot be parsed, the icon
        // and texts are cleared so nothing from the previous message stays visible.
        msgObject = CombinedTemplateMsgObject.parseFromMessage(combinedMessage.getLastItem());
        if (msgObject == null) {
            iconView.setImageDrawable(null);
            titleView.setText("");
            textView.setText("");
        } else {
            String url = null;
            try {
                // The icon is a media id converted to an HTTP URL. On MediaIdEncodingException the
                // URL stays null and is still passed to the image loader.
                url = MediaIdManager.transferToHttpUrl(msgObject.mIcon);
            } catch (MediaIdEncodingException ignored) {
            }
            imageMagician.setImageDrawable(iconView, url, null);
            titleView.setText(msgObject.mTitle);
            textView.setText(msgObject.mText);
        }
        if (userAdapter == null) {
            userAdapter = new UserAdapter(hostActivity);
            userRecyclerView.setAdapter(userAdapter);
        }
        // Each bind parses a new object, so this reference identifies the current bind. The
        // callbacks below compare it with the field to detect a newer bind.
        final CombinedTemplateMsgObject msgForUsers = msgObject;
        if (msgForUsers == null) {
            userAdapter.setData(Collections.EMPTY_LIST);
            userAdapter.notifyDataSetChanged();
        } else {
            // Cleared before loading so the previous message's users do not show while profiles
            // are fetched. With no uids the grid stays empty.
            userAdapter.setData(Collections.EMPTY_LIST);
            userAdapter.notifyDataSetChanged();
            final List<Long> uidL = msgForUsers.mUids;
            if (!CollectionChecker.isEmpty(uidL)) {
                ContactInterface contactInterface = ContactInterface.getInstance();
                contactInterface.getUserProfileList(uidL,
                        CallbackWrapper.wrap(new ApiEventListener() {
                            @Override
                            public void onException(String code, String reason) {
                                ImLogger.logStrings("CombinedTemplateMsgViewHolder",
                                        new String[]{"getUserProfileList exp, code: ", code, ", reason: ", reason});
                            }

                            @Override
                            public void onProgress(Object o, int i) {
                            }
                            @Override
                            public void onDataReceived(Object o) {
                                // A null profile list is ignored and the grid stays empty.
                                final List userL = (List) o;
                                if (userL == null) {
                                    return;
                                }

                                if (msgForUsers != msgObject) { // 消息已变更，忽略结果
                                    return;
                                }

                                // Receives the uid-to-name map and fills the grid. Name lookup
                                // failures are turned into an empty map below, so onException is
                                // not reached by them.
                                final Callback<Map<Long, String>> callback = new Callback<Map<Long, String>>() {
                                    @Override
                                    public void onException(String code, String reason) {
                                    }

                                    @Override
                                    public void onProgress(Map<Long, String> stringMap, int i) {
                                    }

                                    @Override
                                    public void onSuccess(Map<Long, String> uidNameMap) {
                                        // 最多展示9个用户，超出时追加"更多"
                                        if (msgForUsers != msgObject) { // 消息已变更，忽略结果
                                            return;
                                        }
                                        List<UserItem> userItems = msgForUsers.buildUserItemList(userL, uidNameMap, 9);
                                        // Example: with mGroupUserCount 15 the grid holds up to 9
                                        // user entries plus one "more" entry that carries
                                        // mActionUrl. With a count of 9 no "more" entry is added.
                                        if (msgForUsers.mGroupUserCount > 9) {
                                            String more = getResString(R.string.more);
                                            userItems.add(new MoreUserItem(more, msgForUsers.mActionUrl));
                                        }
                                        userAdapter.setData(userItems);
                                    }
                                };
                                // Throws when the conversation is null, so the name lookup never
                                // runs without one.
                                Preconditions.checkNotNull(callback);
                                Preconditions.checkNotNull(conversation);
                                // An empty uid list goes to the callback's onException, which does
                                // nothing, so the grid stays empty.
                                if (CollectionUtils.isEmpty(uidL)) {
                                    callback.onException("400", "uidList is empty");
                                    return;
                                }
                                String cid = conversation.conversationId();
                                long id = scopeId;
                                Preconditions.checkNotNull(conversation);
                                // The name scheme is computed on first use from the conversation
                                // and kept in the field for later binds.
                                if (nameScheme == null) {
                                    nameScheme = ConversationUtils.getNameSchemeByCategory(conversation,
                                            DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT);
                                }
                                NameToShowFetcher.fetch(cid, id, uidL, nameScheme, new Callback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        // Only non-null items that report themselves valid enter
                                        // the map, keyed by uid. An empty result gives an empty
                                        // map.
                                        List list = (List) result;
                                        if (CollectionUtils.isEmpty(list)) {
                                            callback.onSuccess(Collections.EMPTY_MAP);
                                            return;
                                        }
                                        Map map = new HashMap<>();
                                        for (NameToShowItem item : (List<NameToShowItem>) list) {
                                            if (item != null && item.isValid()) {
                                                map.put(item.uid, item.nameToShow);
                                            }
                                        }
                                        callback.onSuccess(map);
                                    }

                                    @Override
                                    public void onException(String code, String reason) {
                                        // The failure is logged and treated as "no names", so the
                                        // grid is still filled from the profiles alone.
                                        ImLogger.logInfo("BaseCombinedMsgViewHolder",
                                                StringUtils.concat(new String[]{"BaseCombinedMsgViewHolder getNameToShow failed, code=",
                                                        code, ",reason=", reason}));
                                        callback.onSuccess(Collections.EMPTY_MAP);
                                    }

                                    @Override
                                    public void onProgress(Object result, int i) {
                                    }
                                });
                            }
                        }, ApiEventListener.class, hostActivity)
                );
            }
        }
        // 动作区域
        if (msgObject == null) {
            splitterView.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
        } else {
            // 动作按钮
            boolean action1 = !TextUtils.isEmpty(msgObject.mActionTitle) && !TextUtils.isEmpty(msgObject.mActionUrl);
            // 业务通知按钮
            boolean action2 =  !TextUtils.isEmpty(msgObject.mBizNoticeTitle) && !TextUtils.isEmpty(msgObject.mBizNoticeActionUrl) && msgObject.isTodayMsg;

            // The outer splitter and the action row are shown only when at least one button
            // qualifies.
            if (action1 || action2) {
                splitterView.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);

                if (action1) {
                    actionButton1.setVisibility(View.VISIBLE);
                    actionButton1.setText(msgObject.mActionTitle);
                    actionButton1.setOnClickListener(this);
                } else {
                    actionButton1.setVisibility(View.GONE);
                }

                if (action2) {
                    // The inner splitter goes with the second button, so it is hidden whenever
                    // that button is.
                    actionSplitterView.setVisibility(View.VISIBLE);
                    actionButton2.setVisibility(View.VISIBLE);
                    actionButton2.setText(msgObject.mBizNoticeTitle);
                    actionButton2.setOnClickListener(this);
                } else {
                    actionSplitterView.setVisibility(View.GONE);
                    actionButton2.setVisibility(View.GONE);
                }

            } else {
                splitterView.setVisibility(View.GONE);
                actionLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        // The layout must contain every id looked up in initViews; all of them are used without
        // null checks.
        return R.layout.chatting_item_combined_template_msg;
    }

    @Override
    public final void initViews(Activity activity, View convertView) {
        iconView = convertView.findViewById(R.id.icon);
        titleView = convertView.findViewById(R.id.tv_title);
        textView = convertView.findViewById(R.id.tv_text);
        splitterView = convertView.findViewById(R.id.v_splitter);
        actionLayout = convertView.findViewById(R.id.ll_action);
        actionButton1 = convertView.findViewById(R.id.tv_action_1);
        actionButton2 = convertView.findViewById(R.id.tv_action_2);
        actionSplitterView = convertView.findViewById(R.id.v_action_splitter);
        userRecyclerView = convertView.findViewById(R.id.recycler_view);
        // Users flow left to right in rows that wrap and start at the left edge. Auto-measure lets
        // the list size itself to its content inside the message bubble.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP);
        flexboxLayoutManager.setAutoMeasureEnabled(true);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        userRecyclerView.setLayoutManager(flexboxLayoutManager);
    }

    @Override
    public void onClick(View v) {
        // The URL is chosen by the clicked view's id. With no parsed object, an unknown id or an
        // empty URL, nothing is opened.
        String url = null;
        if (v.getId() == R.id.tv_action_1 && msgObject != null) {
            url = msgObject.mActionUrl;
        } else if (v.getId() == R.id.tv_action_2 && msgObject != null) {
            url = msgObject.mBizNoticeActionUrl;
        }
        if (!TextUtils.isEmpty(url)) {
            MainModuleInterface.getInstance().openUrl(hostActivity, Uri.parse(url), (Bundle) null);
        }
    }


    @Override
    public final void updateExpressionView(int position, boolean forceInThisVersionIfShowExpression, long conversationId) {
        // Whatever the caller passes, the base class always receives true for
        // forceInThisVersionIfShowExpression.
        super.updateExpressionView(position, true, conversationId);
    }
}
