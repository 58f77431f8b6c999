/*
 * Underlines the wiki terms in a message's text and makes each one clickable. The word list comes
 * from the message's memory cache when present, otherwise from parsing the JSON extension stored
 * under the same key. Each word's offsets are checked against the current text, and a word is
 * moved to its first occurrence when the text at its recorded start does not match. The click
 * handler builds the wiki page URL from the list's base url, corpId and the word name. It then
 * opens the page either directly through the router or wrapped in a hybrid-panel deep link, chosen
 * by a flag read once when the class loads.
 */
package com.dingtalk.android.mobanplugin.message.textstyle;

import android.app.Activity;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkim.plugininterface.IMessageContentTextStylePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.CollectionUtils;
import unnamed.ImGrayUtil;
import unnamed.JsonUtils;
import unnamed.UriRouter;
import unnamed.ViewUtils;
import unnamed.WikiClickSpan;

/**
 * 承载百科消息插件
 */
@RegisterPlugin("im_message_wiki_words_text_style")
public class WikiWordsTextStylePlugin implements IMessageContentTextStylePlugin {

    /**
     * Static final, so the gray switch is read only once per class load; later changes to it are
     * not seen by click handlers.
     */
    private static final boolean useHybridPanel = ImGrayUtil.isWikiImmerseContainerEnabled();

    @Override
    public void apply(final Activity activity, final Message message, IMessageContentTextStylePlugin.StyleContext styleContext, Spannable spannable) {
        //开启了百科词条开关，但是没有个人词条开关，则不展示
        if (ImGrayUtil.isOrgWikiSwitchEnabled() && !ImGrayUtil.isOrgWikiPersonalEnabled()) {
            return;
        }
        // The cached object is used as is; a value parsed from the extension is not written back
        // here, so every call without a cache entry parses the JSON again.
        final WikiMessageWords cached = (WikiMessageWords)message.getMemoryCache("wikiMessageWordsUpdate");
        WikiMessageWords messageWords = null;
        if (cached == null) {
            String wordsJson = message.extension("wikiMessageWordsUpdate");
            if (!TextUtils.isEmpty(wordsJson)) {
                messageWords = JsonUtils.parseObject(wordsJson, WikiMessageWords.class);
            }
        } else {
            messageWords = cached;
        }
        // All four parts are required: without words, url or corpId nothing is styled.
        if (messageWords != null
                && !CollectionUtils.isEmpty(messageWords.wordList)
                && !TextUtils.isEmpty(messageWords.url)
                && !TextUtils.isEmpty(messageWords.corpId)) {
            // Taken once, before the loop; adding spans does not change the text length, so it
            // stays valid for every word.
            final int length = spannable.length();
            for (final WikiMessageWords.WikiWord wikiWord : messageWords.wordList) {
                //校验词条是否合法，必须米有任何超过最大长度的
                if (wikiWord == null
                        || TextUtils.isEmpty(wikiWord.name)
                        || wikiWord.start < 0
                        || wikiWord.start > length
                        || wikiWord.end < 0
                        || wikiWord.end > length
                        || wikiWord.start >= length) {
                    continue;
                }
                String spannedText = spannable.toString();
                // When the text at start is not the name, the first occurrence anywhere is used,
                // e.g. name "AI" with start 3 in "Use AI" moves to 4..6. The recorded start and
                // end are overwritten on the word object itself, which is the cached instance when
                // one was found.
                if (!spannedText.regionMatches(wikiWord.start, wikiWord.name, 0, wikiWord.name.length())) {
                    int index = spannedText.indexOf(wikiWord.name);
                    if (index >= 0) {
                        wikiWord.start = index;
                        wikiWord.end = wikiWord.start + wikiWord.name.length();
                    } else {
                        continue;
                    }
                }
                // Effectively final copy so the anonymous click listener can capture the list,
                // whose url and corpId it reads at click time.
                final WikiMessageWords words = messageWords;
                WikiClickSpan wikiClickSpan = new WikiClickSpan(styleContext.linkColor, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Clicks from views whose context is not an Activity, or whose Activity is
                        // no longer alive, do nothing.
                        if (view == null
                                || !(view.getContext() instanceof Activity)) {
                            return;
                        }
                        if (!ActivityUtils.isActivityAlive((Activity) view.getContext())) {
                            return;
                        }
                        ViewUtils.debounce(view, 500L);
                        // Uri.Builder encodes the added corpId and wordName query values.
                        Uri.Builder builder = Uri.parse(words.url).buildUpon();
                        builder.appendQueryParameter("corpId", words.corpId);
                        builder.appendQueryParameter("wordName", wikiWord.name);

                        String url;
                        // Hybrid path: the page URL gets newPanel=true and is routed as is.
                        // Otherwise the whole page URL is URL-encoded into the pageUrl parameter
                        // of the hybrid-panel deep link.
                        if (useHybridPanel) {
                            builder.appendQueryParameter("newPanel", Boolean.TRUE.toString());
                            url = builder.toString();
                        } else {
                            url = new DDStringBuilder("dingtalk://dingtalkclient/action/im_open_hybrid_panel?hybridType=online&pageUrl=")
                                    .append(URLEncoder.encode(builder.toString())).toString();
                        }

                        if (useHybridPanel) {
                            // Uses the Activity passed to apply, not the view's context, and casts
                            // it to FragmentActivity.
                            UriRouter.route((FragmentActivity) activity, Uri.parse(url));
                            return;
                        }
                        Navigator navigator = (Navigator)Doraemon.getArtifact("NAVIGATOR");
                        navigator.from(activity).to(url);
                    }
                });
                // INCLUSIVE_EXCLUSIVE: text inserted at start falls inside the span, while text
                // inserted at end falls outside it.
                spannable.setSpan(wikiClickSpan, wikiWord.start, wikiWord.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 词条信息
     */
    public static class WikiMessageWords implements Serializable {
        /**
         * The JSON key is "list", not the field name.
         */
        @JSONField(name = "list")
        public List<WikiWord> wordList;
        public String url;
        public String corpId;

        /**
         * start and end are character offsets into the message text, with end exclusive, as passed
         * to setSpan.
         */
        public static class WikiWord implements Serializable {
            public String name;
            /**
             * 该词条的开始位置
             */
            public int start;
            /**
             * 结束位置
             */
            public int end;
        }
    }
}
