package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.wukong.im.Message;

/** An emotion under a topic message, by its name; a tap names it. */
public class TopicClickableSpan extends ClickableSpan {
    final Message message;
    final String emotionName;

    public TopicClickableSpan(Message message, String emotionName) {
        this.message = message;
        this.emotionName = emotionName;
    }

    @Override
    public void onClick(View widget) {
        ImLogger.logInfo("TopicClickableSpan", "emotion clicked: " + emotionName);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Drawn as the text around it, not as a link.
    }
}
