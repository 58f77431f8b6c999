package com.alibaba.android.dingtalkbase.mvp.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A fragment with a presenter of type P: the presenter is made from the type argument when the
 * fragment is made (P needs a no-argument constructor), the view is inflated as the base fragment
 * inflates it (getLayoutId(), else getLayoutResId()) and its views found in bindViews().
 */
public abstract class BaseMvpFragment<P> extends DingtalkBaseFragment {
    protected P presenter;
    protected View rootView;

    protected BaseMvpFragment() {
        presenter = createPresenter();
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        for (Class<?> c = getClass(); c != null && c != BaseMvpFragment.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseMvpFragment.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                Class<?> raw = arg instanceof Class ? (Class<?>) arg
                        : arg instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) arg).getRawType() : null;
                if (raw == null) {
                    return null;
                }
                try {
                    return (P) raw.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make presenter " + raw.getName(), e);
                }
            }
        }
        return null;
    }

    public abstract int getLayoutResId();

    /** Finds the views of rootView. */
    public void bindViews() {
    }

    public View getFragmentView() {
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        bindViews();
        return rootView;
    }

    /** The fragment's view is gone, or it no longer has its activity. */
    public boolean isDestroyedOrDetached() {
        return isDetached() || isRemoving() || getActivity() == null || getView() == null;
    }

    /** Whether the page is still there to be updated. */
    public boolean isActive() {
        return !isDestroyedOrDetached();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter instanceof unnamed.BasePresenter2) {
            ((unnamed.BasePresenter2<Object>) presenter).attachView(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter instanceof unnamed.BasePresenter2) {
            ((unnamed.BasePresenter2<?>) presenter).resume();
        }
    }

    @Override
    public void onPause() {
        if (presenter instanceof unnamed.BasePresenter2) {
            ((unnamed.BasePresenter2<?>) presenter).pause();
        }
        super.onPause();
    }

    /** The presenter keeps its screen until it is destroyed: its release still reaches the screen's activity. */
    @Override
    public void onDestroy() {
        if (presenter instanceof unnamed.BasePresenter2) {
            ((unnamed.BasePresenter2<?>) presenter).destroy();
            ((unnamed.BasePresenter2<?>) presenter).detachView();
        }
        super.onDestroy();
    }
}
