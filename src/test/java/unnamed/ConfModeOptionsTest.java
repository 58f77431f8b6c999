package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.mozisdk.utils.DDCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The create page's conference modes: the server's list, with the last saved mode pre-selected. */
@RunWith(RobolectricTestRunner.class)
public class ConfModeOptionsTest {

    private List<ConfModeOption> result;
    private ErrorInfo2 error;

    private void fetch() {
        result = null;
        error = null;
        ConfModeOptions.fetchPreviewConfig(new DDCallback<List<ConfModeOption>>() {
            @Override
            public void onSuccess(List<ConfModeOption> options) {
                result = options;
            }

            @Override
            public void onFail(ErrorInfo2 e) {
                error = e;
            }
        });
    }

    @Test
    public void savedModeIsPreselectedUnlessBlocked() {
        fetch();
        assertNotNull("no server answer yet: failure", error);

        ConfRpcClient.getInstance().putResponse("getPreviewConfig", "{\"options\":["
                + "{\"type\":\"0\",\"title\":\"Blocked\",\"isDefault\":true,\"isBlock\":true},"
                + "{\"type\":\"0\",\"title\":\"Video\"},"
                + "{\"type\":\"9\",\"title\":\"Unknown\"}]}");
        fetch();
        assertEquals("unknown type dropped", 2, result.size());
        assertTrue("server default kept without a saved mode", result.get(0).isDefault);

        ConfModeOptions.saveDefaultMode(result.get(1));
        fetch();
        assertFalse("blocked option is skipped for the saved mode", result.get(0).isDefault);
        assertTrue("saved mode pre-selected", result.get(1).isDefault);
        assertEquals("Video", result.get(1).title);
    }
}
