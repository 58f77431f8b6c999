/*
 * Binds a chat message to an interactive card view inside a message row, for both DX and WEEX
 * cards. `initViews` finds the containers and reads the maximum width. `bindData` then picks a
 * height (message local extras, then the height cache, then the server, then a default), either
 * creates a card through `cardController` or re-renders the existing instance, and attaches its
 * view to `cardContainer`. Size-change callbacks save the measured height back into the message
 * extras and the height cache, then free the container from its fixed height. Subclasses supply
 * card ids, keys, heights and extra render options; `initViews` must run before `bindData`, which
 * uses `cardContainer` and `maxWidth`.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalk.doc.WEDocInterface;
import com.alibaba.android.dingtalk.interactivecard.CardController;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalkbase.widgets.watermark.WaterMarkDrawableV2;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.views.InteractiveCardViewContainer;
import com.alibaba.android.dingtalkim.views.unknowview.BaseUnknownView;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CardInstance;
import unnamed.CardRenderOptions;
import unnamed.CardInfoManager;
import unnamed.FeatureConfig;
import unnamed.ActivityUtils;
import unnamed.StringUtils;
import unnamed.Logger;
import unnamed.WatermarkDrawableFactory;
import unnamed.ResourceIds2;
import unnamed.CardViewUtils;
import unnamed.CardHeightCache;
import unnamed.CardRequestHelper;
import unnamed.MessageUtils;
import unnamed.BaseMessageView;
import unnamed.NavigatorRegistry;
import unnamed.ImGrayUtil;
import unnamed.ImUtils;
import unnamed.ImSwitchUtils;
import unnamed.MessageStatJsonBuilder;
import unnamed.MessageSourceHelper;
import unnamed.ResourceUtils;
import unnamed.PluginLoader;
import unnamed.ErrorReporter;
import unnamed.ErrorEvent;

public abstract class BaseCardViewHolder extends AbsUserMsgHolder implements CardController.CardEventListener {
    /**
     * Render-context JSON keyed by message id and shared by every holder; it keeps at most 25
     * entries, dropping the least recently used. Cached objects are changed in place on each
     * render, and `clearCache` empties the cache.
     */
    private static final LruCache<Long, JSONObject> jsonCache = new LruCache<>(25);
    protected CardController cardController;
    protected CardInstance cardInstance;
    protected LinearLayout cardContainer = null;
    protected BaseUnknownView unknownView;
    /**
     * Starts at -1 so that, on the first bind, any other id returned by `getCardId` counts as a
     * card change and sets the container height.
     */
    protected long cardId = -1L;
    /**
     * Width value taken from the dimension resource and passed with every render request.
     */
    private float maxWidth;
    private ImageView watermarkView;
    protected boolean dxCard;
    /**
     * Used instead of the holder itself when `useV2Listener` is on. Its id-aware `onSizeChanged`
     * ignores sizes reported for cards other than the current message's.
     */
    private CardController.CardEventV2Listener cardEventListenerV2 = new CardController.CardEventV2Listener() {
        @Override
        public final void onException(String action, int code, String message, boolean replay) {
        }

        @Override
        public final void onSizeChanged(String cardId, float width, float height) {
            // 只处理当前消息对应卡片的尺寸变化
            if (currentMessage != null && TextUtils.equals(cardId, String.valueOf(currentMessage.messageId()))) {
                updateCardHeight(height);
            }
        }

        @Override
        public final void onSizeChanged(float width, float height) {
            updateCardHeight(height);
        }

        @Override
        public final void onErrorViewClicked() {
            refreshCard();
        }
    };
    /**
     * Both switches are read once, when the holder is constructed, so changing them later does not
     * affect existing holders.
     */
    private boolean useV2Listener = ImSwitchUtils.isCardSizeChangeOptEnabled();
    private boolean checkCardKey = ImSwitchUtils.isDxCardBugFixEnabled();

    public BaseCardViewHolder(boolean isSelf) {
        super(isSelf);
    }

    public final boolean isDxCard() {
        return dxCard;
    }

    /**
     * 区分平台
     */
    @Override
    protected final String getHolderTag() {
        // For example, a parent tag "X" becomes "X_DX" for a DX card and "X_WEEX" otherwise.
        return super.getHolderTag() + (dxCard ? "_DX" : "_WEEX");
    }

    @Override
    protected void initViews(Activity activity, View itemLayout) {
        cardContainer = (LinearLayout) itemLayout.findViewById(ResourceIds2.id.card_view_container);
        unknownView = (BaseUnknownView) itemLayout.findViewById(ResourceIds2.id.unknown_view);
        DtCardView view = (DtCardView) itemLayout.findViewById(ResourceIds2.id.chatting_card_view);
        CardViewUtils.setRadius(view, ResourceUtils.getDimensionPixelSize(ResourceIds2.dimen.im_chat_card_bg_radius));
        CardViewUtils.setForeground(view, ResourceIds2.drawable.fg_im_chat_card_view);
        bindLongClickListener();
        findViews(itemLayout);
        initWithActivity(activity);
        // Assigned after the subclass hooks run, so a `setMaxWidth` call made inside
        // `initWithActivity` is replaced by this value.
        maxWidth = getMaxWidth(activity);
    }

    protected float getMaxWidth(Activity activity) {
        // get max width from dimens
        TypedValue outValue = new TypedValue();
        activity.getResources().getValue(ResourceIds2.dimen.chat_item_max_width, outValue, true);
        // `complexToFloat` returns the stored number without converting units, so a dimension
        // declared as 260dp yields 260.
        return TypedValue.complexToFloat(outValue.data);
    }

    /**
     * Takes effect for render options built after the call, since `buildRenderOptions` reads the
     * field each time.
     */
    protected final void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    protected void bindLongClickListener() {
        cardContainer.setOnLongClickListener(longClickListener);
    }


    @Override
    protected void bindData(Activity activity, Message message, int position) {
        // The DX flag is read from `currentMessage` rather than the parameter; it controls sizing,
        // render type and the holder tag.
        dxCard = MessageUtils.isDxCardMessage(currentMessage);
        prepareData(activity, message);
        WEDocInterface.getInstance().onMessageBind(message);

        // `cardHeight` is in dp and goes into the render options; `convertedHeight` is the pixel
        // value used for layout params.
        float cardHeight = getCardHeight(activity, message);
        float convertedHeight = ActivityUtils.dp2px(activity, cardHeight);

        long newCardId = getCardId(message);
        // The fixed height is applied only when the card id changes, so rebinding the same card
        // keeps its current layout. DX cards never get a fixed height here.
        if (cardId != newCardId) {
            // card changed, update height and id
            cardId = newCardId;
            if (!dxCard) {
                cardContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, (int) convertedHeight));
            }
        }

        // A recycled holder whose card key differs from the new message's key drops its view and
        // instance, so a fresh card is created below.
        if (checkCardKey && cardInstance != null) {
            String key = cardInstance.getCardKey();
            if (key != null && !key.equals(getCardKey(message))) {
                cardContainer.removeAllViews();
                cardInstance = null;
            }
        }

        if (cardInstance == null) {
            CardRequestObject requestObject = getCardRequestObject();
            // `createCard` may return null; nothing is added then, and the next bind tries again
            // because `cardInstance` is still null.
            CardInstance newInstance = cardController.createCard(activity, requestObject,
                    buildRenderOptions(message, cardHeight), useV2Listener ? cardEventListenerV2 : this);
            cardInstance = newInstance;
            if (cardInstance != null) {
                ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cardContainer.addView(cardInstance.getView(), p);
            }
        } else {
            // Reuse path: the existing card view renders the new request in place.
            cardInstance.render(getCardRequestObject(),
                    buildRenderOptions(message, cardHeight));
        }

    }

    protected CardRequestObject getCardRequestObject() {
        // Relies on the `cardId` field, so it reflects the id set during the latest `bindData`.
        return CardRequestHelper.buildRequest(cardId, currentMessage, true);
    }


    @Override
    public void onSizeChanged(float width, float height) {
        updateCardHeight(height);
    }


    private void updateCardHeight(float height) {
        float oldHeight = 0.0f;
        // On the old listener path, heights of 50 or less are not stored; for example, 40 is
        // skipped while 120 is saved. The V2 path stores any positive height.
        if (height > (useV2Listener ? 0 : 50)) {
            oldHeight = getCachedCardHeight(currentMessage);
            if (CardHeightCache.isSupported()) {
                CardHeightCache.getInstance().saveCardHeight(getCardKey(currentMessage), height);
            }
            // Extras are written only on change; for example, a stored "120.0" and a new 120 cause
            // no write.
            if (Float.compare(oldHeight, height) != 0) {
                Map<String, String> map = new HashMap<>(1);
                map.put("card_height", String.valueOf(height));
                currentMessage.updateLocalExtrasByKeys(map, false);
            }
        }

        // DX containers were never given a fixed height, so there is nothing to release.
        if (dxCard) {
            return;
        }

        // On the next pre-draw, the container switches from the fixed pixel height set in
        // `bindData` to WRAP_CONTENT so the card's own height shows. The listener removes itself,
        // so this runs once per callback.
        ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public final boolean onPreDraw() {
                // 移除监听 避免不断调用
                cardContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                cardContainer.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return true;
            }
        };
        cardContainer.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }


    @Override
    public void onErrorViewClicked() {
        refreshCard();
    }


    private void refreshCard() {
        float height = getCardHeight(hostActivity, currentMessage);
        // Builds the request with the "im" biz type directly instead of calling
        // `getCardRequestObject`. It assumes `cardInstance` was already created by `bindData`.
        CardRequestObject req = CardRequestObject.createObject(cardId, String.valueOf(currentMessage.messageId()), "im");
        if (FeatureConfig.isConversationInfoEnabled()) {
            Conversation c = currentMessage.conversation();
            String conversationId = c == null ? null : c.conversationId();
            CardRequestHelper.fillConversationInfo(req, "im", conversationId, ConversationUtils.getOrgId(c), conversationId,
                    Long.toString(currentMessage.messageId()));
        }

        cardInstance.render(req, buildRenderOptions(currentMessage, height));
    }

    protected abstract float getDefaultHeight();

    protected CardRenderOptions buildRenderOptions(Message message, float height) {
        CardRenderOptions renderOptions = new CardRenderOptions();
        // DX messages get render type 2; other messages keep the default of `CardRenderOptions`.
        if (MessageUtils.isDxCardMessage(message)) {
            renderOptions.renderType = 2;
        }
        renderOptions.height = height;
        renderOptions.maxWidth = maxWidth;
        // For a null message, `messageId` stays unset and `buildRenderContext` returns null.
        if (message != null) {
            renderOptions.messageId = String.valueOf(message.messageId());
        }

        renderOptions.renderContext = buildRenderContext(message);

        // 1) IM官配插件提供的长按事件拦截view。
        NavigatorRegistry.PageContainer slotContext = NavigatorRegistry.NavigatorHolder.getInstance().container;
        // The plugin slot may return null. Whatever it returns, including null, is set on both the
        // container and the options, so an earlier interceptor is replaced.
        BaseMessageView longClickEventInterceptView = PluginLoader.loadSlot(slotContext.rawConfig,
                "dx_card_event_handle_interceptor_slot", slotContext, "", BaseMessageView.class, false);
        if (longClickEventInterceptView != null) {
            longClickEventInterceptView.setMessage(message);
        }

        // 设置相关参数
        if (cardContainer instanceof InteractiveCardViewContainer) {
            InteractiveCardViewContainer container = (InteractiveCardViewContainer) cardContainer;
            container.setLongClickInterceptor(longClickEventInterceptView);
        }
        renderOptions.longClickInterceptor = longClickEventInterceptView;

        // 2) 在执行renderer之前获取
        applyRenderOptions(renderOptions, message);

        return renderOptions;
    }

    /**
     * Returns the stat JSON as a string. The stat part is built once per message id while it stays
     * in the shared cache; read state, source id and display name are refreshed on every call.
     */
    private String buildRenderContext(Message message) {
        if (message == null) {
            return null;
        }

        long messageId = message.messageId();
        JSONObject contextObject = jsonCache.get(messageId);
        try {
            if (contextObject == null) {
                contextObject = MessageStatJsonBuilder.buildStatJson(message);
                jsonCache.put(messageId, contextObject);
            }
            // isRead为每次渲染最新的数据。
            contextObject.put("isRead", String.valueOf(message.isRead()));
            // renderContext支持传参将sourceId和displayName，字段名为sourceid和displayname
            contextObject.put("sourceid", MessageSourceHelper.INSTANCE.getSourceId(message));
            contextObject.put("displayname", MessageSourceHelper.INSTANCE.getDisplayName(message));

            onRenderContext(contextObject);
        } catch (JSONException e) {
            Logger.log("im", null, StringUtils.concat(new String[]{"buildRenderContext:", e.getMessage()}));
        }

        return contextObject.toString();
    }

    /**
     * 设置渲染信息
     *
     * @param renderOptions 渲染信息
     * @param message       对话信息
     */
    protected abstract void applyRenderOptions(CardRenderOptions renderOptions, Message message);

    /**
     * 渲染卡片之前，会调用该接口
     *
     * @param jsonObject json object
     */
    protected void onRenderContext(JSONObject jsonObject) {

    }


    @Override
    protected final void updateWatermark() {
        // Watermarks are controlled by a gray switch; when it is off, the existing watermark view
        // is left as it is.
        if (!ImGrayUtil.isCardMsgWatermarkEnabled()) {
            return;
        }
        Message msg = currentMessage;
        String key = "card_watermark";
        CardWatermarkObject conf = null;
        // The parsed config is kept in the message's memory cache, so card data is parsed once per
        // message. A disabled default is cached when parsing fails, which avoids parsing again.
        Object obj = msg.getMemoryCache(key);
        if (obj == null) {
            // 从内存中找不到水印 则去data中解析出来
            CardRequestObject requestObject = getCardRequestObject();
            String data = CardInfoManager.getInstance().getCardInfo(requestObject);
            conf = CardWatermarkObject.parseWatermarkObjectFromCardData(data);
            // conf解析不出来 则有默认值
            if (conf == null) {
                conf = new CardWatermarkObject();
                conf.isEnable = false;
            }
            msg.putMemoryCache(key, conf);
        } else {
            conf = (CardWatermarkObject) obj;
        }

        if (conf != null && conf.isEnable) {
            if (watermarkView == null) {
                // The ViewStub is inflated only the first time; if it cannot be found, the method
                // returns without showing a watermark.
                ViewStub vs = (ViewStub) rootView.findViewById(ResourceIds2.id.img_msg_water_mark);
                if (vs == null) {
                    return;
                }
                watermarkView = (ImageView) vs.inflate();
            }
            watermarkView.setVisibility(View.VISIBLE);
            conf.setOrgId(orgId);
            WaterMarkDrawableV2 drawable  = WatermarkDrawableFactory.create(getActivity(), conf);
            ViewCompat.setBackground(watermarkView, drawable);
        } else if (watermarkView != null) {
            watermarkView.setVisibility(View.GONE);
        }
    }

    /**
     * 直接获取本地缓存的卡片高度
     */
    private static float getCachedCardHeight(Message message) {
        // A missing or unparsable value gives 0, which `getCardHeight` treats as "no height
        // stored".
        Map<String, String> extras = message.localExtras();
        float height = 0.0f;
        if (extras != null && extras.get("card_height") != null) {
            try {
                height = Float.parseFloat(extras.get("card_height"));
            } catch (Exception e) {
                Logger.log("im", null, StringUtils.concat(new String[]{"parseFloat:", e.getMessage()}));
            }
        }
        return height;
    }

    /**
     * 依次从本地缓存、卡片高度缓存、服务端高度中获取卡片高度，都没有时使用默认高度
     */
    protected float getCardHeight(Activity activity, Message message) {
        // 0 means "not found" at every step. For example, with no extras, the cache present and
        // `CardHeightCache.enabled` set, a warm-up thread starts, this source gives 0, and a
        // server height of 0 leads to `getDefaultHeight`.
        float oldHeight = getCachedCardHeight(message);
        if (CardHeightCache.isSupported() && Float.compare(oldHeight, 0.0f) == 0) {
            CardHeightCache cache = CardHeightCache.getInstance();
            String key = getCardKey(message);
            if (cache.prefs != null && !TextUtils.isEmpty(key)) {
                // When `CardHeightCache.enabled` is false the preference is read on this thread;
                // otherwise the read is handed to a background `PrefsWarmUpTask` and this lookup
                // yields 0.
                if (!CardHeightCache.enabled) {
                    oldHeight = cache.prefs.getFloat(key, 0.0F);
                } else {
                    ActivityUtils.newThread("CardHeightHelper").start(new CardHeightCache.PrefsWarmUpTask(cache, key));
                    oldHeight = 0.0F;
                }
            } else {
                oldHeight = 0.0F;
            }

            final String TAG = "BaseCardViewHolder";
            // The chosen height is logged only in debug mode.
            if (ImUtils.isDebugMode()) {
                Log.e(TAG, "getHeight: height = " + oldHeight);
            }
        }
        if (Float.compare(oldHeight, 0.0f) == 0) {
            oldHeight = getServerHeight(message);
        }
        if (Float.compare(oldHeight, 0.0f) == 0) {
            oldHeight = getDefaultHeight();
        }
        return oldHeight;
    }

    protected abstract float getServerHeight(Message message);


    /**
     * 准备卡片渲染要用到的临时数据
     */
    protected abstract void prepareData(Activity activity, Message msg);


    protected abstract long getCardId(Message message);

    protected abstract void initWithActivity(Activity activity);


    protected abstract void findViews(View itemLayout);


    protected abstract String getCardKey(Message message);


    /**
     * Exceptions reported by the card on the old listener path are ignored.
     */
    @Override
    public void onException(String action, int code, String message, boolean replay) {

    }

    /**
     * Card messages expose no primary or secondary text.
     */
    @Override
    public String getPrimaryText() {
        return "";
    }

    @Override
    public String getSecondaryText() {
        return "";
    }

    /**
     * Logs the message and reports it as an error with biz type "interactivecard" and code 2201.
     */
    static protected void reportCardError(String msg) {
        Logger.log("im", "", msg);
        ErrorEvent error = new ErrorEvent();
        error.bizType = "interactivecard";
        error.errorCode = 2201;
        error.errorMsg = msg;
        ErrorReporter.getInstance().report(error);
    }

    /**
     * Clears the shared render-context cache for every holder, so the next render rebuilds each
     * stat JSON.
     */
    public static void clearCache() {
        jsonCache.evictAll();
    }
}
