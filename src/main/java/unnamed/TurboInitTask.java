/*
 * Registers three path-config providers with OneKeyTurboHelper at launch, each tied to the emotion
 * directory from EmotionPathManager. Every findConfig reads that directory afresh and returns null
 * when it is empty. The first two depend on the registry entry keyed -1491387717: the first
 * returns a CustomPathConfig for that entry, and the second builds a new config on that entry's
 * node. The third needs no registry entry and matches default emoji zip files under the emotion
 * directory. Each returned matcher keeps the directory string read at findConfig time.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.filescan.IPathConfig;
import com.alibaba.android.dingtalkbase.filescan.match.INameMatcher;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.io.File;
import java.util.List;

public class TurboInitTask extends BaseInitTask {
    @Override
    public List<Process> getProcesses() {
        return ListUtils.of(Process.MAIN);
    }

    @Override
    public void onLaunch(LaunchContext context) {
        // The first provider's key equals the registry key it looks up, so it supplies a custom
        // replacement for that same entry.
        OneKeyTurboHelper.registerProvider(new OneKeyTurboHelper.PathConfigProvider() {
            @Override
            public int getKey() {
                return -1491387717;
            }

            @Override
            public IPathConfig findConfig(PathConfigRegistry registry) {
                return buildEmotionConfig(registry);
            }

            // Returns a CustomPathConfig wrapping the registry entry only when the directory is
            // set, the entry exists and its getRet value is 2; otherwise it returns null.
            private CustomPathConfig buildEmotionConfig(PathConfigRegistry registry) {
                final String emotionDirPath = EmotionPathManager.getInstance().getEmotionDirPath();
                Logger.log("OneKeyTurboV2", null,
                        "TurboInitTask.buildCustomCleanConfig1:emotionDirPath=" + emotionDirPath);
                if (TextUtils.isEmpty(emotionDirPath)) {
                    return null;
                }
                IPathConfig config = registry.getConfig(-1491387717);
                if (config != null && config.getRet() == 2) {
                    return new CustomPathConfig(1, config) {
                        @Override
                        public boolean isMatch(String param) {
                            if (TextUtils.isEmpty(param)) {
                                return false;
                            }
                            // Matches when the parameter is a prefix of the emotion directory.
                            // With directory /a/emo, /a and /a/emo match, but /a/emo/x does not.
                            return emotionDirPath.startsWith(param);
                        }
                    };
                }
                return null;
            }
        });

        // Second provider, keyed by the hash of overdue_default_emotion. It needs the -1491387717
        // entry to exist, but accepts any getRet value from it.
        OneKeyTurboHelper.registerProvider(new OneKeyTurboHelper.PathConfigProvider() {
            @Override
            public int getKey() {
                return "overdue_default_emotion".hashCode();
            }

            @Override
            public IPathConfig findConfig(PathConfigRegistry registry) {
                final String emotionDirPath = EmotionPathManager.getInstance().getEmotionDirPath();
                Logger.log("OneKeyTurboV2", null,
                        "TurboInitTask.buildCustomCleanConfig2:emotionDirPath=" + emotionDirPath);
                if (TextUtils.isEmpty(emotionDirPath)) {
                    return null;
                }
                IPathConfig config = registry.getConfig(-1491387717);
                if (config == null) {
                    return null;
                }
                // The node is copied out now, so later changes to the registry entry do not reach
                // the returned config.
                final String node = config.getNode();
                return new IPathConfig() {
                    @Override
                    public String getNode() {
                        return node;
                    }

                    @Override
                    public String getConfig() {
                        return "overdue_default_emotion";
                    }

                    @Override
                    public boolean isMatch(String param) {
                        if (TextUtils.isEmpty(param)) {
                            return false;
                        }
                        // This is the inverse of the first provider's test: with directory /a/emo,
                        // /b matches but /a does not. Empty parameters still fail.
                        return !emotionDirPath.startsWith(param);
                    }

                    @Override
                    public int getRet() {
                        return 4;
                    }

                    @Override
                    public int getId() {
                        // The id equals this provider's key, since both hash the same string.
                        return "overdue_default_emotion".hashCode();
                    }

                    @Override
                    public INameMatcher getMatcher() {
                        return null;
                    }
                };
            }
        });

        // Third provider, keyed by the hash of overdue_default_emotion_zip. It does not consult
        // the registry, so it only needs a non-empty emotion directory.
        OneKeyTurboHelper.registerProvider(new OneKeyTurboHelper.PathConfigProvider() {
            @Override
            public int getKey() {
                return "overdue_default_emotion_zip".hashCode();
            }

            @Override
            public IPathConfig findConfig(PathConfigRegistry registry) {
                final String emotionDirPath = EmotionPathManager.getInstance().getEmotionDirPath();
                Logger.log("OneKeyTurboV2", null,
                        "TurboInitTask.buildCustomCleanConfig3:emotionDirPath=" + emotionDirPath);
                if (TextUtils.isEmpty(emotionDirPath)) {
                    return null;
                }
                // The node comes from a File built on the directory string, so getNode returns the
                // File's form of that path.
                final File emotionfile = new File(emotionDirPath);
                return new IPathConfig() {
                    @Override
                    public String getNode() {
                        return emotionfile.getPath();
                    }

                    @Override
                    public String getConfig() {
                        return "overdue_default_emotion_zip";
                    }

                    @Override
                    public boolean isMatch(String param) {
                        if (TextUtils.isEmpty(param)) {
                            return false;
                        }
                        // Only names ending in defaultEmoji.zip match, for example
                        // /x/defaultEmoji.zip; the test is case-sensitive and empty names are
                        // rejected.
                        return param.endsWith("defaultEmoji.zip");
                    }

                    @Override
                    public int getRet() {
                        return 4;
                    }

                    @Override
                    public int getId() {
                        return "overdue_default_emotion_zip".hashCode();
                    }

                    @Override
                    public INameMatcher getMatcher() {
                        return null;
                    }
                };
            }
        });
    }

    @Override
    public String getName() {
        return "TurboInitTask";
    }
}
