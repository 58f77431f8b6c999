package unnamed;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the host's open APIs (dd.*) that bundles call by name: each API is declared in
 * init() as sync or async; a call of an API the group does not serve answers 1001.
 */
public abstract class OpenApi {

    /** An API of the group: its name and whether it is called synchronously. */
    public static class ApiDefinition {
        public final String name;
        public final boolean sync;

        public ApiDefinition(String name, boolean sync) {
            this.name = name;
            this.sync = sync;
        }
    }

    private final List<ApiDefinition> apis = new ArrayList<>();

    protected OpenApi() {
        init();
    }

    /** Declares the group's APIs with addApi. */
    public abstract void init();

    protected final void addApi(ApiDefinition api) {
        apis.add(api);
    }

    public boolean isSupportApi(String api, boolean sync) {
        for (ApiDefinition definition : apis) {
            if (definition.name.equals(api) && definition.sync == sync) {
                return true;
            }
        }
        return false;
    }

    public ApiResponse process(String bundleName, ApiRequest apiRequest) {
        return new ApiResponse(ApiResponse.Type.ERROR, 1001);
    }

    public void process(String bundleName, ApiRequest apiRequest, ApiCallback<ApiResponse> callback) {
        callback.onException("1001", "not support");
    }
}
