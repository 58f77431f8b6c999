package com.alibaba.android.rimet.logswitch;

/** The log switch of the tools process (see {@link MainProcessLoggerService}). */
public class ToolsProcessLoggerService extends MainProcessLoggerService {
}
