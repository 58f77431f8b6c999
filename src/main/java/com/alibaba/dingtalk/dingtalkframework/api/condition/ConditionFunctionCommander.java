package com.alibaba.dingtalk.dingtalkframework.api.condition;

/**
 * Answers the condition functions that config values may depend on.
 */
public interface ConditionFunctionCommander {

    /** Knows no function: every call throws {@link ConditionFunctionNotFoundException}. */
    ConditionFunctionCommander NONE = new ConditionFunctionCommander() {
        @Override
        public boolean execute(String function, String[] args) throws ConditionFunctionNotFoundException {
            throw new ConditionFunctionNotFoundException(function);
        }
    };

    boolean execute(String function, String[] args) throws ConditionFunctionNotFoundException;
}
