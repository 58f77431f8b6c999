package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alibaba.android.dingtalk.live.guide.GuideDialog;

/** "Go" of a guide dialog: it closes and the page of the step opens. */
final class GuideConfirmClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;
    final GuideItem item;

    GuideConfirmClickListener(Dialog dialog, Activity activity, GuideItem item) {
        this.dialog = dialog;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        GuideDialog.openGuidePage(activity, item);
    }
}
