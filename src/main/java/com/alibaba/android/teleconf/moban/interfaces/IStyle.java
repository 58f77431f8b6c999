package com.alibaba.android.teleconf.moban.interfaces;

/**
 * A look a styleable conference view can take; each kind of view knows its own style kinds.
 */
public interface IStyle {
}
