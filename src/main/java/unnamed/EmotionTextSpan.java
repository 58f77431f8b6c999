/*
 * A clickable span that shows the text emotion's words in a short toast when tapped. The message
 * is stored, but onClick does not read it.
 */
package unnamed;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.dingtalkim.topic.model.TextEmotionModel;
import com.alibaba.wukong.im.Message;

/** A tap on a text emotion under a topic message shows the emotion's words. */
public class EmotionTextSpan extends ClickableSpan {
    private final Activity activity;
    final Message message;
    final TextEmotionModel textEmotion;

    public EmotionTextSpan(Activity activity, Message message, TextEmotionModel textEmotion) {
        this.activity = activity;
        this.message = message;
        this.textEmotion = textEmotion;
    }

    public EmotionTextSpan(Message message, TextEmotionModel textEmotion) {
        // With no activity, the toast uses the tapped view's context.
        this(null, message, textEmotion);
    }

    @Override
    public void onClick(View widget) {
        // Nothing is shown when there is no emotion or it has no text.
        if (textEmotion != null && textEmotion.text != null) {
            android.widget.Toast.makeText(activity != null ? activity : widget.getContext(), textEmotion.text,
                    android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
