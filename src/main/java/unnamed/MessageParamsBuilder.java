package unnamed;

import com.alibaba.wukong.im.Message;

import java.util.Map;

public final class MessageParamsBuilder {
    public static Map<String, String> buildMessageParams(Message message, String bizType, Map<String, String> params) {
        Map<String, String> msgParams = BizTypeUtils.buildImParams(message, bizType, params);
        // The returned instance is discarded; only the call itself runs, before the static process
        // call.
        ParamsProcessor.getInstance();

        return ParamsProcessor.process(message, msgParams);
    }

    /** The params of an IM media request for message: the message, its auth code and extension. */
    public static Map<String, String> build(Message message, String authCode, Map<String, String> extension) {
        return CallbackChecks.buildParams("IM", CallbackChecks.buildMessageParams(message), authCode, extension);
    }
}
