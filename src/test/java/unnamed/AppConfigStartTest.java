package unnamed;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's config task gives the app config the application's context. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigStartTest {

    @Test
    public void startSetsTheAppConfigContext() {
        assertSame(RuntimeEnvironment.getApplication(), AppConfig.Companion.getInstance().context);
    }
}
