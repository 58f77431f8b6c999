// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.FragmentModule_ToContextFactory: gives the fragment's context through its module.
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FragmentModule_ToContextFactory implements Factory<Context> {
    private final FragmentModule module;
    private final Provider<SocialRecordVideoFragment> fragmentProvider;

    private FragmentModule_ToContextFactory(FragmentModule module, Provider<SocialRecordVideoFragment> fragmentProvider) {
        this.module = module;
        this.fragmentProvider = fragmentProvider;
    }

    public static FragmentModule_ToContextFactory create(FragmentModule module, Provider<SocialRecordVideoFragment> fragmentProvider) {
        return new FragmentModule_ToContextFactory(module, fragmentProvider);
    }

    @Override
    public Context get() {
        // A null context from the fragment is returned as is; Dagger-generated @Provides factories
        // throw NullPointerException instead.
        return module.toContext(fragmentProvider.get());
    }
}
