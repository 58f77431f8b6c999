package com.alibaba.dingtalk.flashminutes.list.local;

import java.io.Serializable;

/** What a minutes list shows, handed to its fragment as the "config" argument. */
public class FlashMinutesListParams implements Serializable {
    /** Whether ended rows show the more menu. */
    public boolean showOptionMenu = true;
}
