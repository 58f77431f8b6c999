package unnamed;

import com.alibaba.wukong.Callback;

/** After joining the group, it opens; a failure is told to the user. */
public final class JoinGroupHelper$1 implements Callback<Void> {
    final String bizId;
    final String cid;

    public JoinGroupHelper$1(String bizId, String cid) {
        this.bizId = bizId;
        this.cid = cid;
    }

    @Override
    public void onSuccess(Void result) {
        LiveLogger.log("[joinGroup] joined ", cid);
        JoinGroupHelper.enterGroup(ActivityProvider.getTopActivity(), bizId, cid);
    }

    @Override
    public void onException(String code, String reason) {
        LiveLogger.log("[joinGroup] failed code=", code, "; reason=", reason);
        ToastUtils2.show(reason, null, 0);
    }

    @Override
    public void onProgress(Void data, int progress) {
    }
}
