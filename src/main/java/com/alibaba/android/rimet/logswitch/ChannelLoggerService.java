package com.alibaba.android.rimet.logswitch;

/** The log switch of the channel process (see {@link MainProcessLoggerService}). */
public class ChannelLoggerService extends MainProcessLoggerService {
}
