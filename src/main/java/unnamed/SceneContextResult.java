package unnamed;

import com.alibaba.android.dingtalkim.context.model.SceneContextObjectWrapper;

/** The answer of a scene data request: the data found, or why there is none. */
public class SceneContextResult<T> {
    public SceneContextObjectWrapper<T> wrapper;
    public String code;
    public String reason;
}
