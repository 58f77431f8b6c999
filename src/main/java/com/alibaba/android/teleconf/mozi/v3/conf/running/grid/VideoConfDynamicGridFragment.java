/*
 * Shows one page of member tiles, supplying a stream provider as page controller and deciding
 * whether bundled frame rendering is used. It picks TextureView or SurfaceView rendering from the
 * Android version and remote config keys, and paints the render view with the same themed
 * background as its host grid.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.grid;

import android.os.Build;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.moziapp.fragment.PageManager;
import com.alibaba.android.moziapp.fragment.VideoConfPageFragment;
import com.alibaba.android.moziapp.ui.MoziFrameBundleRenderView;
import com.alibaba.android.mozisdk.mozi.client.render.McsRender;

import unnamed.ConfStreamProvider;
import unnamed.ConferenceFeatureFlags;
import unnamed.Dimens;
import unnamed.MemberNode;
import unnamed.PageController;
import unnamed.ResourceIds3;
import unnamed.ResourceUtils;
import unnamed.ThemeColors;

public class VideoConfDynamicGridFragment extends VideoConfPageFragment {
	/**
	 * Corner radius in pixels, the dimension resource plus Dimens.baseOffset, computed once per
	 * instance.
	 */
	private int itemRadius = ResourceUtils.getDimensionPixelSize(ResourceIds3.dimen.conf_running_video_item_radius) + Dimens.baseOffset;
    public VideoConfDynamicGridFragment(PageManager.Page<MemberNode> page) {
        super(page);
    }

    @Override
    public final String getLogTag() {
        return "VideoConfDynamicGridFragment";
    }

    @Override
    public final PageController createPageController(VideoConfPageFragment fragment, PageManager.Page<MemberNode> page) {
        return new ConfStreamProvider(fragment, page);
    }

    @Override
    public final boolean isFrameBundleSupported() {
        return ConferenceFeatureFlags.isMultiFrameRenderEnabled();
    }

    @Override
    public final McsRender.RenderPolicy getRenderPolicy() {
        // Trace: on API 28 (P) TextureView is used unless the key
        // use_surface_view_render_on_sdk_29 is true; on API 26–27 TextureView is used only when
        // use_texture_view_for_bundle_render is true, default false; every other version gets
        // SurfaceView.
        boolean v29render = Build.VERSION.SDK_INT == Build.VERSION_CODES.P ?
                !GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "use_surface_view_render_on_sdk_29", false):
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                        && GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "use_texture_view_for_bundle_render", false);
        return v29render ? McsRender.RenderPolicy.TextureView : McsRender.RenderPolicy.SurfaceView;
    }

    @Override
    public final void onRenderViewCreated(MoziFrameBundleRenderView oglBundleView) {
        oglBundleView.setRenderBgColor(ThemeColors.getColor(oglBundleView.getContext(),
                ResourceIds3.attr.tele_ui_attr_decor_large_bg_color, ResourceIds3.color.conf_decor_view_large_background_color));
    }

}
