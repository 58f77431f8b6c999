// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.SocialRecordVideoActivityV2_MembersInjector: sets the injected members of SocialRecordVideoActivityV2
package com.taobao.taopai.business;

import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.social.viewbinding.RecordBinding;

/**
 * Only static setters here; a Dagger-generated injector also implements MembersInjector, whose
 * injectMembers sets every field.
 */
public final class SocialRecordVideoActivityV2_MembersInjector {

    private SocialRecordVideoActivityV2_MembersInjector() {
    }

    public static void injectMClipManager(SocialRecordVideoActivityV2 instance, TPClipManager value) {
        instance.mClipManager = value;
    }

    public static void injectMMusicManager(SocialRecordVideoActivityV2 instance, MusicPlayerManager value) {
        instance.mMusicManager = value;
    }

    public static void injectModelRecorder(SocialRecordVideoActivityV2 instance, RecorderModel value) {
        instance.modelRecorder = value;
    }

    public static void injectMRecordBinding(SocialRecordVideoActivityV2 instance, RecordBinding value) {
        instance.mRecordBinding = value;
    }
}
