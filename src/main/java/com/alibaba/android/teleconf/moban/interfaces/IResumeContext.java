package com.alibaba.android.teleconf.moban.interfaces;

/**
 * What a resume is about, handed to {@link ISuspendable#resume}.
 */
public interface IResumeContext {
}
