// Stand-in for the IM engine's custom group icon description (media id or coloured text icon).
package com.alibaba.wukong.im;

import java.io.Serializable;

public class CustomIconObject implements Serializable {
    public String customIconMediaId;
    public String customIconColor;
    public String customIconContent;
    public int customIconStyle;
}
