// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.SocialRecordVideoActivityRefactor: the reworked social recording screen
package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;

public class SocialRecordVideoActivityRefactor extends BaseActivity {
    public TPClipManager mClipManager;
    public MusicPlayerManager mMusicManager;
    public RecorderModel modelRecorder;
}
