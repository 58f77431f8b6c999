/*
 * Shows the senders of a merged message run as a grid of items, led by a capped total count.
 * setData groups messages by sender, draws any sender info the view model has cached, and asks the
 * view model for the rest through fetchSenderInfo, whose callback repeats the drawing through
 * applySenderInfo. The grid height comes from a line count that the layout manager reports and the
 * view model caches per session key. Two gray switches read at construction pick between the
 * fixed-height and wrap-height behaviors. setViewModel must be called before setData.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder.senderview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkim.adapters.combinedholder.senderview.layoutmanager.CombinedMsgSenderLayoutManager;
import com.alibaba.android.dingtalkim.adapters.combinedholder.senderview.viewholder.CombinedMsgSenderAdapter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.Dimens;
import unnamed.FontUtils;
import unnamed.ImGrayUtil;
import unnamed.ImLogger;
import unnamed.ImSwitchUtils;
import unnamed.IconNumberFormatter;
import unnamed.MessageCountUtils;
import unnamed.MessageKey;
import unnamed.RecyclerViewHelper;
import unnamed.ResourceIds2;
import unnamed.SenderInfo;
import unnamed.SenderInfoResult;
import unnamed.SenderMessageItem;
import unnamed.SpmTracker;
import unnamed.CollectionUtils;

public class CombinedMsgSenderGridView extends FrameLayout {
    /**
     * key:senderId
     * value:message sent by this sender
     */
    private Map<Long, List<Message>> senderMessages = new LinkedHashMap<>();
    /**
     * Holds the first message reached for each sender while scanning from the end of the list, in
     * the order senders are met.
     */
    private List<Message> allMessages;
    private IconFontTextView countText;
    private RecyclerView recyclerView;
    private CombinedMsgSenderAdapter adapter;
    /**
     * Capped at 999 so the count text and its reserved width stay bounded.
     */
    private int totalCount = 0;
    private Activity activity;
    private boolean useLargeNumFont = false;
    private ISenderGridViewModel viewModel;
    private MessageKey sessionKey;
    /**
     * Width available for the grid; 0 or less makes calcLineCount return 1 and getMaxDisplayCount
     * return 0.
     */
    private int totalWidth;
    /**
     * Both switches are read once, so a change to them takes effect only for views created
     * afterward.
     */
    private final boolean fixedHeightMode = ImGrayUtil.isSmartGroupSupported();
    private final boolean keepWrapHeight = ImGrayUtil.isCombineMsgOpt();

    public CombinedMsgSenderGridView(Context context) {
        this(context, null);
    }

    public CombinedMsgSenderGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombinedMsgSenderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The adapter and the callback wrapper need an Activity, so any other context is rejected.
        if (context instanceof Activity) {
            this.activity = (Activity)context;
        } else {
            throw new IllegalStateException("should use in activity");
        }

        LayoutInflater.from(context).inflate(ResourceIds2.LayoutIds.view_combined_msg_grid, this);
        setLongClickable(true);
        countText = findViewById(ResourceIds2.ViewIds.tv_num);
        // Chooses between the large and small per-digit widths used by getNumWidth.
        this.useLargeNumFont = FontUtils.isLargeFont(countText);


        recyclerView = findViewById(ResourceIds2.ViewIds.recycler_view);

        RecyclerViewHelper.setup(context, recyclerView);

        CombinedMsgSenderLayoutManager layoutManager = new CombinedMsgSenderLayoutManager(context);
        layoutManager.init();
        layoutManager.setLayoutCallback(new CombinedMsgSenderLayoutManager.LayoutCallback() {
            @Override
            public final void onLayout(final int lineCount, boolean fill) {
                viewModel.putCacheLines(sessionKey, lineCount);
                int curHeight = recyclerView.getLayoutParams().height;
                // When wrap height is kept and the grid already wraps its content, the reported
                // lines must not force a fixed height.
                if (keepWrapHeight && curHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    return;
                }
                if (curHeight != linesToHeight(lineCount)) {
                    // Posted because layout params must not change during the layout pass that
                    // reports the count.
                    post(new Runnable() {
                        @Override
                        public final void run() {
                            ImLogger.logObjects("CombinedMsgSenderGridView", new Object[]{"reset combine sender view height, lineCount=", lineCount});
                            setRecyclerViewHeightByLines(lineCount);
                        }
                    });
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CombinedMsgSenderAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                             RecyclerView.State state) {
                // Only the first item is pushed right, leaving room for the count text that sits
                // before the grid.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left += getNumWidth();
                }
            }
        });
        // No item animator by default; setItemAnimator can restore one.
        recyclerView.setItemAnimator(null);
    }

    public void setOnMoreItemClickListener(CombinedMsgSenderAdapter.OnItemClickListener listener) {
        adapter.itemClickListener = listener;
    }

    public void setViewModel(ISenderGridViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
    }

    public final void setData(MessageKey sessionKey, List<Message> messages, Conversation conversation) {
        if (sessionKey == null || messages == null) {
            return;
        }
        adapter.conversation = conversation;
        this.sessionKey = sessionKey;
        totalCount = MessageCountUtils.getTotalCount(messages);
        // For example, a run totalling 1200 shows 999, and getNumWidth then reserves room for
        // three digits.
        totalCount = Math.min(999, totalCount);
        groupBySender(messages);
        List<Message> displayMessages = getDisplayMessages();
        SenderInfoResult senderInfo = viewModel.getData(this.sessionKey, displayMessages);
        // In fixed-height mode nothing is drawn until the info is complete, so the grid is not
        // drawn once partly and then again. Otherwise partial or empty info is drawn at once and
        // then refreshed by the fetch.
        if (fixedHeightMode) {
            if (senderInfo == null || senderInfo.items == null || !senderInfo.complete) {
                fetchSenderInfo(allMessages, displayMessages);
            } else {
                applySenderInfo(displayMessages, senderInfo.items, true);
            }
        } else {
            boolean complete;
            if (senderInfo != null && senderInfo.items != null) {
                applySenderInfo(displayMessages, senderInfo.items, senderInfo.complete);
                complete = senderInfo.complete;
            } else {
                applySenderInfo(displayMessages, Collections.EMPTY_LIST, false);
                complete = false;
            }

            if (!complete) {
                fetchSenderInfo(allMessages, displayMessages);
            }
        }
    }

    private void groupBySender(List<Message> messages) {
        senderMessages.clear();
        allMessages = new ArrayList<>();
        // Scans from the last message back. The first message reached for each sender goes to
        // allMessages, and that sender's later ones go to senderMessages. For [A1, B1, A2],
        // allMessages becomes [A2, B1], A maps to [A1] and B to an empty list.
        for (int i = messages.size() - 1; i >= 0; --i) {
            Message msg = messages.get(i);
            if (msg == null) {
                continue;
            }
            long senderId = msg.senderId();
            List<Message> senderMsgs = senderMessages.get(senderId);
            if (senderMsgs == null) {
                senderMsgs = new ArrayList<>();
                senderMessages.put(senderId, senderMsgs);
                allMessages.add(msg);
            } else {
                senderMsgs.add(msg);
            }
        }
    }

    private List<Message> getDisplayMessages() {
        int maxRenderCount = getMaxDisplayCount();
        int size = allMessages.size();
        // Returns a subList view capped at five full rows. A count of 0, from an unset width,
        // shows all senders.
        return maxRenderCount > 0 && maxRenderCount < size
                ? allMessages.subList(0, maxRenderCount) : allMessages;
    }

    private void applySenderInfo(List<Message> messages, List<SenderInfo> senderInfos, boolean completed) {
        // Maps each sender to its message in the displayed list, so each info gets a message from
        // the grid and the rest of that sender's messages from senderMessages.
        Map<Long, Message> map = new HashMap<>();
        for (Message msg : messages) {
            if (msg != null) {
                map.put(msg.senderId(), msg);
            }
        }
        for (SenderInfo info : senderInfos) {
            if (info != null) {
                Message message = map.get(info.uid);
                if (message != null) {
                    info.message = message;
                }
                info.messages = senderMessages.get(info.uid);
            }
        }
        // The item animation runs at most once per session key: it needs non-fixed mode, some
        // infos and the view model's go-ahead, and is then marked done.
        boolean needAnimate = !fixedHeightMode && !senderInfos.isEmpty()
                && viewModel.isShowGridItemAnimator(sessionKey);
        setCountText(totalCount);
        if (needAnimate) {
            updateGridHeight(messages, senderInfos, completed, true);
            viewModel.markGridItemAnimatorDone(sessionKey);
        } else {
            updateGridHeight(messages, senderInfos, completed, false);
        }
    }

    private void setCountText(int count) {
        countText.setText(IconNumberFormatter.format(count));
    }

    private void updateGridHeight(List<Message> messages, List<SenderInfo> senderInfos, boolean fullData, boolean animate) {
        // Outside fixed-height mode, the height comes from the cached line count, or from an
        // estimate when nothing is cached yet.
        if (!fixedHeightMode) {
            int lines = viewModel.getCachedLines(sessionKey);
            setRecyclerViewHeightByLines(lines == 0 ? calcLineCount(messages.size()) : lines);
        } else if (keepWrapHeight) {
            if (shouldWrapContent(messages, senderInfos, fullData)) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                recyclerView.setLayoutParams(layoutParams);
            } else {
                int lines = viewModel.getCachedLines(sessionKey);
                setRecyclerViewHeightByLines(lines == 0 ? calcLineCount(messages.size()) : lines);
            }
        }
        adapter.setItems(senderInfos, animate);
    }

    private static boolean shouldWrapContent(List<Message> messages,
                                             List<SenderInfo> senderInfos, boolean fullData) {
        // Complete data always wraps. Partial data wraps only when the threshold switch is on and
        // infos cover more than 75% of the shown messages, as 4 of 5 gives 0.8.
        if (fullData) {
            return true;
        }
        return ImSwitchUtils.isCombineCompleteThresholdEnabled()
                    && (float) CollectionUtils.size(senderInfos)
                        / CollectionUtils.size(messages) > 0.75f;
    }

    private void setRecyclerViewHeightByLines(int lines) {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = linesToHeight(lines);
        recyclerView.setLayoutParams(layoutParams);
    }

    private static int linesToHeight(int lines) {
        // Each line takes the line height plus the spacing, so 3 lines are 3 × (lineHeight +
        // lineSpacing).
        return lines * (Dimens.lineHeight + Dimens.lineSpacing);
    }

    private void fetchSenderInfo(final List<Message> messages, final List<Message> msgs) {
        Callback<SenderInfoResult> callback = new Callback<SenderInfoResult>() {
            @Override
            public final void onSuccess(SenderInfoResult senderInfo) {
                // A reply is dropped when allMessages has been replaced by a setData call that
                // CollectionUtils.isEqual says differs from the one that made the request, so
                // results for old data are never shown.
                if (!CollectionUtils.isEqual(allMessages, messages)) {
                    return;
                }

                // Outside fixed-height mode a detached view ignores the reply; in fixed-height
                // mode it is still applied.
                if (!fixedHeightMode && !ViewCompat.isAttachedToWindow(CombinedMsgSenderGridView.this)) {
                    // 若view已经被detach则不做处理
                    return;
                }
                // A null result or null items becomes an empty, incomplete list, which still
                // updates the count text and height.
                List<SenderInfo> infos = senderInfo != null && senderInfo.items != null
                        ? senderInfo.items : Collections.<SenderInfo>emptyList();
                boolean wrapContent = senderInfo != null && senderInfo.complete;
                applySenderInfo(msgs, infos, wrapContent);
            }

            @Override
            public final void onException(String code, String reason) {
                // Failures are only logged; whatever grid was already drawn stays.
                ImLogger.logStrings("CombinedMsgSenderGridView", new String[]{"getSenderInfoOfMsgList exception, code=", code, ",reason=", reason});
            }

            @Override
            public final void onProgress(SenderInfoResult senderInfoResult, int i) {
            }
        };
        // The callback is wrapped with the activity by SpmTracker before it goes to the view
        // model.
        viewModel.getData(this.sessionKey, msgs, SpmTracker.wrapCallback(callback, Callback.class, activity));
    }

    private int getNumWidth() {
        String numText = String.valueOf(totalCount);
        // Width is one icon-sized slot per digit plus margin and spacing; 128 with the large font
        // needs 3 × iconSize + itemMargin + lineSpacing.
        return (this.useLargeNumFont ? Dimens.iconSize : Dimens.smallIconSize) * numText.length()
                + Dimens.itemMargin + Dimens.lineSpacing;
    }

    public int getMySendCount() {
        // Requires setData to have run, since it reads items from the stored session key, not from
        // allMessages.
        List<Message> messages = sessionKey.getItems();
        long myId = UserEngineInterface.getInstance().getCurrentUserId();
        int myCount = 0;
        for (Message message : messages) {
            if (message != null && myId == message.senderId()) {
                // Adds each message's count rather than 1, so a merged entry from the current user
                // can count for more than one send.
                myCount += MessageCountUtils.getCount(message);
            }
        }
        return myCount;
    }

    private int calcLineCount(int msgCount) {
        if (totalWidth <= 0) {
            return 1;
        }
        // The estimate assumes each item takes twice the item size. With totalWidth 1000 and
        // itemSize 100, 5 fit per line, and 12 messages give (int)(2.4 + 0.5) = 2 lines.
        int holderWidth = (Dimens.itemSize * 2);
        int holdersPerLine = totalWidth / holderWidth;
        int lineCount = (int)((msgCount / (float) (holdersPerLine <= 0 ? 1: holdersPerLine)) + 0.5f);
        // The result always lies between 1 and 5, the same five-row cap used by
        // getMaxDisplayCount.
        lineCount = lineCount <= 0 ? 1 : lineCount;
        return Math.min(lineCount, 5);
    }

    private int getMaxDisplayCount() {
        // Counts whole columns of item plus margin and allows five rows: width 1000 with items of
        // 100 and margins of 25 gives 8 columns, or 40 senders.
        int holderWidth = Dimens.itemSize + Dimens.itemMargin;
        int columnCount = totalWidth / holderWidth;
        return columnCount * 5;
    }
}
