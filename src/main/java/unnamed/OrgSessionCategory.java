/*
 * Runs the conversation page for the organization category with an OrgSessionDataLoader. The
 * loader takes filter plugins and the session filter from this page but gets no custom plugin or
 * custom list loader. Each visibility change turns the loader on and starts a full reload; hiding
 * the page turns it off. Whether the header guide shows is read once from the preference
 * sp_org_session_header_guide_show (default true) and kept in showHeaderGuide. Closing the guide
 * clears both the kept value and the stored preference before the base handling runs.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.session.load.SessionListLoaderInterface;
import com.alibaba.android.dingtalkim.session.plugin.CustomSessionListPlugin;
import com.alibaba.android.dingtalkim.session.v7.data.SessionDataLoader;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.List;

public final class OrgSessionCategory extends ConversationPage {
    private OrgSessionDataLoader orgDataLoader;
    /**
     * Null until shouldShowHeaderGuide first runs; a Boolean rather than a boolean so null can
     * mean the preference has not been read yet.
     */
    private Boolean showHeaderGuide;

    public OrgSessionCategory(CategoryObject categoryObject, IMInterface.ConversationFilter conversationFilter) {
        super(categoryObject, conversationFilter);
    }

    @Override
    protected final SessionDataLoader createDataLoader() {
        this.orgDataLoader = new OrgSessionDataLoader(this.activity, new SessionDataLoader.ICallback() {
            @Override
            public final List<IMInterface.ConversationFilter> getSessionFilterPlugin() {
                return OrgSessionCategory.this.filterPluginProvider.getFilterPlugins();
            }

            @Override
            public final CustomSessionListPlugin getCustomSessionListPlugin() {
                return null;
            }

            @Override
            public final IMInterface.ConversationFilter getSessionFilter() {
                return OrgSessionCategory.this.sessionFilter;
            }

            @Override
            public final SessionListLoaderInterface getCustomSessionListLoaderInterface() {
                return null;
            }
        }, this.preloadEnabled);
        return this.orgDataLoader;
    }

    @Override
    public final void onVisibilityChanged(int i) {
        super.onVisibilityChanged(i);
        this.orgDataLoader.setActive(true);
        // Unlike the all-sessions page, every visibility change here also starts a full reload.
        this.orgDataLoader.loadConversations(true);
    }

    @Override
    public final void onPageHidden(int i) {
        super.onPageHidden(i);
        this.orgDataLoader.setActive(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final boolean shouldShowHeaderGuide() {
        if (this.showHeaderGuide == null) {
            this.showHeaderGuide = Boolean.valueOf(PreferenceHelper.getBoolean("sp_org_session_header_guide_show", true));
        }
        return this.showHeaderGuide.booleanValue();
    }

    @Override
    protected final boolean isGuideEnabled() {
        return true;
    }

    @Override
    public final void onHeadGuideCloseBtnClick() {
        // The kept value is updated before the preference is saved, so shouldShowHeaderGuide
        // returns false at once without reading the preference again.
        this.showHeaderGuide = Boolean.valueOf(false);
        PreferenceHelper.putBoolean("sp_org_session_header_guide_show", false);
        super.onHeadGuideCloseBtnClick();
    }

    @Override
    public final CharSequence getHeaderGuideText() {
        return ResourceUtils.getString(StringIds.dt_im_category_org_header_guide_text);
    }

    @Override
    public final CharSequence getFooterGuideText() {
        return ResourceUtils.getString(StringIds.dt_im_category_org_footer_guide_text);
    }
}
