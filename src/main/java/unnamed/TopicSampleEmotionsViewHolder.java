/*
 * Fills one topic interaction row in a TextView with an emotion, either a named emotion or a text
 * emotion with a background image. The emotion is followed by a separator, an optional people
 * count and the nicknames of the sampled users. bind resets the recycled view and tags it with its
 * position. bindSampleEmotions then builds a SpannableStringBuilder, shows it at once and, when
 * uids exist, starts loadNicknames. loadNicknames fetches sender info, passes the items through
 * the nick plugin in bindNickAt and finishes in appendNicknames. Image loads and nickname fetches
 * finish later, so their callbacks check the captured message id (plus the position tag for
 * nicknames, or the bound sampleEmotions for images) and drop results for a rebound holder. A null
 * sampleEmotions turns the row into a 'more' entry with an arrow icon.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.topic.object.TextEmotionObject;
import com.alibaba.android.dingtalkim.topic.object.TopicSampleEmotionsObject;
import com.alibaba.android.dingtalkim.topic.view.adapter.BaseTopicInteractionViewHolder;
import com.alibaba.android.dingtalkim.topic.view.adapter.TopicInteractionAdapterV2;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpMsgUserNick;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collection;
import java.util.List;

/**
 * 主题文案消息部分的ViewHolder.
 */
public class TopicSampleEmotionsViewHolder extends BaseTopicInteractionViewHolder {
    /**
     * The one view all content is written to. Its tag holds the bound position, which the nickname
     * callbacks use to detect recycling.
     */
    protected final TextView textView;
    /**
     * 主题文案数据
     */
    protected TopicSampleEmotionsObject sampleEmotions;
    /**
     * Read once at construction. When true, text emotion images go through EmotionSpanDrawable
     * itself instead of DrawableCache and ImageMagician.
     */
    private boolean useEmotionCache;

    /**
     * Used when the TextView comes from an inflated layout, so only the movement method and
     * long-click are set here.
     */
    TopicSampleEmotionsViewHolder(Activity activity, View view, int position) {
        super(activity, view, position);
        this.useEmotionCache = ImGrayUtil.isSmartGroupEnabled();
        this.textView = (TextView) view.findViewById(ResourceIds2.id.tv);
        // LinkMovementMethod dispatches taps to clickable spans; SpanMovementMethod takes its
        // place only when the text emotion switch is on.
        textView.setMovementMethod(ImGrayUtil.isTextEmotion1031Enabled() ? SpanMovementMethod.getInstance() : new LinkMovementMethod());
        textView.setLongClickable(false);
    }

    /**
     * Used with a bare TextView, so this constructor applies the whole row style in code.
     */
    public TopicSampleEmotionsViewHolder(Activity activity, TextView textView, int position) {
        super(activity, textView, position);
        this.useEmotionCache = ImGrayUtil.isSmartGroupEnabled();
        this.textView = textView;
        textView.setMovementMethod(ImGrayUtil.isTextEmotion1031Enabled() ? SpanMovementMethod.getInstance() : new LinkMovementMethod());
        textView.setLongClickable(false);
        textView.setTextColor(ResourceUtils.getColor(ResourceIds2.color.ui_common_level2_base_color));
        textView.setMaxWidth(ResourceUtils.getDimensionPixelSize(ResourceIds2.dimen.chatting_item_topic_interaction));
        textView.setMinHeight(ResourceUtils.getDimensionPixelSize(ResourceIds2.dimen.dp24));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLineSpacing((float) ResourceUtils.getDimensionPixelSize(ResourceIds2.dimen.dp8), 1.0f);
        textView.setPadding(Dimens.itemPaddingHorizontal, Dimens.itemPaddingVertical, Dimens.itemPaddingHorizontal, Dimens.itemPaddingVertical);
    }

    /**
     * Clears the text, click listener and compound drawables, and restores color, padding, width
     * and background, because a recycled holder may still carry the 'more' style or old text. The
     * position tag set here is what the nickname callbacks compare against.
     */
    @Override
    public void bind(Message message, TopicInteractionAdapterV2 adapterV2, int position) {
        super.bind(message, adapterV2, position);

        this.textView.setTag(position);
        this.textView.setText(null);
        this.textView.setOnClickListener(null);
        this.textView.setCompoundDrawables(null, null, null, null);
        this.textView.setTextColor(ResourceUtils.getColor(ResourceIds2.color.ui_common_level2_base_color));
        this.textView.setPadding(Dimens.itemPaddingHorizontal, Dimens.itemPaddingVertical, Dimens.itemPaddingHorizontal, Dimens.itemPaddingVertical);
        int maxWidth = AppContextHolder.getInstance().getContext().getResources().getDimensionPixelSize(ResourceIds2.dimen.chatting_item_topic_interaction);
        this.textView.setMaxWidth(maxWidth);
        ViewCompat.setBackground(this.textView, ResourceUtils.getDrawable(ResourceIds2.drawable.item_topic_interaction_background));
    }

    /**
     * 追加表情
     * @param span EmotionSpanDrawable
     * @param object TopicSampleEmotionsObject
     * @param builder SpannableStringBuilder
     */
    public void appendEmotion(EmotionSpanDrawable span, TopicSampleEmotionsObject object,
            SpannableStringBuilder builder) {
        // A null span adds nothing and leaves the view as it is.
        if (span == null) {
            return;
        }
        span.textEmotion = object.textEmotion;

        // Both spans cover from 0 to the current end. When called from bindSampleEmotions, that
        // range is the single space the drawable stands in for.
        builder.setSpan(span, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (ImGrayUtil.isTextEmotion1031Enabled())
            builder.setSpan(new EmotionTextSpan(activity, message, object.textEmotion), 0, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        else
            builder.setSpan(new EmotionTextSpan(message, object.textEmotion), 0, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Two spaces separate the emotion from the separator or the names that follow.
        builder.append(" ").append(" ");
        appendSeparator(builder);

        // Without uids the row ends after the emotion and no nickname request is made.
        if (object.uids == null || object.uids.isEmpty()) {
            TextViewBinder.setText(textView, builder);
            return;
        }
        appendMemberCount(builder);
        TextViewBinder.setText(textView, builder);
        // The partial text is already shown; names are added once they load.
        loadNicknames(conversation, object.uids, builder);
    }

    /**
     * Adds the people count and a comma only when fewer uids were sampled than the total. For
     * example, 3 uids with count 10 shows the count 10 before the three names.
     */
    private void appendMemberCount(SpannableStringBuilder builder) {
        if (this.sampleEmotions != null && this.sampleEmotions.uids != null
                && this.sampleEmotions.uids.size() < this.sampleEmotions.count) {
            builder.append(activity.getString(ResourceIds2.string.dt_common_num_people, String.valueOf(this.sampleEmotions.count)));
            builder.append(activity.getString(ResourceIds2.string.dt_common_comma));
        }
    }

    /**
     * 增加昵称分隔符
     */
    private static void appendSeparator(SpannableStringBuilder builder) {
        // With the switch off, the builder is left untouched.
        if (!ImSwitchUtils.isNickSeparatorEnabled())
            return;

        int lineColor = ResourceUtils.getColor(ResourceIds2.color.ui_common_line_light_color);
        ShapeDrawable bg = new ShapeDrawable();
        bg.getPaint().setColor(lineColor);
        bg.setBounds(0, 0, Dimens.separatorWidth, Dimens.separatorHeight);
        // A ShapeDrawable sized by separatorWidth and separatorHeight is drawn in place of one
        // space character as a thin bar.
        ImageSpanHolder span = new ImageSpanHolder(bg);

        int start = builder.length();
        builder.append(" ");
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ").append(" ");
    }

    /**
     * Returns 0 when no message is bound. Callbacks compare this id before and after a request.
     */
    private long getMessageId() {
        if (this.message == null)
            return 0;
        return this.message.messageId();
    }

    /**
     * 刷新昵称
     * @param conversation Conversation
     * @param uids List
     * @param builder  SpannableStringBuilder
     */
    private void loadNicknames(final Conversation conversation, List<Long> uids,
            final SpannableStringBuilder builder) {
        // Captured now so the callbacks can tell whether the holder has since been rebound to
        // another message.
        final long mid = getMessageId();
        SenderInfoFetcher.getSenderInfoOfUidList(conversation, uids, new ApiCallbackAdapter<SenderInfoResult>() {
            @Override
            public void onSuccess(final SenderInfoResult result) {
                if (result == null)
                    return;

                if (!result.complete) {
                    keepAlive();
                }

                // skip if the view holder has been rebound in the meantime
                if (!isStillBound())
                    return;

                // The nickname pass appends to a fresh copy of the builder.
                final SpannableStringBuilder newBuilder = new SpannableStringBuilder(builder);
                // Without a click listener there is no nick plugin, and bindNickAt then completes
                // at once.
                EpMsgUserNick nickPlugin = clickListener != null ? clickListener.nickPlugin : null;
                bindNickAt(nickPlugin, MessageConverter.convert(TopicSampleEmotionsViewHolder.this.message), result, 0,
                        new Callback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        if (!isStillBound())
                            return;
                        appendNicknames(result, newBuilder);
                    }

                    @Override
                    public void onException(String code, String error) {
                        ImLogger.logStrings(null, new String[]{"TopicInteractionAdapter bindNickV2 failed, code=", code, ",reason=", error});
                        if (!isStillBound())
                            return;
                        // On plugin failure no names are shown; appendNicknames with null adds
                        // only the trailing '...' when applicable and redisplays the row.
                        appendNicknames(null, builder);
                    }

                    @Override
                    public void onProgress(Void data, int progress) {
                    }
                });

            }

            // Counts as bound only when the view's tag still equals this holder's position and the
            // message id matches the one captured before the request.
            boolean isStillBound() {
                return NumberParser.toInt((Integer) textView.getTag(), 0) == position
                        && mid == getMessageId();
            }

            @Override
            public void onException(String code, String reason) {

                super.onException(code, reason);
                ImLogger.logStrings(null, new String[]{"TopicInteractionAdapter bindNickV2 failed, code=", code, ",reason=", reason});
                // A failed fetch still redraws the row, showing only the '...' marker when more
                // people exist than uids.
                if (isStillBound()) {
                    appendNicknames(null, builder);
                }
            }

            @Override
            public void onProgress(SenderInfoResult data, int progress) {
            }

        }.bindActivity(activity));
    }

    /**
     * 批量刷新昵称。
     * @param nickPlugin EpMsgUserNick
     * @param m com.alibaba.dingtalk.im.openservice.model.Message
     * @param result SenderInfoResult
     * @param index int
     * @param callback Callback
     */
    private void bindNickAt(EpMsgUserNick nickPlugin, com.alibaba.dingtalk.im.openservice.model.Message m,
            SenderInfoResult result, int index, Callback callback) {
        // Walks result.items from index and skips null entries. For a non-null entry it asks the
        // plugin for a nick and returns, and the plugin callback resumes at the next index, so
        // items are handled one at a time in order. Reaching the end reports success. A plugin
        // error stops the walk and goes to callback.onException.
        while (nickPlugin != null && result.items != null) {
            if (index >= result.items.size()) {
                callback.onSuccess(null);
                return;
            }
            final SenderInfo senderInfo = result.items.get(index++);
            if (senderInfo != null) {
                final EpMsgUserNick p = nickPlugin;
                final com.alibaba.dingtalk.im.openservice.model.Message msg = m;
                final SenderInfoResult r = result;
                final int nextIndex = index;
                final Callback cb = callback;
                p.getUserNick(msg, senderInfo.getDisplayName(conversation.conversationId()), new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The plugin's nick is stored on the sender before the walk moves on.
                        senderInfo.nick = data;
                        bindNickAt(p, msg, r, nextIndex, cb);
                    }

                    @Override
                    public void onException(String code, String error) {
                        ImLogger.logStrings(null, new String[]{"batchNickPlugin onException, code=", code, ",reason=", error});
                        cb.onException(code, error);
                    }
                });
                return;
            }
        }
        // Reached only when the plugin or the items list is null.
        ImLogger.logInfo(null, "batchNickPlugin null");
        callback.onSuccess(null);
    }

    @Override
    public void bindSampleEmotions(TopicSampleEmotionsObject sampleEmotions) {
        // A null object shows the 'more' entry: the text 'more' with an arrow icon on the right,
        // clickable through the holder's click listener.
        if (sampleEmotions == null) {
            TextIconDrawable drawable = new TextIconDrawable(ResourceUtils.getString(ResourceIds2.string.icon_next_arrow),
                    ResourceUtils.getColor(ResourceIds2.color.ui_common_level2_base_color));
            int px = Dimens.itemPaddingHorizontal;
            drawable.setBounds(0, 0, px, px);
            this.textView.setText(ResourceIds2.string.more);
            this.textView.setOnClickListener(this.clickListener);
            this.textView.setCompoundDrawables(null, null, drawable, null);
            this.textView.setTextColor(ResourceUtils.getColor(ResourceIds2.color.ui_common_level2_base_color));
            return;
        }

        this.sampleEmotions = sampleEmotions;
        if (this.sampleEmotions == null)
            return;

        // emotionTypeV2 2 is a text emotion
        if (this.sampleEmotions.emotionTypeV2 != 2 || !ImGrayUtil.isTextEmotionTopicEnabled()) {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            String sampleEmotionName = sampleEmotions.name;
            // Only a non-empty name produces an emotion. Missing brackets are added, so 'smile'
            // becomes '[smile]', before it is converted to emotion text at size 16f.
            if (!TextUtils.isEmpty(sampleEmotionName)) {
                //补全[]
                if (!sampleEmotionName.startsWith("["))
                    sampleEmotionName = "[" + sampleEmotionName;
                if (!sampleEmotionName.endsWith("]"))
                    sampleEmotionName += "]";
                builder.append(EmotionUtils.getEmotionText(activity, sampleEmotionName, 16f, true)).append("  ");
                // The clickable span carries the raw, unbracketed name and covers the emotion and
                // its two trailing spaces.
                builder.setSpan(new TopicClickableSpan(this.message, sampleEmotions.name), 0, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                appendSeparator(builder);
            }

            if (sampleEmotions.uids == null || sampleEmotions.uids.isEmpty()) {
                TextViewBinder.setText(textView, builder);
                return;
            }

            appendMemberCount(builder);
            TextViewBinder.setText(textView, builder);
            loadNicknames(conversation, sampleEmotions.uids, builder);
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // This single space is the text the emotion drawable span covers in appendEmotion.
        builder.append(" ");

        TextEmotionObject temObject = TextEmotionObject.fromIdl(sampleEmotions.textEmotion);
        // If the text emotion cannot be converted, the row stays as bind left it, empty.
        if (temObject == null) {
            return;
        }

        // Without a background media id, the local background resource is used and the row is
        // drawn synchronously.
        if (TextUtils.isEmpty(temObject.backgroundMediaId)) {
            appendEmotion(new EmotionSpanDrawable(
                            activity, EmotionResourceLoader.loadBackground(temObject.backgroundId)),
                    sampleEmotions, builder);
            return;
        }

        final String url = EmotionMediaParser.getMediaUrl(temObject.backgroundMediaId);
        int imageOption = EmotionMediaParser.getImageOption(temObject.backgroundMediaId);

        // With the cache switch on, the drawable is built from the local background, the view, the
        // url and the option, and is shown immediately.
        if (this.useEmotionCache) {
            appendEmotion(
                    new EmotionSpanDrawable(activity, EmotionResourceLoader.loadBackground(temObject.backgroundId), textView, url,
                            imageOption),
                    sampleEmotions, builder);
        } else {
            // Otherwise a cached drawable for this url is used at once. On a miss ImageMagician
            // loads it, and the row stays empty until the load succeeds.
            Drawable emotionDrawable = DrawableCache.getInstance().get(url);
            if (emotionDrawable != null) {
                appendEmotion(new EmotionSpanDrawable(emotionDrawable), sampleEmotions, builder);
                return;
            }

            ImageMagician im = (ImageMagician) Doraemon.getArtifact("IMAGE");
            // If the IMAGE artifact is unavailable, nothing is shown.
            if (im != null) {
                final long mid = getMessageId();
                im.loadImageDrawable(url, imageOption, false, null, null,
                        new ImageMagician.DrawableLoadCallback() {
                            @Override
                            public void onSuccess(Drawable drawable) {
                                if (drawable == null) {
                                    return;
                                }

                                if (drawable instanceof WrappedDrawable) {
                                    // re-wrap the shared state before caching
                                    WrappedDrawableState state = ((WrappedDrawable) drawable).state;
                                    if (state != null) {
                                        drawable = new WrappedDrawableImpl(state);
                                    }
                                }
                                // Cached before the rebound check, so a later bind with the same
                                // url hits the cache even if this holder has moved on.
                                DrawableCache.getInstance().put(url, drawable);
                                // skip if the view holder has been rebound in the meantime
                                if (mid != getMessageId()
                                        || TopicSampleEmotionsViewHolder.this.sampleEmotions != sampleEmotions)
                                    return;
                                // The builder captured at request time, still holding the single
                                // space, is reused here.
                                EmotionSpanDrawable span = new EmotionSpanDrawable(drawable);
                                appendEmotion(span, sampleEmotions, builder);
                            }

                            // A load failure leaves the row empty.
                            @Override
                            public void onException(String code, String reason) {

                            }
                        });
            }

        }

    }

    /**
     * 追加昵称，已关注的联系人后附星标图标
     * @param result SenderInfoResult
     * @param builder SpannableStringBuilder
     */
    private void appendNicknames(SenderInfoResult result, SpannableStringBuilder builder) {
        // Each name becomes clickable and is cut to 15 characters plus '...' when longer.
        // Concerned contacts get a star icon after the name, and commas go between entries.
        if (result != null && !CollectionUtils.isEmpty((Collection) result.items)) {
            for (int i = 0, total = result.items.size(); i < total; ++i) {
                SenderInfo info = result.items.get(i);
                if (info == null || info.getDisplayName(this.conversation.conversationId()) == null)
                    continue;

                long uid = info.uid;
                String name = info.getDisplayName(this.conversation.conversationId());
                if (!TextUtils.isEmpty(name)) {
                    // For example, a 20-character name shows its first 15 characters followed by
                    // '...'.
                    if (name.length() > 15)
                        name = name.substring(0, 15) + "...";
                    NickClickableSpan span = new NickClickableSpan(activity, this.conversation, uid);
                    int start = builder.length();
                    builder.append(name);
                    builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The star gets its own span after a space. The icon string is appended as
                    // text so the ImageSpanHolder has characters to replace.
                    if (ContactInterface.getInstance().isConcerned(uid)) {
                        String icon = ResourceUtils.getString(ResourceIds2.string.icon_star_fill);
                        int color = ResourceUtils.getColor(ResourceIds2.color.im_color_topic_interaction_concern);
                        TextIconDrawable drawable = new TextIconDrawable(icon, color);
                        int px = Dimens.starIconSize;
                        drawable.setBounds(0, 0, px, px);
                        ImageSpanHolder s = new ImageSpanHolder(drawable);
                        builder.append(" ");
                        start = builder.length();
                        builder.append(icon);
                        builder.setSpan(s, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // A comma follows every processed entry except the one at the last index.
                if (i < total - 1)
                    builder.append(activity.getString(ResourceIds2.string.dt_common_comma));
            }
        }
        ImLogger.logObjects(null, new Object[]{"onGetDisplayName appendNick=", new StringBuilder(builder)});
        // more people than the listed uids
        if (this.sampleEmotions != null && this.sampleEmotions.uids != null
                && this.sampleEmotions.uids.size() < this.sampleEmotions.count) {
            // Same test as appendMemberCount: '...' marks people beyond the sampled uids.
            builder.append("...");
        }
        // This replaces whatever appendEmotion or bindSampleEmotions showed earlier.
        TextViewBinder.setText(textView, builder);
    }
}
