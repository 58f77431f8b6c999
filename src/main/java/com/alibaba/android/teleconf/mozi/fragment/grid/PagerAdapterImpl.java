/*
 * Connects the owning grid fragment's pages to a ViewPager. The page count comes from the owner's
 * pageCount field. Page fragments are cached in the owner's pageFragments array by position and
 * created through the owner's factory when missing. Each pager item object is the page fragment
 * itself, and its view is attached to the pager container. Destroying an item detaches and
 * destroys the fragment, drops it from the cache and releases that position in the owner's page
 * manager.
 */
package com.alibaba.android.teleconf.mozi.fragment.grid;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.moziapp.fragment.FragmentDelegate;
import com.alibaba.android.moziapp.fragment.LargeConfPage;
import com.alibaba.android.moziapp.fragment.VideoConfPageFragment;

import unnamed.ActivityCasts;

final class PagerAdapterImpl extends PagerAdapter {
    final VideoConfGridBaseFragment owner;

    PagerAdapterImpl(VideoConfGridBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The pager matches an item to a view by identity of the delegate's view, so a null cast
        // result yields false.
        FragmentDelegate delegate = ActivityCasts.safeCast(object, FragmentDelegate.class);
        return delegate != null && delegate.view == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VideoConfPageFragment fragment = (VideoConfPageFragment) owner.pageFragments.get(position);
        if (fragment == null) {
            fragment = (VideoConfPageFragment) owner.createPageFragment(position);
            owner.pageFragments.put(position, fragment);
        }

        // create runs for cached fragments too, not only for new ones.
        fragment.create();

        // A view can have only one parent, and addView rejects a child that already has one, so
        // the view is first detached from any earlier parent.
        if (fragment.view.getParent() != null) {
            ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
        }
        container.addView(fragment.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FragmentDelegate delegate = ActivityCasts.safeCast(object, FragmentDelegate.class);
        if (delegate != null) {
            container.removeView(delegate.view);
            delegate.destroy();
        }
        // The cache entry and the page manager slot are released even when the object is not a
        // delegate.
        owner.pageFragments.remove(position);
        owner.pageManager.releasePage(position);
    }

    @Override
    public int getItemPosition(Object object) {
        //noinspection unchecked
        VideoConfPageFragment fragment = (VideoConfPageFragment) ActivityCasts.safeCast(object, owner.getFragmentClass());
        LargeConfPage page = (LargeConfPage) fragment.page;
        //noinspection ConstantConditions
        if (page.index < getCount()) {
            return POSITION_UNCHANGED;
        } else {
            return POSITION_NONE;
        }
    }
}
