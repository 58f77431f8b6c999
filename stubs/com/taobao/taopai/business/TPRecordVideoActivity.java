// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.TPRecordVideoActivity: the recording screen
package com.taobao.taopai.business;

import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.clip.TPClipManager;

public class TPRecordVideoActivity extends BaseActivity {
    public TPClipManager mClipManager;
    public MusicPlayerManager pasterMusicManager;
    public RecorderModel modelRecorder;
    public RecorderBinding bindingRecorder;
    public FaceTemplateManager faceTemplateManager;
    public BeautyFilterManager beautyFilterManager;
    public FilterManager filterManger;
    public DataService dataService;
}
