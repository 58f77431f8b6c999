// Stand-in for the translation service's client: no translation engine is reachable, so the service
// answers a text as sent, the answer it gives for a text it has no translation of.
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.models.idl.TranslateResult;

public final class TranslateApi {

    private TranslateApi() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void translate(String cid, long messageId, String text, String from, String to, String scene,
                                 String biz, ApiEventListener listener) {
        if (text == null || from == null || to == null) {
            ApiEventNotifier.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        TranslateResult result = new TranslateResult();
        result.result = text;
        result.provider = "none";
        ApiEventNotifier.notifyDataReceived(listener, result);
    }

    /** A translated message: the text it was sent with and the translation it shows. */
    public static unnamed.TranslateResult getTranslatedResult(android.app.Activity activity, com.alibaba.wukong.im.Message message, String shown) {
        unnamed.TranslateResult result = new unnamed.TranslateResult();
        result.text = message.extension("msg_trans_original");
        result.translation = shown;
        return result;
    }

    /** A message not translated: its text as it is, with no translation. */
    public static unnamed.TranslateResult getOriginalResult(android.app.Activity activity, com.alibaba.wukong.im.Message message, String shown) {
        unnamed.TranslateResult result = new unnamed.TranslateResult();
        result.text = shown;
        return result;
    }
}
