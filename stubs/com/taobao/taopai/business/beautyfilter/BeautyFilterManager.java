// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.beautyfilter.BeautyFilterManager: the beauty filters on the filter panel
package com.taobao.taopai.business.beautyfilter;

import android.view.View;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;

public class BeautyFilterManager {
    public final View filterPanel;
    public final TaopaiParams taopaiParams;
    public final RecorderModel recorderModel;
    public final FilterManager filterManager;

    public BeautyFilterManager(View filterPanel, TaopaiParams taopaiParams, RecorderModel recorderModel, FilterManager filterManager) {
        this.filterPanel = filterPanel;
        this.taopaiParams = taopaiParams;
        this.recorderModel = recorderModel;
        this.filterManager = filterManager;
    }
}
