/*
 * Rewrites a navigation intent so it opens the live create screen in this context, adds the
 * conversation id when one is given, then hands the intent to the chained rewriter if there is
 * one.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.alibaba.doraemon.navigator.IntentRewriter;

/** Points the create page's address at the create page, with what the start allowed. */
final class CreateLiveNavCallback implements IntentRewriter {
    final String conversationId;
    final Context context;
    final IntentRewriter rewriter;

    CreateLiveNavCallback(String conversationId, Context context, IntentRewriter rewriter) {
        this.conversationId = conversationId;
        this.context = context;
        this.rewriter = rewriter;
    }

    @Override
    public Intent onIntentRewrite(Intent intent) {
        intent.setClassName(context, LiveNavigator.CREATE);
        if (conversationId != null) {
            intent.putExtra("cid", conversationId);
        }
        // The chained rewriter runs last, so it can still change the target or extras set here.
        return rewriter == null ? intent : rewriter.onIntentRewrite(intent);
    }
}
