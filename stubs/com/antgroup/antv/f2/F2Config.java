// Stand-in for the F2 chart library's style config: the options set on it, as JSON.
package com.antgroup.antv.f2;

import com.alibaba.fastjson.JSONObject;

public class F2Config {

    public final JSONObject options;

    F2Config(JSONObject options) {
        this.options = options;
    }

    public static class Builder {
        private final JSONObject options = new JSONObject();

        public F2Config build() {
            return new F2Config(options);
        }
    }
}
