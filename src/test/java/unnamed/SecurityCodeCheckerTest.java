/*
 * Checks how SecurityCodeChecker handles malformed codes and a security-guard store with no
 * secret, and what QBoostService answers without its native library. Any Exception is accepted
 * from the calls that need the secret.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.youku.osboost.core.jni.QBoostService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Security codes need the guard's secret; the OS boost answers at most once in 10 s. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCodeCheckerTest {

    @Test
    public void malformedCodesFailAndNoSecretMeansNoCode() throws Exception {
        // An empty code and a three-part underscore code both return false without throwing. By
        // contrast, the two-part digest_nonce below gets as far as the missing secret and throws.
        assertFalse(SecurityCodeChecker.checkSecurityCode("", "content", 1L));
        assertFalse(SecurityCodeChecker.checkSecurityCode("a_b_c", "content", 1L));
        try {
            SecurityCodeChecker.generateSecurityCode("content", 1L);
            fail("the security guard's store holds no secret");
        } catch (Exception expected) {
        }
        try {
            SecurityCodeChecker.checkSecurityCode("digest_nonce", "content", 1L);
            fail("the security guard's store holds no secret");
        } catch (Exception expected) {
        }
    }

    @Test
    public void boostWithoutItsLibraryAnswersZeroThenRefusesWithinTenSeconds() {
        // The two invokes run back to back, so the second lands inside the window and gets -2.
        QBoostService boost = QBoostService.getInstance();
        assertEquals(0, boost.invoke(1));
        assertEquals(-2, boost.invoke(1));
    }
}
