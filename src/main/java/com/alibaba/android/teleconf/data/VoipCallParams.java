package com.alibaba.android.teleconf.data;

/** The caller's choices for a business call, handed on to the call as they are. */
public class VoipCallParams {
}
