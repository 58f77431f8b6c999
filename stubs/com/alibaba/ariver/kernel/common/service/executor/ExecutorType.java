// Stands in for the mini-app engine (ariver): the kinds of its worker threads.
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    IO, NORMAL, URGENT, NETWORK, IDLE
}
