/*
 * Video conference mode option: it records a click event, then leaves creation to the context's
 * createVideoConf.
 */
package unnamed;

import com.alibaba.android.teleconf.mozi.biz.create.CreateConfContext;

public final class VideoConfModeOption extends ConfModeOption {

    @Override
    public void createConf(CreateConfContext context) {
        SpmTracker.getInstance().ctrlClicked("video_conf_create");

        context.createVideoConf();
    }
}
