// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment: the recording fragment and its parameters
package com.taobao.taopai.business.record.fragment;

import androidx.fragment.app.Fragment;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;

public class SocialRecordVideoFragment extends Fragment {
    private final TaopaiParams params = new TaopaiParams();
    public TPClipManager mClipManager;
    public MusicPlayerManager mMusicManager;
    public RecorderModel modelRecorder;

    public TaopaiParams getParams() {
        return params;
    }
}
