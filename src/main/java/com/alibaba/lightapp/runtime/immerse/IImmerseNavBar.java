package com.alibaba.lightapp.runtime.immerse;

import android.view.View;

/** The nav bar above an immersive container: its title, buttons and display type. */
public interface IImmerseNavBar {
    void setUICallback(IImmerseNavUICallback callback);

    void handleActionMaximize();

    void handleActionMinimize();

    void handleUIMaximize();

    void handleUIMinimize();

    void handleUIFullScreenType();

    void handleUIOriginalType();

    void handleClose();

    void setTitle(String title);

    void setActionBarVisibility(boolean visible);

    int getCtnrNavBarBackgroundColor();

    View getContentView();

    IImmerseNavBarView getImmerseBarView();
}
