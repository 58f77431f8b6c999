/*
 * Abstract chat-bubble holder for text messages, with layouts, bubble background and extra content
 * supplied by subclasses. initViews looks up the content, translation, container and "@all"
 * conversion views, and throws if the content text view is missing. bindMessage first decides
 * whether the text is emotion-only, then bindTextAndLinkCards sets the text, touch and long-press
 * handlers and link-card previews, then the subclass binds its sub-content, and finally the
 * service action views are inflated lazily. Link-card JSON parsed during binding is cached in the
 * message's memory cache under a key built from the JSON's hash. The static convertToAnnouncement
 * starts a manage-permission check whose result AnnouncementManageListener handles.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.widgets.LaiwangSpanFixTextView;
import com.alibaba.android.dingtalkim.announcement.idl.service.BlackboardIService;
import com.alibaba.android.dingtalkim.linkcard.model.MixTextLinkCardObject;
import com.alibaba.android.dingtalkim.linkcard.ui.EmbedLinkCardAdapter;
import com.alibaba.android.dingtalkim.linkcard.ui.EmbedLinkCardView;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.ApiEventCallbackWrapper;
import unnamed.AppContextHolder;
import unnamed.ChatTextUtils;
import unnamed.ClickableMovementMethod;
import unnamed.CollectionUtils;
import unnamed.ConversationChecker;
import unnamed.IdlServiceFactory;
import unnamed.ImGrayUtil;
import unnamed.ImSwitchUtils;
import unnamed.JsonUtils;
import unnamed.LinkCardStatistics;
import unnamed.LinkCardUtils;
import unnamed.MessageActionTracker;
import unnamed.MessageUtils;
import unnamed.ResourceIds2.ColorIds;
import unnamed.ResourceIds2.DimenIds;
import unnamed.ResourceIds2.StringIds;
import unnamed.ResourceIds2.ViewIds;
import unnamed.ResourceUtils;
import unnamed.SpmTracker;
import unnamed.StringUtils;
import unnamed.SvrLayoutHelper;
import unnamed.SvrMessageUtils;
import unnamed.TextIconDrawable;
import unnamed.TextSelectionManager;
import unnamed.TranslateApi;
import unnamed.TranslateResult;
import unnamed.TranslateTextHelper;
import unnamed.UrlSpanInfo;

public abstract class UserTextViewHolder extends AbsCommentMsgHolder {
    /**
     * Required view: initViews throws if the layout lacks it, so later code dereferences it
     * without checks.
     */
    TextView contentView;
    /**
     * Looked up only when showTranslation is false. Otherwise the translated text lives in
     * contentHelper.translatedView.
     */
    TextView translateView;
    LinearLayout containerLayout;
    /**
     * Default of 24 is replaced in initViews by ChatTextUtils.getTextSize, with 24 as the
     * fallback.
     */
    private float textSize = 24.0F;
    /**
     * Read in initViews and startHighlight. Changing it after initViews leaves translateView and
     * contentHelper as they were set up then.
     */
    protected boolean showTranslation = false;
    /**
     * Recomputed on every bindMessage. It selects the 48 text size and the bare, unpadded bubble.
     */
    boolean isEmotionOnly;
    protected TranslateTextHelper contentHelper;

    /**
     * Used only to build the exception message in initViews, so a failed name lookup yields a
     * fallback string instead of replacing the intended exception.
     */
    private static String getResourceNameSafe(Context ctx, int id) {
        try {
            return ctx.getResources().getResourceName(id);
        } catch (Throwable err) {
            return "error id = " + id;
        }
    }

    @Override
    protected void initViews(Activity activity, View view) {
        super.initViews(activity, view);
        this.contentView = (TextView) this.rootView.findViewById(ViewIds.chatting_content_tv);
        if (this.contentView != null) {
            // Saved once so bindTextAndLinkCards can restore the padding after an emotion-only
            // bind has set it to zero.
            this.contentPadding.left = this.contentView.getPaddingLeft();
            this.contentPadding.right = this.contentView.getPaddingRight();
            this.contentPadding.top = this.contentView.getPaddingTop();
            this.contentPadding.bottom = this.contentView.getPaddingBottom();
        }
        if (!this.showTranslation) {
            this.translateView = (TextView) this.rootView.findViewById(ViewIds.chatting_content_translate_tv);
            if (this.translateView != null) {
                this.translateView.setLinkTextColor(ResourceUtils.getColor(ColorIds.ui_common_blue1_color));
            }
        }
        this.containerLayout = (LinearLayout) this.rootView.findViewById(ViewIds.ll_container);
        // If neither lookup yields a LinearLayout, containerLayout stays null and setTextContent
        // attaches its listeners to contentView instead.
        if (this.containerLayout == null && (this.rootView instanceof LinearLayout)) {
            this.containerLayout = (LinearLayout) this.rootView;
        }
        if (this.contentView == null) {
            // The message names both layouts and the concrete class, showing which subclass layout
            // lacks the content view.
            throw new NullPointerException("view layout id = " + getResourceNameSafe(activity, getLayoutId()) + ",view stub id = " + getResourceNameSafe(activity, getStubLayoutId()) + ",this = " + getClass().getName());
        }
        this.contentView.setLinkTextColor(ResourceUtils.getColor(ColorIds.ui_common_blue1_color));
        // Runs before the @all views and contentHelper are assigned, so subclasses must not rely
        // on those in initSubViews.
        initSubViews(view);
        this.isFeatureEnabled = ImGrayUtil.isMessageAtStatusOptimize();
        this.atAllDivideLine = view.findViewById(ViewIds.chatting_at_all_convert_divide_line);
        this.atAllConvertLayout = view.findViewById(ViewIds.chatting_at_all_convert_layout);
        this.atAllAnnouncementView = (TextView) view.findViewById(ViewIds.chatting_at_all_2_announcement);
        this.atAllMiddleLine = view.findViewById(ViewIds.chatting_at_all_convert_middle_line);
        this.atAllDingView = (TextView) view.findViewById(ViewIds.chatting_at_all_2_ding);
        this.textSize = ChatTextUtils.getTextSize(this.contentView, 24.0f);
        // Created once per holder. bindTextAndLinkCards, setTextContent and startHighlight all
        // dereference it, so initViews must run before any bind.
        this.contentHelper = new TranslateTextHelper(activity, view, this.contentView, this.showTranslation);
        if (this.atAllAnnouncementView != null) {
            String announcementText = StringUtils.concat(new String[]{
                    AppContextHolder.getInstance().getAppContext().getResources().getString(StringIds.icon_inform), " ",
                    AppContextHolder.getInstance().getAppContext().getResources().getString(StringIds.dt_im_convert_to_group_announcement)});
            this.atAllAnnouncementView.setText(announcementText);
            this.atAllAnnouncementView.setOnClickListener(new AnnouncementConvertClickListener(this));
        }
        if (this.atAllDingView != null) {
            this.atAllDingView.setOnClickListener(new DingConvertClickListener(this));
        }
        // The span listener returns onLinkSpanClick's result, which is always false.
        if (this.contentView instanceof LaiwangSpanFixTextView) {
            ((LaiwangSpanFixTextView) this.contentView).setRimetUrlSpanClickListener(span -> onLinkSpanClick(span));
        }
    }

    @Override
    protected final void adjustLayout() {
        super.adjustLayout();
        if (this.contentView != null) {
            this.contentView.setMaxWidth(getDimenPixel(DimenIds.chat_item_max_width));
        }
    }

    @Override
    protected void bindMessage(Activity activity, Message message, int position) {
        String plainText = MessageUtils.getTextContent(message);
        boolean emotionOnly = false;
        // Emotion-only needs non-empty text made purely of emotions whose translate step produced
        // no translation and left the text unchanged. For example, an emotion-only text with no
        // translation gives true, but once a translation is present it gives false.
        if (!TextUtils.isEmpty(plainText) && EmotionUtils.isPureEmotion(plainText)) {
            Activity host = this.hostActivity;
            TranslateResult result;
            if (MessageUtils.hasTranslation(message)) {
                result = TranslateApi.getTranslatedResult(host, message, plainText);
            } else {
                result = TranslateApi.getOriginalResult(host, message, plainText);
            }
            // Only emotions and nothing else to translate: render as a large emotion
            if (result.translation == null && TextUtils.equals(result.text, plainText)) {
                emotionOnly = true;
            }
        }
        // Must be set before bindTextAndLinkCards, which reads it for the background, padding,
        // text size and @ formatting.
        this.isEmotionOnly = emotionOnly;
        bindTextAndLinkCards(activity, message);
        bindSubContent(activity, message, position);
        int svrType = SvrMessageUtils.getSvrType(message);
        // Inflated only the first time a message with a positive service type is bound. Later
        // binds reuse the same views, because the inflated stub is no longer found.
        if (this.svrLayout == null && svrType > 0) {
            ViewStub stub = (ViewStub) this.itemView.findViewById(ViewIds.stub_svr_layout);
            if (stub != null) {
                this.svrLayout = stub.inflate();
                if (this.svrLayout != null) {
                    this.checkAnswerView = this.svrLayout.findViewById(ViewIds.check_answer);
                    this.feedbackView = this.svrLayout.findViewById(ViewIds.feedback);
                    this.createTicketView = this.svrLayout.findViewById(ViewIds.create_ticket);
                    SvrActionClickListener svrClickListener = new SvrActionClickListener(this);
                    this.checkAnswerView.setOnClickListener(svrClickListener);
                    this.feedbackView.setOnClickListener(svrClickListener);
                    this.createTicketView.setOnClickListener(svrClickListener);
                }
            }
        }
        // Called on every bind, including type 0 and a never-inflated layout, so this helper
        // decides what is shown or hidden for the current message.
        SvrLayoutHelper.bindSvrViews(this.itemView, message, svrType, this.svrLayout, this.checkAnswerView, this.feedbackView, this.createTicketView);
    }

    protected abstract void initSubViews(View rootView);

    /**
     * When the full highlight is unsupported, the visible text lengths are summed and the
     * highlight runs only if the total is at most 400. For example, content of 300 plus a
     * translation of 150 gives 450, so no highlight runs.
     */
    @Override
    public final void startHighlight() {
        if (ImGrayUtil.isSupportAnthorHighlight()) {
            super.startHighlight();
            return;
        }
        int length = 0;
        // Each visible, non-null text adds its length. Hidden or missing views add 0.
        if (this.contentView == null || this.contentView.getVisibility() != View.VISIBLE || this.contentView.getText() == null) {
            length = 0;
        } else {
            length = 0 + this.contentView.getText().length();
        }
        // Counts whichever translation view is in use: the helper's view when showTranslation is
        // set, otherwise translateView.
        if (this.showTranslation) {
            if (!(this.contentHelper.translatedView == null || this.contentHelper.translatedView.getVisibility() != View.VISIBLE || this.contentHelper.translatedView.getText() == null)) {
                length += this.contentHelper.translatedView.getText().length();
            }
        } else if (!(this.translateView == null || this.translateView.getVisibility() != View.VISIBLE || this.translateView.getText() == null)) {
            length += this.translateView.getText().length();
        }
        // Long texts are only highlighted when the highlight feature is fully supported
        if (length <= 400) {
            super.startHighlight();
        }
    }

    @Override
    protected final void stopHighlight() {
        super.stopHighlight();
        // With full highlight support, text and link cards are rebound from the current message
        // once highlighting stops.
        if (ImGrayUtil.isSupportAnthorHighlight()) {
            bindTextAndLinkCards(this.hostActivity, this.currentMessage);
        }
    }

    @Override
    public String getAccessibilityDescription() {
        return StringUtils.concat(new String[]{getSenderName(), getResString(StringIds.dt_accessibility_conversation_send), getTextOf(this.contentView)});
    }

    @Override
    public String getDisplayText() {
        return getTextOf(this.contentView);
    }

    /**
     * Records a click event and, when the clicked URL equals a card's source link, also tracks a
     * link-card click. It always returns false. In multi-card mode only cards currently laid out
     * as children can match, because getChildAt gives null for the others.
     */
    private boolean onLinkSpanClick(UrlSpanInfo span) {
        SpmTracker.getInstance().uploadClickPropsWithSpmD("chat_link_view");
        if (this.hasMultiLinkCards) {
            if (!(span == null || this.linkCardAdapter == null)) {
                for (int i = 0; i < this.linkCardAdapter.getItemCount(); i++) {
                    View view = this.linkCardLayoutManager.getChildAt(i);
                    if (view instanceof EmbedLinkCardView) {
                        MixTextLinkCardObject cardInfo = ((EmbedLinkCardView) view).getCardInfo();
                        if (!(cardInfo == null || !TextUtils.equals(span.url, cardInfo.sourceLink))) {
                            LinkCardStatistics.trackLinkClick(this.currentMessage);
                            return false;
                        }
                    }
                }
            }
        } else if (!(span == null || this.singleLinkCardView == null || this.singleLinkCardView.getCardInfo() == null || !TextUtils.equals(span.url, this.singleLinkCardView.getCardInfo().sourceLink))) {
            LinkCardStatistics.trackLinkClick(this.currentMessage);
        }
        return false;
    }

    private View.OnTouchListener touchListener;
    boolean hasMultiLinkCards;
    /**
     * Content view padding captured in initViews and restored on every non-emotion-only bind.
     */
    private Rect contentPadding = new Rect();
    TextView atAllDingView;
    TextView atAllAnnouncementView;
    View atAllConvertLayout;
    View atAllMiddleLine;
    View atAllDivideLine;

    protected abstract void applyBubbleBackground();

    /**
     * Default false, so the long-press handler does nothing unless a subclass overrides this.
     */
    boolean canSelectText() {
        return false;
    }

    protected abstract void bindSubContent(Activity activity, Message message, int i);

    private float getBubbleTextSize() {
        // Emotion-only text is drawn at a fixed 48 regardless of the measured size.
        return isEmotionOnly ? 48.0f : this.textSize;
    }

    boolean isBoldText() {
        return false;
    }

    boolean isLargeText() {
        return false;
    }

    protected abstract void prepareContentLayout();

    /**
     * Base flags are 13, or 15 for large text, with 0x20 added for bold. For example, large and
     * bold gives 15 | 0x20 = 47.
     */
    private int getTextStyleFlags() {
        int flags;
        if (isLargeText()) {
            flags = 15;
        } else {
            flags = 13;
        }
        return isBoldText() ? flags | 0x20 : flags;
    }

    void setTextContent(Activity activity, long msgId, String content, String linkPreview) {
        // Empty content leaves the view untouched, so the text and listeners from the previous
        // bind stay in place.
        if (!TextUtils.isEmpty(content)) {
            // The tag holds the formatted content string that was set.
            this.contentView.setTag(content);
            ChatTextUtils.setChatText(this.hostActivity, this.currentMessage, this.contentView, content, getBubbleTextSize(), this.isTextSelectable, getTextStyleFlags());
            this.contentView.setMovementMethod(ClickableMovementMethod.getInstance());
            final TextView finalTextView = this.contentView;
            Activity finalActivity = this.hostActivity;
            View container = this.containerLayout != null ? this.containerLayout : this.contentView;
            // One listener is shared by the text view, the container and the multi-card adapter,
            // so a long press anywhere in the bubble opens the same selection. The selection color
            // differs between group and single chats.
            View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    int selectionBgColor;
                    if (!UserTextViewHolder.this.canSelectText()) {
                        return false;
                    }
                    boolean isGroupMessage = ConversationChecker.isGroupMessage(UserTextViewHolder.this.currentMessage);
                    if (isGroupMessage) {
                        selectionBgColor = ResourceUtils.getColor(ColorIds.common_text_selected_bg_color);
                    } else {
                        selectionBgColor = ResourceUtils.getColor(ColorIds.ui_common_blue3_color);
                    }
                    return TextSelectionManager.getInstance().createSelection(finalTextView, UserTextViewHolder.this.currentMessage, selectionBgColor);
                }
            };
            finalTextView.setOnLongClickListener(longClickListener);
            container.setOnLongClickListener(longClickListener);
            if (this.linkCardAdapter != null) {
                this.linkCardAdapter.longClickListener = longClickListener;
            }
            // Created once per holder and reused on later binds. It wraps contentView, which
            // initViews assigns only once.
            if (this.touchListener == null) {
                ContentGestureListener gestureListener = new ContentGestureListener(this, finalTextView);
                GestureDetector detector = new GestureDetector(finalActivity, gestureListener);
                this.touchListener = new ContentTouchListener(this, detector);
            }
            container.setOnTouchListener(this.touchListener);
            this.contentView.setOnTouchListener(this.touchListener);
            // The translation helper gets the same touch listener, so gestures on the translated
            // text behave like those on the content.
            this.contentHelper.touchListener = this.touchListener;
        }
    }

    void bindTextAndLinkCards(Activity activity, Message message) {
        // A non-customized emotion-only bubble loses its background and padding. Every other case
        // reapplies both, because a recycled holder may have been stripped by an earlier bind.
        if (!this.isEmotionOnly || chatContext.bubbleConfig.isCustomized()) {
            applyBubbleBackground();
            this.contentView.setPadding(this.contentPadding.left, this.contentPadding.top, this.contentPadding.right, this.contentPadding.bottom);
        } else {
            if (this.containerLayout != null) {
                ViewCompat.setBackground(this.containerLayout, null);
            }
            this.contentView.setPadding(0, 0, 0, 0);
        }
        // Messages bound here must carry TextContent, or this cast throws.
        MessageContent.TextContent content = (MessageContent.TextContent) message.messageContent();
        // The link-card stub is inflated once, on the first message that has link cards.
        if (this.linkCardContainer == null && LinkCardUtils.hasLinkCards(this.currentMessage)) {
            ViewStub stub = (ViewStub) this.rootView.findViewById(ViewIds.vs_layout_link_card);
            if (stub != null) {
                this.linkCardContainer = stub.inflate();
            }
        }
        if (this.linkCardContainer != null) {
            if (this.linkCardContainer != null) {
                // Every link view is hidden first so a recycled holder never shows the previous
                // message's cards.
                this.linkCardContainer.setVisibility(View.GONE);
            }
            if (this.singleLinkCardView != null) {
                this.singleLinkCardView.setVisibility(View.GONE);
            }
            if (this.multiLinkCardLayout != null) {
                this.multiLinkCardLayout.setVisibility(View.GONE);
            }
            if (!LinkCardUtils.hasLinkCards(this.currentMessage)) {
                this.hasMultiLinkCards = false;
            } else {
                this.linkCardContainer.setVisibility(View.VISIBLE);
                List<MixTextLinkCardObject> cardInfos = null;
                String cardsJson;
                // The card list comes from the "linkCardInfos" attachment extension only when the
                // gray switch and the message both allow link cards. Equal JSON strings hit the
                // cache, while a failed parse (null) is not cached and is retried on the next
                // bind.
                if (ImGrayUtil.isMixLinkCardsEnabled() && MessageUtils.isLinkCardEnabled(this.currentMessage)
                        && (cardsJson = this.currentMessage.messageContent().attachmentExtension("linkCardInfos")) != null) {
                    String cacheKey = "linkCardInfos_" + cardsJson.hashCode();
                    cardInfos = (List<MixTextLinkCardObject>) this.currentMessage.getMemoryCache(cacheKey);
                    if (cardInfos == null) {
                        cardInfos = JsonUtils.parseArray(cardsJson, MixTextLinkCardObject.class);
                        if (cardInfos != null) {
                            this.currentMessage.putMemoryCache(cacheKey, cardInfos);
                        }
                    }
                }
                // A list with zero or one entries takes the single-card path, which reads the
                // separate "linkCardInfo" extension instead. For example, a one-element list still
                // binds the single view from "linkCardInfo".
                if (CollectionUtils.isEmpty(cardInfos) || cardInfos.size() <= 1) {
                    this.hasMultiLinkCards = false;
                    if (this.singleLinkCardView == null) {
                        this.singleLinkCardView = (EmbedLinkCardView) this.linkCardContainer.findViewById(ViewIds.embed_card_view);
                    }
                    this.singleLinkCardView.setVisibility(View.VISIBLE);
                    MixTextLinkCardObject cardInfo = null;
                    if (this.currentMessage != null && MessageUtils.isLinkCardEnabled(this.currentMessage)) {
                        String cardJson = this.currentMessage.extension("linkCardInfo");
                        if (cardJson != null) {
                            String cacheKey = "linkCardInfo_" + cardJson.hashCode();
                            cardInfo = (MixTextLinkCardObject) this.currentMessage.getMemoryCache(cacheKey);
                            if (cardInfo == null) {
                                cardInfo = JsonUtils.parseObject(cardJson, MixTextLinkCardObject.class);
                                if (cardInfo != null) {
                                    this.currentMessage.putMemoryCache(cacheKey, cardInfo);
                                }
                            }
                        }
                    }
                    // cardInfo may be null here when the extension is missing, the message
                    // disallows cards, or parsing fails.
                    this.singleLinkCardView.bind(this.currentMessage, this.isOutgoing, cardInfo);
                } else {
                    this.hasMultiLinkCards = true;
                    // Fold button, recycler and layout manager are wired once and kept for later
                    // multi-card binds.
                    if (this.multiLinkCardLayout == null) {
                        this.multiLinkCardLayout = this.linkCardContainer.findViewById(ViewIds.layout_embed_link_card);
                        this.foldButton = (TextView) this.linkCardContainer.findViewById(ViewIds.tv_fold);
                        this.foldButton.setOnClickListener(view -> onFoldClick(view));
                        this.linkCardRecycler = (RecyclerView) this.linkCardContainer.findViewById(ViewIds.rv_embed_card);
                        this.linkCardLayoutManager = new EmbedCardLayoutManager(this, this.hostActivity);
                        this.linkCardRecycler.setLayoutManager(this.linkCardLayoutManager);
                    }
                    this.multiLinkCardLayout.setVisibility(View.VISIBLE);
                    final boolean isMultiLinkCardFolded = LinkCardUtils.isLinkCardsFolded(this.currentMessage);
                    updateFoldButton(isMultiLinkCardFolded);
                    // 8 is GONE and 0 is VISIBLE, so folded cards hide the list and leave the fold
                    // button showing.
                    this.linkCardRecycler.setVisibility(isMultiLinkCardFolded ? 8 : 0);
                    if (this.linkCardAdapter == null) {
                        // The adapter is built with the message and direction of the first
                        // multi-card bind. Later binds replace only its card list.
                        this.linkCardAdapter = new EmbedLinkCardAdapter(this.hostActivity, this.currentMessage, this.isOutgoing);
                        this.linkCardRecycler.setAdapter(this.linkCardAdapter);
                    }
                    this.linkCardAdapter.cardInfos.clear();
                    if (cardInfos != null) {
                        this.linkCardAdapter.cardInfos.addAll(cardInfos);
                    }
                    this.linkCardAdapter.notifyDataSetChanged();
                }
            }
        }
        // Emotion-only text skips @ formatting and goes straight to ChatTextUtils.formatText.
        String finalText = this.isEmotionOnly ? content.text() : StringUtils.formatAtText(content.text(), message.atOpenIds());
        String finalText2 = ChatTextUtils.formatText(finalText);
        setTextContent(activity, message.messageId(), finalText2, null);
        // The translation helper gets the same final text, size and style flags as the content
        // view, plus the content width.
        this.contentHelper.bind(message, finalText2, getContentWidth(), getBubbleTextSize(), getTextStyleFlags());
    }

    UserTextViewHolder(boolean isOutgoing) {
        super(isOutgoing);
    }

    @Override
    public final TextView getContentTextView() {
        return this.contentView;
    }

    @Override
    protected final void onRecycle() {
        // Only the single card view is recycled. In multi-card mode it is left as it is.
        if (!this.hasMultiLinkCards && this.singleLinkCardView != null) {
            this.singleLinkCardView.recycle();
        }
    }

    /**
     * Read once when the holder is constructed, not on each bind.
     */
    private final boolean isTextSelectable = ImSwitchUtils.isTextTranslateEmotionSwitchEnabled();

    /**
     * Both arrow drawables are created on first use and then reused. A folded list shows the
     * expand arrow and expand text, an unfolded list the collapse pair.
     */
    private void updateFoldButton(boolean isFold) {
        TextIconDrawable drawable;
        if (this.expandArrowDrawable == null) {
            this.expandArrowDrawable = new TextIconDrawable(ResourceUtils.getString(StringIds.XDS_arrow_fold_txl), ResourceUtils.getColor(ColorIds.ui_common_level2_base_color));
            this.expandArrowDrawable.height = ActivityUtils.dipToPixel(null, 10.0f);
            this.expandArrowDrawable.width = ActivityUtils.dipToPixel(null, 10.0f);
        }
        if (this.collapseArrowDrawable == null) {
            this.collapseArrowDrawable = new TextIconDrawable(ResourceUtils.getString(StringIds.XDS_arrow_unfold_txl), ResourceUtils.getColor(ColorIds.ui_common_level2_base_color));
            this.collapseArrowDrawable.height = ActivityUtils.dipToPixel(null, 10.0f);
            this.collapseArrowDrawable.width = ActivityUtils.dipToPixel(null, 10.0f);
        }
        if (isFold) {
            drawable = this.expandArrowDrawable;
        } else {
            drawable = this.collapseArrowDrawable;
        }
        this.foldButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        this.foldButton.setText(isFold ? StringIds.dt_im_msg_view_link_preview_expand_button : StringIds.dt_im_msg_view_link_preview_collapse_button);
    }

    /**
     * Flips the fold state stored in the message's local extras, writing "1" when the list becomes
     * folded. For example, when it was folded, "0" is stored, the recycler becomes visible and the
     * button switches to collapse.
     */
    private void onFoldClick(View view) {
        boolean folded = LinkCardUtils.isLinkCardsFolded(this.currentMessage);
        Message currentMessage = this.currentMessage;
        Map<String, String> extras = new LinkedHashMap<>();
        extras.put("local_extra_key_link_cards_fold_status", !folded ? "1" : "0");
        currentMessage.updateLocalExtrasByKeys(extras);
        this.linkCardRecycler.setVisibility(folded ? 0 : 8);
        updateFoldButton(!folded);
    }

    private EmbedLinkCardAdapter linkCardAdapter;
    private LinearLayoutManager linkCardLayoutManager;
    private RecyclerView linkCardRecycler;
    private View linkCardContainer;
    private View multiLinkCardLayout;
    private TextView foldButton;
    private TextIconDrawable expandArrowDrawable;
    private TextIconDrawable collapseArrowDrawable;
    EmbedLinkCardView singleLinkCardView;
    private View svrLayout;
    private View checkAnswerView;
    View feedbackView;
    private View createTicketView;
    private boolean isFeatureEnabled;

    /**
     * Does nothing unless the holder has a message with a conversation. The action is tracked
     * before the view and context are checked, so it is counted even when no check starts.
     */
    static void convertToAnnouncement(UserTextViewHolder holder, View view) {
        if (holder.currentMessage != null && holder.currentMessage.conversation() != null) {
            MessageActionTracker.track(holder.currentMessage, "ConvertToGroupAnnouncement");
            String cid = holder.currentMessage.conversation().conversationId();
            if (view != null && view.getContext() != null) {
                Context context = view.getContext();
                AnnouncementManageListener listener = new AnnouncementManageListener(holder, context, cid);
                ApiEventCallbackWrapper callback = new ApiEventCallbackWrapper(listener);
                IdlServiceFactory.get(BlackboardIService.class).canManage(cid, callback);
            }
        }
    }
}
