// Stand-in for the IM engine's environment: the signed-in user and the engine's task executor.
package unnamed;

import com.alibaba.wukong.auth.AuthService;

import java.util.concurrent.Executor;

public final class IMEnvironment {

    private static final IMEnvironment INSTANCE = new IMEnvironment();

    private IMEnvironment() {
    }

    public static IMEnvironment getInstance() {
        return INSTANCE;
    }

    public long getCurrentUid() {
        return AuthService.getInstance().getOpenId();
    }

    public Executor getTaskExecutor() {
        return ExecutorHub.getInstance().taskExecutor();
    }
}
