// Stands in for the satisfaction (feedback) server: the queries it is sent are kept; a feedback id is
// answered from the survey published for it (show flag, business config, content), else show 0; while
// unreachable every query times out (408).
package com.alibaba.dingding.bean.idl;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class InMemorySatisfactionServer implements SatisfactionIService {
    private static final Map<String, SatisfactionResponse> SURVEYS = new ConcurrentHashMap<>();
    /** Every query received, in order. */
    public static final List<SatisfactionModel> QUERIES = new CopyOnWriteArrayList<>();
    private static volatile boolean reachable = true;

    /** The survey answered for the feedback id; null takes it back. */
    public static void publish(String feedBackId, SatisfactionResponse survey) {
        if (survey == null) {
            SURVEYS.remove(feedBackId);
        } else {
            SURVEYS.put(feedBackId, survey);
        }
    }

    public static void setReachable(boolean reachable) {
        InMemorySatisfactionServer.reachable = reachable;
    }

    @Override
    public void querySatisfactionConfig(SatisfactionModel model, Callback<SatisfactionResponse> callback) {
        QUERIES.add(model);
        if (!reachable) {
            CallbackUtils.onException(callback, "408", "request timeout");
            return;
        }
        SatisfactionResponse kept = model == null || model.feedBackId == null ? null : SURVEYS.get(model.feedBackId);
        SatisfactionResponse answer = new SatisfactionResponse();
        answer.show = kept == null ? 0 : kept.show;
        if (kept != null) {
            answer.bizInfo = kept.bizInfo;
            answer.data = kept.data;
        }
        CallbackUtils.onSuccess(callback, answer);
    }
}
