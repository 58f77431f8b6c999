/*
 * Checks that the plugin registered as "im_message_wiki_words_text_style" reads a JSON word list
 * from the message's "wikiMessageWordsUpdate" extension and adds click spans to a separate
 * spannable copy of the message text. The test expects exactly one span, placed where the word
 * really stands in the text rather than at the offsets given in the list. Clicking that span
 * should start an activity whose URI opens an online hybrid panel, with the word carried inside
 * the page URL.
 */
package com.dingtalk.android.mobanplugin.message.textstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;

import com.alibaba.android.dingtalkim.plugininterface.IMessageContentTextStylePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.WikiClickSpan;

/** A message's wiki words are styled as links that open the wiki page of the word. */
@RunWith(RobolectricTestRunner.class)
public class WikiWordsTextStyleTest {

    @Test
    public void wikiWordsBecomeLinksAtTheirPlaceInTheText() {
        IMessageContentTextStylePlugin plugin = PluginManager.getInstance()
                .getPlugin("im_message_wiki_words_text_style", IMessageContentTextStylePlugin.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageImpl message = new MessageImpl("1:2", 2, 1000, new MessageContent.TextContent("see the apple tree"));
        // "apple" is said to start at 0 but stands at 8; "pear" is not in the text; the last one is out of range
        message.mExtension.put("wikiMessageWordsUpdate", "{\"list\":[{\"name\":\"apple\",\"start\":0,\"end\":5},"
                + "{\"name\":\"pear\",\"start\":0,\"end\":4},{\"name\":\"tree\",\"start\":30,\"end\":34}],"
                + "\"url\":\"https://wiki.example/w\",\"corpId\":\"c1\"}");
        // The plugin works on this copy in place, so the spans it adds can be read back from the
        // same object after apply returns.
        SpannableString text = new SpannableString("see the apple tree");
        plugin.apply(activity, message, new IMessageContentTextStylePlugin.StyleContext(), text);

        WikiClickSpan[] spans = text.getSpans(0, text.length(), WikiClickSpan.class);
        // The text "see the apple tree" has length 18. "apple" is found despite its wrong offsets,
        // "pear" is not in the text, and "tree" is skipped because its offsets 30 to 34 lie past
        // the end, even though the word itself is present.
        assertEquals(1, spans.length);
        // In "see the apple tree", "apple" begins at index 8 and its exclusive end is 8 + 5 = 13.
        assertEquals(8, text.getSpanStart(spans[0]));
        assertEquals(13, text.getSpanEnd(spans[0]));

        // Robolectric's shadow records the started intent instead of launching it, so the next
        // line can read the URI that the click produced.
        spans[0].onClick(new View(activity));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        String url = opened.getData().toString();
        assertTrue(url, url.startsWith("dingtalk://dingtalkclient/action/im_open_hybrid_panel?hybridType=online&pageUrl="));
        // "%3D" is the percent-encoded "=", which shows that the page URL travels encoded inside
        // the pageUrl parameter and carries wordName=apple.
        assertTrue(url, url.contains("wordName%3Dapple"));
    }
}
