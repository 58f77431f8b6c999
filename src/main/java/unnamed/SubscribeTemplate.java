/*
 * An inner node of the subscribe configuration: a StreamProfile whose children, keyed by JSON
 * field name, are further templates or leaf profiles. parseTemplate builds the tree recursively
 * from JSON, and merge overlays another tree onto this one key by key.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import owt.base.OwtClientConfig;

public final class SubscribeTemplate extends StreamProfile {
    Map<String, StreamProfile> children;

    public SubscribeTemplate() {
        children = new HashMap<>();
    }

    public static SubscribeTemplate parseTemplate(JSONObject json, boolean allowFix) {
        if (null == json) {
            return null;
        }

        SubscribeTemplate template = new SubscribeTemplate();
        // The key filter applies only at the top level, where the second argument is true, and
        // only when the gray flag is on. It then keeps just the camera and screencast keys; nested
        // calls pass false.
        boolean fixErrorConfig = allowFix && OwtClientConfig.get().getProperty(OwtClientConfig.GrayKey.FIX_SUBSCRIBE_TEMPLATE);
        for (String key : json.keySet()) {
            if (fixErrorConfig && !StringUtils.isEqual(key, KeyPath.CAMERA) && !StringUtils.isEqual(key, KeyPath.SCREENCAST)) {
                continue;
            }

            JSONObject valuesJObj = json.getJSONObject(key);
            if (null != valuesJObj) {
                StreamProfile child;
                // An object that JsonUtils.hasNestedObject reports as nesting becomes a template.
                // Its own scalar fields are not read, because parseTemplate fills only children.
                if (JsonUtils.hasNestedObject(valuesJObj)) {
                    child = parseTemplate(valuesJObj, false);
                } else {
                    child = StreamProfile.parse(valuesJObj);
                }
                if (null != child) {
                    template.children.put(key, child);
                }
            }
        }

        return template;
    }

    @Override
    public final void merge(StreamProfile profile) {
        // Template into template merges children: keys absent here take the source profile object
        // itself rather than a copy, and present keys merge recursively. A plain profile falls
        // through to the field-by-field overlay of the parent class.
        if (profile instanceof SubscribeTemplate) {

            SubscribeTemplate src = (SubscribeTemplate) profile;

            if (null != src) {
                if (null != src.children) {
                    for (String srcKey : src.children.keySet()) {
                        StreamProfile srcProfile = src.children.get(srcKey);
                        if (null != srcProfile) {

                            StreamProfile profile2 = children.get(srcKey);
                            if (null == profile2) {
                                children.put(srcKey, srcProfile);
                            } else {
                                profile2.merge(srcProfile);
                            }
                        }
                    }
                }
            }

            return;
        }

        super.merge(profile);
    }
}
