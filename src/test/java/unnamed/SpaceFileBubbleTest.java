/*
 * Calls SpaceFileBubbleHelper.bindFileItem with only the views each test needs, passing null for
 * the rest. The first test binds the same file twice, changing only its security status, so the
 * second bind must hide a notice the first one showed. The second test binds into a name view that
 * already holds text and has a real size, and expects the new file's name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notice row of a chat file bubble (job 18). */
@RunWith(RobolectricTestRunner.class)
public class SpaceFileBubbleTest {

    @Test
    public void expiredFileShowsExpiredNoticeUnlessUnusable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout notice = new RelativeLayout(activity);
        DtIconFontTextView icon = new DtIconFontTextView(activity);
        TextView text = new TextView(activity);
        // The message stays a blank text message; only the file's fields change between binds.
        MessageImpl message = new MessageImpl("c1", 2, 1000, new MessageContent.TextContent(""));

        SpaceDo file = new SpaceDo();
        file.fileName = "a.pdf";
        // With picStatus 7 the notice row turns visible and its text is dt_space_file_expired.
        file.picStatus = 7;
        SpaceFileBubbleHelper.bindFileItem(file, message, null, null, null, null, null, notice, icon, text);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(activity.getString(R.string.dt_space_file_expired), text.getText().toString());

        // A malicious file shows no expiry notice.
        file.fileSecurityStatus = 2;
        // Rebinding into the same views must set the notice row back to GONE.
        SpaceFileBubbleHelper.bindFileItem(file, message, null, null, null, null, null, notice, icon, text);
        assertEquals(View.GONE, notice.getVisibility());
    }

    @Test
    public void aReusedNameViewShowsTheNewFilesName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView name = new TextView(activity);
        // Laid out at 600 by 60 so the view has a real width, and old text, before the rebind.
        name.layout(0, 0, 600, 60);
        name.setText("budget.xlsx");
        MessageImpl message = new MessageImpl("c1", 2, 1000, new MessageContent.TextContent(""));

        SpaceDo file = new SpaceDo();
        file.fileName = "minutes.docx";
        // Only the name view is passed; every other view argument is null.
        SpaceFileBubbleHelper.bindFileItem(file, message, null, null, name, null, null, null, null, null);
        assertEquals("minutes.docx", name.getText().toString());
    }
}
