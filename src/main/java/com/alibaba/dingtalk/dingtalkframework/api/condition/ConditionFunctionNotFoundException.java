package com.alibaba.dingtalk.dingtalkframework.api.condition;

/**
 * Thrown by a {@link ConditionFunctionCommander} asked for a condition function it does not know.
 */
public class ConditionFunctionNotFoundException extends Exception {
    public ConditionFunctionNotFoundException(String functionName) {
        super("condition function not found: " + functionName);
    }
}
