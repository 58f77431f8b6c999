/*
 * Shows the photo URLs passed in the intent as swipeable pages, one ImageView per page, opened at
 * a chosen index. onCreate reads the extras, builds an adapter over the list and loads each image
 * through the Doraemon "IMAGE" artifact only when the pager creates that page.
 */
package com.alibaba.android.dingtalk.photoui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/** The photo browser: the given photos, one a page, opened at the current one. */
public class PhotoBrowserActivity extends Activity {

    /** The photos' URLs, in order. */
    public static final String EXTRA_PHOTOS = "photo_browser_photos";
    /** The index of the photo shown first. */
    public static final String EXTRA_CURRENT = "photo_browser_current";

    public ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_browser);
        ArrayList<String> extra = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        // A missing extra becomes an empty list, so the pager shows no pages.
        final List<String> photos = extra == null ? new ArrayList<String>() : extra;
        final ImageMagician images = (ImageMagician) Doraemon.getArtifact("IMAGE");
        pager = (ViewPager) findViewById(R.id.photo_browser_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so identity alone matches a view to its
                // page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView photo = new ImageView(container.getContext());
                // The image is loaded only when the pager builds this page, not for the whole list
                // up front.
                images.setImageDrawable(photo, photos.get(position), null);
                container.addView(photo);
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView in instantiateItem, so pages the pager discards leave the
                // container.
                container.removeView((View) object);
            }
        });
        // Runs after setAdapter so the pager knows the page count; false jumps straight there
        // without scrolling, and a missing extra opens the first photo.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_CURRENT, 0), false);
    }
}
