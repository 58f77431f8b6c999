package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;

/**
 * A confirm dialog another part asks the forward page to show ("intent_action_show_confirm_dialog"):
 * its texts and what runs on OK or on cancel. The runnables stay in memory (local broadcasts).
 */
public class DialogParamsObject implements Serializable {
    public int titleResId;
    public int messageResId;
    public int negativeResId;
    public int positiveResId;
    public transient Runnable okRunnable;
    public transient Runnable cancelRunnable;
}
