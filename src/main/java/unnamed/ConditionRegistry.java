package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;

/** The commander that answers condition functions that a container does not know itself. */
public final class ConditionRegistry {

    public static final ConditionRegistry instance = new ConditionRegistry();

    private ConditionRegistry() {
    }

    public static ConditionRegistry getInstance() {
        return instance;
    }

    /** Knows no function: each one is not found. */
    public ConditionFunctionCommander getDefaultCommander() {
        return ConditionFunctionCommander.NONE;
    }

    public ConditionFunctionCommander getCommander() {
        return getDefaultCommander();
    }
}
