/*
 * Checks the same helper as a lookup by id. findConfigs gets a registry whose single entry has the
 * id EMOTION_KEY, and find picks rules out of the result by id. With ret 2, the rule under
 * EMOTION_KEY matches only the emotion folder's parent. A rule whose id is the hash code of
 * overdue_default_emotion carries the entry's node and matches everything but that parent. With
 * ret 3, nothing under EMOTION_KEY comes back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalkbase.filescan.IPathConfig;
import com.alibaba.android.dingtalkbase.filescan.match.INameMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** The cleanup rules that the start registers around the emotion folder. */
@RunWith(RobolectricTestRunner.class)
public class TurboInitTaskTest {
    private static final int EMOTION_KEY = -1491387717;

    private static IPathConfig entry(final int ret) {
        return new IPathConfig() {
            public int getRet() { return ret; }
            public String getNode() { return "emo-node"; }
            public String getConfig() { return "emotion"; }
            public boolean isMatch(String param) { return false; }
            public int getId() { return EMOTION_KEY; }
            public INameMatcher getMatcher() { return null; }
        };
    }

    /**
     * Returns the first config in list order with that id, or null when none has it.
     */
    private static IPathConfig find(List<IPathConfig> configs, int id) {
        for (IPathConfig config : configs) {
            if (config.getId() == id) {
                return config;
            }
        }
        return null;
    }

    @Test
    public void emotionRulesFollowTheRegistryEntry() {
        String dir = EmotionPathManager.getInstance().getEmotionDirPath();
        String parent = new File(dir).getParent();

        List<IPathConfig> configs = OneKeyTurboHelper.findConfigs(new PathConfigRegistry(Collections.singletonList(entry(2))));
        IPathConfig keep = find(configs, EMOTION_KEY);
        assertTrue(keep.isMatch(parent));
        assertFalse(keep.isMatch("/elsewhere"));
        // The overdue rule's id is the Java String hash code of its name, so it is found without
        // knowing its position in the list.
        IPathConfig overdue = find(configs, "overdue_default_emotion".hashCode());
        assertEquals("emo-node", overdue.getNode());
        assertTrue(overdue.isMatch("/elsewhere"));
        assertFalse(overdue.isMatch(parent));

        configs = OneKeyTurboHelper.findConfigs(new PathConfigRegistry(Collections.singletonList(entry(3))));
        assertNull(find(configs, EMOTION_KEY));
    }
}
