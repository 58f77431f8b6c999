package unnamed;

import com.alibaba.android.ding.data.idl.service.IDLDingService;

/** Asks the DING server for a common config newer than the request's version. */
final class ConfigCallTask implements Runnable {
    private final ConfigRequest request;
    private final ConfigLoadCallback callback;

    ConfigCallTask(ThreadPools threadPools, ConfigRequest request, ConfigLoadCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        ServiceLocator.getService(IDLDingService.class).getCommonConfig(request.key, request.version, callback);
    }
}
