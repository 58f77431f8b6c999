package com.alibaba.lightapp.runtime.immerse;

import android.os.Bundle;

import com.alibaba.lightapp.runtime.plugin.delegate.NavigationModel;

/** The view of a container's nav bar. */
public interface IImmerseNavBarView {
    NavigationModel getDelegateModel();

    /** Paints the bar in colour ("#rrggbb"); an empty or unknown colour keeps the old one. */
    void updateViewColor(String color);

    /** Disables the share and amplify buttons for "noShareKey" and "noAmplifyKey". */
    void updateButtonDisable(Bundle bundle);
}
