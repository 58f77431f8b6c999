// Stand-in for the Nest engine SDK (a native engine; no engine runs here): the engine's log levels.
package com.dingtalk.nest.core;

public enum NestLogLevel { NEST_LOG_LEVEL_DEBUG, NEST_LOG_LEVEL_INFO, NEST_LOG_LEVEL_WARN, NEST_LOG_LEVEL_ERROR }
