// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.record.RecorderBinding: binds the recorder's views
package com.taobao.taopai.business.record;

import android.view.View;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.clip.TPClipManager;

public class RecorderBinding {
    public final View contentView;
    public final TPClipManager tPClipManager;
    public final RecorderModel recorderModel;
    public final TaopaiParams taopaiParams;

    public RecorderBinding(View contentView, TPClipManager tPClipManager, RecorderModel recorderModel, TaopaiParams taopaiParams) {
        this.contentView = contentView;
        this.tPClipManager = tPClipManager;
        this.recorderModel = recorderModel;
        this.taopaiParams = taopaiParams;
    }
}
