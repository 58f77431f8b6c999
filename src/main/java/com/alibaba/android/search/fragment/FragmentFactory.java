/*
 * Builds the search fragment for a tab. A URL whose path is the e-app search page yields
 * SearchEAppFragment; otherwise a SearchContainerFragment is built. The container gets two
 * builders: a result-page builder that picks a detail fragment by tab code, and a homepage
 * builder. bindFilterHolder then attaches a filter holder whose changes rewrite the container's
 * arguments and refresh it. SysFragmentFactory sends system recreation of the container through
 * the same path.
 */
package com.alibaba.android.search.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.dingtalk.search.base.IMsgSearchFilterView;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.template.fragment.AllTabStreamingSectionListFragment;
import com.alibaba.android.search.template.fragment.SearchTabSectionListFragment;
import com.alibaba.android.search.utils.log.SearchLogConsts;
import com.alibaba.android.search.widget.BaseGroupSearchFilterView;
import com.alibaba.android.search.widget.filterviewholder.ISearchFilterHolder;

import unnamed.ActivityUtils;
import unnamed.GroupSearchFilterHolder;
import unnamed.MsgSearchFilterHolder;

public final class FragmentFactory {

    /**
     * Returns null for a dead activity; when fragmentUrl has the e-app path the url is written
     * into arguments, so arguments must be non-null there.
     */
    public static AbsSearchFragment createFragment(Activity activity, int tabCode, String fragmentUrl, Bundle arguments) {

        if (!ActivityUtils.isActivityAlive(activity)) {
            return null;
        }

        AbsSearchFragment fragment = null;
        if (!TextUtils.isEmpty(fragmentUrl)) {
            try {
                // Only the parsed path is compared, so query parameters and host do not affect the
                // match.
                if (TextUtils.equals(Uri.parse(fragmentUrl).getPath(),
                        "/page/search_eapp")) {
                    // E应用
                    arguments.putString("url", fragmentUrl);
                    fragment = new SearchEAppFragment();
                }
            } catch (Exception e) {
                // Any parse or argument failure is only printed; fragment stays null and the
                // container path below is used instead.
                e.printStackTrace();
            }
        }

        if (fragment == null) {
            fragment = createSearchContainer(activity, tabCode, arguments);
        }

        return fragment;
    }

    /*package*/ static SearchContainerFragment createSearchContainer(Activity activity, int tabCode, Bundle arguments) {

        // Both builders capture container and tabCode and read container fields such as keyword,
        // sourceCode and filterHolder when they are invoked, not when they are created.
        final SearchContainerFragment container = new SearchContainerFragment(new SearchContainerFragment.SearchResultPageBuilder() {
            @Override
            public final AbsSearchFragment buildSearchResultFragment(SearchContainerFragment container, Bundle arguments) {
                AbsSearchFragment fragment = null;
                // Unlisted tab codes fall through to SearchTabSectionListFragment, while 215 and
                // 216 leave the result null on purpose.
                if (tabCode == 200) {
                    fragment = new AllTabStreamingSectionListFragment();
                } else if (tabCode == 203) {
                    MsgDetailSearchFragment msgDetailSearchFragment = new MsgDetailSearchFragment();
                    // A keyword searched from the message detail page goes back through
                    // container.onSearch rather than being handled by the detail fragment alone.
                    msgDetailSearchFragment.callback = new MsgDetailSearchFragment.Callback() {
                        @Override
                        public void onMsgSearch(String keyword) {
                            container.onSearch(keyword);
                        }
                    };
                    fragment = msgDetailSearchFragment;

                    // Copies the current message filter into arguments before they are set on the
                    // fragment below; the instanceof check also skips a null holder.
                    if (container.filterHolder instanceof MsgSearchFilterHolder) {
                        ((MsgSearchFilterHolder) container.filterHolder).fillFilterArgs(arguments);
                    }

                } else if (tabCode == 201) {
                    fragment = new ContactDetailSearchFragment();
                } else if (tabCode == 202) {
                    fragment = new GroupDetailSearchFragment();
                    //群搜索
                    if (container.filterHolder instanceof GroupSearchFilterHolder) {
                        ((GroupSearchFilterHolder) container.filterHolder).fillFilterArgs(arguments);
                    }
                } else if (tabCode == 206) {
                    fragment = new ExternalContactDetailSearchFragment();
                } else if (tabCode == 205) {
                    fragment = new DingDetailSearchFragment();
                } else if (tabCode == 214) {
                    fragment = new DeptDetailSearchFragment();
                } else if (tabCode == 211) {
                    fragment = new OrgHomepageDetailSearchFragment();
                } else if (tabCode == 215) {
                    // 该Tab不创建结果页
                } else if (tabCode == 216) {
                    // 该Tab不创建结果页
                } else if (tabCode == 207) {
                    fragment = new PublicGroupDetailSearchFragment();
                } else if (tabCode == 209) {
                    fragment = new SpaceDetailSearchFragment();
                } else if (tabCode == 208) {
                    fragment = new MailDetailSearchFragment();
                } else if (tabCode == 210) {
                    fragment = new LightAppDetailSearchFragment();
                } else if (tabCode == 213) {
                    fragment = new NewRetailDetailSearchFragment();
                } else if (tabCode == 217) {
                    //hide dept expand header
                    arguments.putBoolean("intent_key_is_show_dept_expand_header", false);
                    // Tab 217 reuses the contact detail page, but the arguments force contact kind
                    // flag 32 and the local-contact group type.
                    arguments.putInt("intent_key_contact_search_kind_flag", 32);
                    arguments.putInt("intent_key_search_group_type", SearchGroupType.LOCAL_CONTACT.getValue());
                    fragment = new ContactDetailSearchFragment();
                } else {
                    fragment = new SearchTabSectionListFragment();
                }

                // Guards tabs 215 and 216, which produce no result page.
                if (fragment != null) {
                    fragment.setArguments(arguments);
                    fragment.setKeyword(container.keyword);
                    fragment.sourceCode = container.sourceCode;
                }

                return fragment;
            }
        }, new SearchContainerFragment.SearchHomepageBuilder() {

            @Override
            public final DingtalkBaseFragment buildSearchHomepageFragment(Bundle arguments) {
                // A missing key counts as true; only an explicit false suppresses the homepage.
                boolean showHomepage = arguments.getBoolean("intent_key_search_show_global_homepage", true);
                if (!showHomepage) {
                    return null;
                }

                GlobalSearchHomepageFragmentV3 homepageFragment = new GlobalSearchHomepageFragmentV3();
                // The log source is derived from the same tab code that is stored on the fragment.
                homepageFragment.setLogSource(SearchLogConsts.toLogSource(SearchLogConsts.SearchTabCode.valueOf(tabCode)));
                homepageFragment.tabCode = tabCode;
                homepageFragment.setArguments(arguments);
                return homepageFragment;
            }
        });

        bindFilterHolder(activity, container, tabCode, arguments);

        return container;
    }

    /**
     * Only tabs 202 and 203 get a holder; every other code sets filterHolder to null, so an
     * earlier holder does not survive.
     */
    private static void bindFilterHolder(Activity activity, final SearchContainerFragment container, int tabCode, final Bundle arguments) {
        ISearchFilterHolder filterHolder = null;
        if (tabCode == 202) {
            //群组Holder
            ISearchFilterHolder.FilterListener<BaseGroupSearchFilterView> filterListener = new ISearchFilterHolder.FilterListener<BaseGroupSearchFilterView>() {
                @Override
                public final void onFilterChange(ISearchFilterHolder<BaseGroupSearchFilterView> holder) {
                    if (holder == null) {
                        return;
                    }
                    // Filter values are written into the container's own arguments, creating a
                    // bundle if none exists, then refresh re-runs the search with them.
                    Bundle bundle = container.getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                        container.setArguments(bundle);
                    }
                    holder.fillFilterArgs(bundle);
                    container.refresh();
                }
            };
            filterHolder = new GroupSearchFilterHolder(activity, filterListener);
        } else if (tabCode == 203) {
            //聊天记录Holder
            ISearchFilterHolder.FilterListener<IMsgSearchFilterView> filterListener = new ISearchFilterHolder.FilterListener<IMsgSearchFilterView>() {
                @Override
                public final void onFilterChange(ISearchFilterHolder<IMsgSearchFilterView> holder) {
                    if (holder == null) {
                        return;
                    }

                    Bundle bundle = container.getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                        container.setArguments(bundle);
                    }
                    holder.fillFilterArgs(bundle);
                    container.refresh();
                }
            };
            // Unlike the group holder, the message holder also receives the initial arguments.
            filterHolder = new MsgSearchFilterHolder(activity, arguments, filterListener);
        }

        container.filterHolder = filterHolder;
    }

    /**
     * 系统重建SearchContainerFragment时，改为通过本工厂创建
     */
    public static class SysFragmentFactory extends androidx.fragment.app.FragmentFactory {
        /**
         * Kept only to pass into createSearchContainer when the system recreates the container.
         */
        private Activity activity;

        public SysFragmentFactory(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Fragment instantiate(ClassLoader classLoader, String className) {
            Class<? extends Fragment> fragmentClass = loadFragmentClass(classLoader, className);
            // Only SearchContainerFragment is intercepted, and it is always rebuilt as tab 200
            // with an empty bundle, so tab-specific arguments are not restored here.
            if (fragmentClass == SearchContainerFragment.class) {
                return FragmentFactory.createSearchContainer(activity, 200, new Bundle());
            }
            // Every other fragment class uses the default instantiation.
            return super.instantiate(classLoader, className);
        }
    }
}
