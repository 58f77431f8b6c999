/*
 * Calls several template-expression parsers directly through evalWithArgs, with a null second
 * argument, and compares their results as strings or booleans.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Template expression functions: arrays rebuilt, urls decoded, and the app's version compared. */
@RunWith(RobolectricTestRunner.class)
public class DXParsersTest {

    @Test
    public void expressionFunctionsAnswerFromTheirArguments() {
        JSONArray array = JSONArray.parseArray("[1,2,null]");
        // Removing "null" drops the null element from the result.
        assertEquals("[1,2]", String.valueOf(new ArrayRemoveParser().evalWithArgs(new Object[]{array, "null"}, null)));
        // The input array still holds its null, so the parser builds a new array instead of
        // changing its argument.
        assertEquals("[1,2,null]", array.toJSONString());
        // The arguments after the array are appended in order, so [0,1,2] with 3 and 4 gives
        // [0,1,2,3,4].
        assertEquals("[0,1,2,3,4]", String.valueOf(new ArrayBuildParser().evalWithArgs(
                new Object[]{JSONArray.parseArray("[0,1,2]"), 3, 4}, null)));
        assertEquals("a b", new UrlDecodeParser().evalWithArgs(new Object[]{"a%20b"}, null));
        // The app's own version counts as newer or equal to itself, while 999.0 lies above it.
        assertEquals(true, new VersionNewerOrEqualParser().evalWithArgs(new Object[]{AppInfo.getVersion()}, null));
        assertEquals(false, new VersionNewerOrEqualParser().evalWithArgs(new Object[]{"999.0"}, null));
    }
}
