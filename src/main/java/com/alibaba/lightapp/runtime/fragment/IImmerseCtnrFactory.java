package com.alibaba.lightapp.runtime.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.lightapp.runtime.immerse.IImmerseContainer;
import com.alibaba.lightapp.runtime.model.WebViewModel;

/** Makes the page of an immersive container for each kind of url. */
public interface IImmerseCtnrFactory {

    /** Told of the mini app's fragment; null when none could be made. */
    interface createCallback {
        void onFragmentCreate(Fragment fragment);
    }

    void miniAppFactory(Context context, String url, Bundle bundle, createCallback callback);

    IImmerseContainer webviewFactory(WebViewModel model);

    IImmerseContainer flutterFactory(Context context, String url);
}
