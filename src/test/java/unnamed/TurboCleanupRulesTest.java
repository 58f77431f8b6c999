/*
 * Gives OneKeyTurboHelper.findConfigs a PathConfigRegistry holding one hand-built entry and checks
 * the cleanup rules it returns for the emotion folder. configured builds that entry with the
 * chosen ret and a fixed id, node and config. From an entry with ret 2 the helper is expected to
 * derive three rules. From an entry with ret 3 it derives two.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalkbase.filescan.IPathConfig;
import com.alibaba.android.dingtalkbase.filescan.match.INameMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** The cleanup rules the launch registers around the emotion folder. */
@RunWith(RobolectricTestRunner.class)
public class TurboCleanupRulesTest {

    /**
     * isMatch is always false and the matcher is null, so the entry matches no path itself. Any
     * match seen below comes from the rules the helper builds.
     */
    private static IPathConfig configured(final int ret) {
        return new IPathConfig() {
            public int getRet() {
                return ret;
            }

            public String getNode() {
                return "/data/emotion-node";
            }

            public String getConfig() {
                return "default_emotion";
            }

            public boolean isMatch(String param) {
                return false;
            }

            public int getId() {
                return -1491387717;
            }

            public INameMatcher getMatcher() {
                return null;
            }
        };
    }

    @Test
    public void emotionFolderRulesFollowTheConfiguredEntry() {
        String emotionDir = EmotionPathManager.getInstance().getEmotionDirPath();
        String parent = new File(emotionDir).getParent();

        List<IPathConfig> rules = OneKeyTurboHelper.findConfigs(new PathConfigRegistry(Collections.singletonList(configured(2))));
        assertEquals(3, rules.size());
        assertEquals(1, rules.get(0).getRet());
        assertTrue(rules.get(0).isMatch(parent));
        assertFalse(rules.get(0).isMatch("/elsewhere"));
        // The second rule reuses the entry's node and is the reverse of the first: it matches
        // other paths but not the emotion folder's parent.
        assertEquals("/data/emotion-node", rules.get(1).getNode());
        assertTrue(rules.get(1).isMatch("/elsewhere"));
        assertFalse(rules.get(1).isMatch(parent));
        // The third rule matches a defaultEmoji.zip path even in an unrelated folder.
        assertTrue(rules.get(2).isMatch("/x/defaultEmoji.zip"));

        // an entry with another action keeps only the two rules that do not wrap it
        assertEquals(2, OneKeyTurboHelper.findConfigs(new PathConfigRegistry(Collections.singletonList(configured(3)))).size());
    }
}
