// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.SocialRecordVideoActivityRefactor_MembersInjector: sets the injected members of SocialRecordVideoActivityRefactor
package com.taobao.taopai.business;

import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;

/**
 * Only static setters here; a Dagger-generated injector also implements MembersInjector, whose
 * injectMembers sets every field.
 */
public final class SocialRecordVideoActivityRefactor_MembersInjector {

    private SocialRecordVideoActivityRefactor_MembersInjector() {
    }

    public static void injectMClipManager(SocialRecordVideoActivityRefactor instance, TPClipManager value) {
        instance.mClipManager = value;
    }

    public static void injectMMusicManager(SocialRecordVideoActivityRefactor instance, MusicPlayerManager value) {
        instance.mMusicManager = value;
    }

    public static void injectModelRecorder(SocialRecordVideoActivityRefactor instance, RecorderModel value) {
        instance.modelRecorder = value;
    }
}
