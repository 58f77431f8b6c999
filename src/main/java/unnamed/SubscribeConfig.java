/*
 * Finds the stream profile for a KeyPath by walking a tree of SubscribeTemplate nodes parsed from
 * the subscribeConfig JSON, one path segment per level.
 */
package unnamed;

import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.fastjson.JSONObject;

public final class SubscribeConfig {
    public SubscribeTemplate root;

    /**
     * Resets the path's cursor, then at each template picks the child named by the current
     * segment, or the first child key when that name is empty or not found. A template child is
     * entered with the cursor advanced, and the first plain profile is returned. A null path, a
     * null root or a level without a match yields null. The cursor is shared state, so one KeyPath
     * should not be resolved from two threads at once.
     */
    public final StreamProfile resolve(KeyPath keyPath) {
        if (null != keyPath) {
            keyPath.index = 0;
        }

        SubscribeTemplate t = root;
        if (null == t) {
            return null;
        }

        StreamProfile profile;
        while (null != keyPath) {
            if (null == t.children) {
                return null;
            }

            // Once the path runs out, current() is null and every further level falls back to its
            // first key.
            profile = StringUtils.isEmpty(keyPath.current()) ? null : t.children.get(keyPath.current());
            if (null == profile) {
                // try any, the first key
                String firstKey = KeyPath.firstOf(t.children.keySet());
                if (!StringUtils.isEmpty(firstKey)) {
                    profile = t.children.get(firstKey);
                }
            }

            if (profile instanceof SubscribeTemplate) {
                ++keyPath.index;

                t = (SubscribeTemplate) profile;
                continue;
            }

            return profile;
        }

        return null;
    }

    public static SubscribeConfig parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        try {
            SubscribeConfig config = new SubscribeConfig();
            config.root = SubscribeTemplate.parseTemplate(jsonObject, true);
            return config;
        } catch (Throwable e) {
            DDLog.exception("SubscribeConfig", e);
            return null;
        }
    }
}
