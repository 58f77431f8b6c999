package com.alibaba.android.avbase.plugin.interaction.base;

/** The presenter of one interaction of a live room (check-in, vote...) as its view calls it. */
public interface IInteractPresent<T> {
    /** The user takes part (a check-in tap), with what the view has to say. */
    void action(T data);

    /** The user closes the interaction without taking part. */
    void close();
}
