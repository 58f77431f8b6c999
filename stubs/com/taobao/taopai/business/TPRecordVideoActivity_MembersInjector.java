// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.TPRecordVideoActivity_MembersInjector: sets the injected members of TPRecordVideoActivity
package com.taobao.taopai.business;

import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.clip.TPClipManager;

/**
 * Only static setters here; a Dagger-generated injector also implements MembersInjector, whose
 * injectMembers sets every field.
 */
public final class TPRecordVideoActivity_MembersInjector {

    private TPRecordVideoActivity_MembersInjector() {
    }

    public static void injectMClipManager(TPRecordVideoActivity instance, TPClipManager value) {
        instance.mClipManager = value;
    }

    public static void injectPasterMusicManager(TPRecordVideoActivity instance, MusicPlayerManager value) {
        instance.pasterMusicManager = value;
    }

    public static void injectModelRecorder(TPRecordVideoActivity instance, RecorderModel value) {
        instance.modelRecorder = value;
    }

    public static void injectBindingRecorder(TPRecordVideoActivity instance, RecorderBinding value) {
        instance.bindingRecorder = value;
    }

    public static void injectFaceTemplateManager(TPRecordVideoActivity instance, FaceTemplateManager value) {
        instance.faceTemplateManager = value;
    }

    public static void injectBeautyFilterManager(TPRecordVideoActivity instance, BeautyFilterManager value) {
        instance.beautyFilterManager = value;
    }

    public static void injectFilterManger(TPRecordVideoActivity instance, FilterManager value) {
        instance.filterManger = value;
    }

    public static void injectDataService(TPRecordVideoActivity instance, DataService value) {
        instance.dataService = value;
    }
}
