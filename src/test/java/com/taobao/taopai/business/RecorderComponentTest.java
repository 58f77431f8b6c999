/*
 * Builds RecorderComponent3 for the recording activity. With every input except the compositor
 * set, get() must throw an IllegalStateException that names Compositor's class; once the
 * compositor is added, get() succeeds. The test then checks several things: the clip manager is
 * the same instance on each call, the model holds the given project and the component's filter
 * manager, and inject places the same objects into the activity. It also checks that the topic
 * action factory makes a new action for each call, holding the given callback, and that the params
 * match the activity's.
 */
package com.taobao.taopai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.MediaRecorder;

/** The recording screen's object graph: every input required, scoped parts made once, the screen injected. */
@RunWith(RobolectricTestRunner.class)
public class RecorderComponentTest {

    @Test
    public void graphNeedsEveryInputAndSharesItsScopedParts() {
        // setup() runs the activity through its lifecycle, so it is fully created before it is
        // handed to the builder.
        TPRecordVideoActivity activity = Robolectric.buildActivity(TPRecordVideoActivity.class).setup().get();
        Project project = new Project();
        RecorderComponent3.Builder builder = DaggerRecorderComponent3.builder().setActivity(activity)
                .setCameraClient(new CameraClient()).setAudioCaptureDevice(new AudioCaptureDevice()).setProject(project)
                .setViewfinderMarginTop(new int[]{0}).setMediaRecorder(new MediaRecorder())
                .setRecordActionCallback(new RecordActionCallback());
        try {
            // get() is the builder's build step, and it checks required inputs there rather than
            // in the setters.
            builder.get();
            fail("the compositor is required");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains(Compositor.class.getCanonicalName()));
        }
        RecorderComponent3 component = builder.setCompositor(new Compositor()).get();

        // Getting the same instance twice shows that the clip manager is created once per
        // component.
        assertSame(component.getClipManager(), component.getClipManager());
        assertSame(project, component.getModel().project);
        // The model must hold the component's own filter manager, not a separate one.
        assertSame(component.getFilterManager(), component.getModel().filterManager);
        component.inject(activity);
        assertSame(component.getModel(), activity.modelRecorder);
        // The injected binding object must hold the same clip manager the component hands out.
        assertSame(component.getClipManager(), activity.bindingRecorder.tPClipManager);
        // the topic action function makes a new action for each callback
        TopicMediaAction.TopicCallback callback = new TopicMediaAction.TopicCallback() {
        };
        TopicMediaAction action = component.getTopicMediaActionFactory().apply(callback);
        assertSame(callback, action.callback);
        // A second apply with the same callback still gives a different action, so actions are not
        // cached.
        assertNotSame(action, component.getTopicMediaActionFactory().apply(callback));
        assertEquals(activity.getTaopaiParams(), component.getParams());
    }
}
