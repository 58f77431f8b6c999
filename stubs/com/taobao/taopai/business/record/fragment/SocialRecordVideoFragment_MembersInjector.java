// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment_MembersInjector: sets the injected members of the recording fragment
package com.taobao.taopai.business.record.fragment;

import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;

/**
 * Unlike Dagger-generated injectors, this stub implements no MembersInjector and has no
 * injectMembers.
 */
public final class SocialRecordVideoFragment_MembersInjector {

    private SocialRecordVideoFragment_MembersInjector() {
    }

    public static void injectMClipManager(SocialRecordVideoFragment instance, TPClipManager value) {
        instance.mClipManager = value;
    }

    public static void injectMMusicManager(SocialRecordVideoFragment instance, MusicPlayerManager value) {
        instance.mMusicManager = value;
    }

    public static void injectModelRecorder(SocialRecordVideoFragment instance, RecorderModel value) {
        instance.modelRecorder = value;
    }
}
