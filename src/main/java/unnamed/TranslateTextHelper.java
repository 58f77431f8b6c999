package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wukong.im.Message;

/**
 * The other-language text of a translated message under its bubble: the bubble shows the
 * translation, this view the text as sent. Only where the row shows translations.
 */
public final class TranslateTextHelper {
    public final TextView translatedView;
    public View.OnTouchListener touchListener;

    public TranslateTextHelper(Activity activity, View row, TextView contentView, boolean showTranslation) {
        this.translatedView = showTranslation ? (TextView) row.findViewById(R.id.chatting_content_translate_tv) : null;
    }

    public void bind(Message message, String shownText, int width, float textSize, int styleFlags) {
        if (translatedView == null) {
            return;
        }
        String original = MessageUtils.hasTranslation(message) ? message.extension("msg_trans_original") : null;
        if (TextUtils.isEmpty(original)) {
            translatedView.setVisibility(View.GONE);
            return;
        }
        translatedView.setVisibility(View.VISIBLE);
        translatedView.setMaxWidth(width);
        translatedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        translatedView.setText(original);
        translatedView.setOnTouchListener(touchListener);
    }
}
