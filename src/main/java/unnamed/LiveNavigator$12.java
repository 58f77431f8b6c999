package unnamed;

import android.content.Context;
import android.content.Intent;

import com.alibaba.doraemon.navigator.IntentRewriter;

/** Gives the group anchor list page its anchors (uids), then the caller's rewrite. */
public final class LiveNavigator$12 implements IntentRewriter {
    final String uids;
    final Context context;
    final IntentRewriter rewriter;

    public LiveNavigator$12(String uids, Context context, IntentRewriter rewriter) {
        this.uids = uids;
        this.context = context;
        this.rewriter = rewriter;
    }

    @Override
    public Intent onIntentRewrite(Intent intent) {
        intent.putExtra("uids", uids);
        return rewriter == null ? intent : rewriter.onIntentRewrite(intent);
    }
}
