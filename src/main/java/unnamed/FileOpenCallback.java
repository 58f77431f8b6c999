/*
 * Handles the reply to an openDoc request for a file card: a true result opens the card URL in a
 * web view, false shows the invisible-file toast, and an error also opens the URL, while progress
 * is ignored.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

final class FileOpenCallback implements ApiEventListener {
    final Activity activity;
    final FileCardInfo cardInfo;

    FileOpenCallback(Activity activity, FileCardInfo cardInfo) {
        this.activity = activity;
        this.cardInfo = cardInfo;
    }

    @Override
    public void onDataReceived(Object data) {
        // The unboxing on the next line needs a non-null Boolean.
        Boolean visible = (Boolean) data;
        if (visible) {
            WebViewInterface.getInstance().openUrl(activity, cardInfo.url, null);
        } else {
            ActivityUtils.showToast(R.string.dt_cspace_file_invisiable_tips_v1);
        }
    }

    @Override
    public void onProgress(Object data, int progress) {

    }

    @Override
    public void onException(String errorCode, String errorMsg) {
        WebViewInterface.getInstance().openUrl(activity, cardInfo.url, null);
    }
}
