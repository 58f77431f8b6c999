/*
 * Renders one pinned box as an interactive card and forwards card events. bind stores the box,
 * resets click interception and fetches the box's message asynchronously; if that message is
 * interceptable, taps on the container go to CardClickHandler. It then builds a card request and
 * either creates a new card view in cardContainer or re-renders the existing one, using the same
 * render parameters that onErrorViewClicked uses for a retry. Card exceptions are broadcast as
 * action_one_box_exception carrying the boxId, which TopMenuOneBoxManager uses to remove that box.
 * Size changes report one rate success for each new card instance id.
 */
package com.alibaba.android.dingtalkim.chatcontext.ui.onebox.holder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.interactivecard.CardController;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionBoxCardObject;
import com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionBoxObject;
import com.alibaba.android.dingtalkim.chatcontext.ui.onebox.TopCardContainer;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.statistic.IMCoolAppStatistic;
import com.alibaba.lightapp.runtime.miniapp.IMiniWidget;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;
import unnamed.CardClickHandler;
import unnamed.CardRenderParams;
import unnamed.CardRequestBuilder;
import unnamed.CollectionUtils;
import unnamed.Dimens;
import unnamed.ImLogger;
import unnamed.InteractiveCardView;
import unnamed.MessageUtils;
import unnamed.ResourceIds2;
import unnamed.ScreenUtils;
import unnamed.SpmTracker;

public class OneBoxCardHolder extends BaseBoxHolder implements View.OnClickListener, CardController.CardEventListener {

    private final LinearLayout cardContainer;

    /**
     * Created by the first bind and reused by later binds unless its mini widget has fallen back.
     */
    private InteractiveCardView cardView;


    private static final String RELOAD_FAIL_BROADCAST_ACTION = "action_one_box_exception";

    private final CardController cardController;

    public OneBoxCardHolder(View itemView) {
        super(itemView);

        // Obtained by a key built from "im_one_box" and the item view's context, so holders whose
        // views share a context get their controller under the same key.
        cardController = CardController.getInstance(ConversationUtils.buildKeyWithContext("im_one_box", itemView.getContext()));

        cardContainer = (LinearLayout) itemView.findViewById(ResourceIds2.id.card_view_container);
        container = (TopCardContainer) itemView;
        container.setOnClickListener(this);
    }

    @Override
    public void onSizeChanged(float width, float height) {
        if (boxObject != null && boxObject.boxData != null) {
            long cardInstanceId = boxObject.boxData.cardInstanceId;
            // lastCardInstanceId starts at 0, so the first size change reports unless the id is 0;
            // for ids 5, 5, 7 in sequence, two successes are reported.
            if (lastCardInstanceId != cardInstanceId) {
                SpmTracker.getInstance().commitRateSuccess("im", "top_menu");
                lastCardInstanceId = cardInstanceId;
            }
        }
    }

    private long lastCardInstanceId;

    @Override
    public void onErrorViewClicked() {
        // A retry needs both a bound box and an existing card view; otherwise the tap on the error
        // view does nothing.
        if (boxObject == null || cardView == null) {
            return;
        }

        TopInteractionBoxCardObject boxData = boxObject.boxData;
        if (boxData == null) {
            return;
        }

        CardRequestObject requestObject = CardRequestBuilder.buildRequest(boxData.cardInstanceId, boxObject.cid, boxObject.boxId, boxData.distributePlatform, Long.toString(boxData.msgId));
        cardView.renderCard(requestObject, buildRenderParams(boxObject.cid, boxObject.boxId, boxData));
    }

    final TopCardContainer container;


    @Override
    public void onException(String uniqueId, int errorCode, String errorMessage, boolean canRetry) {
        ImLogger.logStrings("OneBoxCardHolder",
                "onException uniqueId = ", uniqueId,
                ", errorCode = ", String.valueOf(errorCode),
                ", errorMessage = ", errorMessage,
                ", canRetry = ", String.valueOf(canRetry));


        // Sent even when no box is bound; the receiver then removes nothing but still hides the
        // strip if the adapter is empty.
        Intent intent = new Intent(RELOAD_FAIL_BROADCAST_ACTION);
        if (boxObject != null) {
            intent.putExtra("boxId", boxObject.boxId);
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
        SpmTracker.getInstance().commitRateFail("im", "top_menu", String.valueOf(errorCode), errorMessage);
    }

    private TopInteractionBoxObject boxObject;

    public final void bind(TopInteractionBoxObject box) {
        boxObject = box;
        container.setInterceptClickEvent(false);
        // Cleared before the fetch so that a tap cannot act on the previous box's message while
        // the new one loads.
        lastMessage = null;
        // The message lookup runs only for a positive msgId; otherwise taps are never intercepted
        // for this box.
        if (boxObject != null && boxObject.boxData != null && (boxObject.boxData.msgId > 0)) {
            final long msgId = boxObject.boxData.msgId;
            final List<Long> msgIdList = new ArrayList<>();
            msgIdList.add(msgId);
            // Captured so that the response can be matched against the box bound at request time.
            final TopInteractionBoxObject boundBox = boxObject;

            IMInterface.getInstance().getMessages(msgIdList, SpmTracker.createProxy(new ApiEventListener<List<Message>>() {
                @Override
                public void onProgress(List<Message> messages, int i) {

                }

                @Override
                public void onDataReceived(List<Message> messages) {
                    if (CollectionUtils.isEmpty(messages)) {
                        ImLogger.logInfo("OneBoxCardHolder", "get message list is null.");
                        return;
                    }

                    Message msg = messages.get(0);
                    // If the holder was rebound before the response arrived, boxObject no longer
                    // equals boundBox and the stale message is ignored.
                    if (boxObject == boundBox && MessageUtils.isInterceptable(msg)) {
                        container.setInterceptClickEvent(true);
                        lastMessage = msg;
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    ImLogger.logStrings("OneBoxCardHolder", "get message error, code:", code, ", reason:", reason);
                }
            }, ApiEventListener.class, activity));
        }

        if (boxObject == null) {
            return;
        }

        TopInteractionBoxCardObject boxData = boxObject.boxData;
        if (boxData == null) {
            return;
        }

        CardRequestObject requestObject = CardRequestBuilder.buildRequest(boxData.cardInstanceId, boxObject.cid, boxObject.boxId, boxData.distributePlatform, Long.toString(boxData.msgId));
        // A widget that fell back cannot be re-rendered, so a new card view is created
        if (cardView == null || (cardView.miniWidget != null && cardView.miniWidget.getState() == IMiniWidget.STATE.FALLBACK)) {
            // The container is emptied before the new view is added, so it holds at most one card
            // view.
            cardView = cardController.createCard(activity, requestObject, buildRenderParams(boxObject.cid, boxObject.boxId, boxData), this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (cardContainer.getChildCount() > 0) {
                cardContainer.removeAllViews();
            }
            cardContainer.addView(cardView.getView(), layoutParams);
        } else {
            cardView.renderCard(requestObject, buildRenderParams(boxObject.cid, boxObject.boxId, boxData));
        }
    }

    Message lastMessage;

    private CardRenderParams buildRenderParams(String cid, String boxId, TopInteractionBoxCardObject boxData) {
        CardRenderParams renderParams = new CardRenderParams();
        renderParams.renderType = 2;
        renderParams.distributePlatform = boxData.distributePlatform;
        renderParams.miniAppId = boxData.miniAppId;
        renderParams.boxId = boxId;
        renderParams.widgetName = boxData.widgetName;

        // The width is the screen width minus the horizontal card margin; the height is fixed.
        renderParams.width = ScreenUtils.getScreenWidth(itemView.getContext()) - Dimens.cardHorizontalMargin;
        renderParams.height = 114;

        renderParams.renderContext = buildRenderContext(cid, boxId, boxData);
        return renderParams;
    }


    /**
     * Serializes cid, bid, operator, sender, message id and the top box scene into JSON; on a
     * JSONException the error is logged and an empty string is returned.
     */
    private static String buildRenderContext(String cid, String boxId, TopInteractionBoxCardObject boxData) {
        try {
            JSONObject result = new JSONObject();
            result.put("cid", cid);
            result.put("bid", boxId);
            result.put("operatorId", boxData.operatorId);
            result.put("senderId", boxData.senderId);
            result.put("msgId", boxData.msgId);
            result.put("bizScene", IMCoolAppStatistic.CoolAppScene.TOP_BOX.typeValue);
            ImLogger.logStrings("OneBoxCardHolder", "render context, data:", result.toString());
            return result.toString();
        } catch (JSONException e) {
            ImLogger.logStrings("OneBoxCardHolder", "buildRenderContext error, ", e.getMessage());
        }

        return "";
    }

    @Override
    public void onClick(View v) {
        if (v == container) {
            // Taps do nothing until the message fetch has found an interceptable message for the
            // current box.
            if (lastMessage == null) {
                return;
            }
            CardClickHandler.handle(activity, lastMessage);
        }
    }
}
