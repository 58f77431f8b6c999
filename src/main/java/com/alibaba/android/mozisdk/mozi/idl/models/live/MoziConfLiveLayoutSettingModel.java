package com.alibaba.android.mozisdk.mozi.idl.models.live;

import java.util.List;

/**
 * The layout the live broadcast shows: its mode and panels.
 */
public class MoziConfLiveLayoutSettingModel implements java.io.Serializable {
    public String mode;
    public Integer gridCount;
    public Integer smallWindowPosition;
    public Boolean enableVadBox;
    public Integer screenOrientation;
    public List<MoziConfLivePanelSettingModel> panelList;
}
