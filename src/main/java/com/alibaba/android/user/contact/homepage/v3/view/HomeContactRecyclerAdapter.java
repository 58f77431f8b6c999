/*
 * Adapter for the contact home page list. It turns each BaseHomeViewModel row into a typed view
 * holder: getItemViewType uses the row's ItemType ordinal, and createItemViewHolder turns that
 * ordinal back into an ItemType to inflate the matching layout. bindViewHolder hands each row the
 * shared pageConfig and gives each holder this adapter and the current orgColor before binding.
 * Title holders in the new style call back into setBranchVisible, which flips the visibility flag
 * of the sub-branch rows that follow a title in dataList.
 */
package com.alibaba.android.user.contact.homepage.v3.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.config.ContactPageConfig;
import com.alibaba.android.user.contact.adapters.AbsRecyclerAdapterWithHeaderAndFooter;
import com.alibaba.android.user.contact.homepage.v3.holder.ContactItemViewHolder;
import com.alibaba.android.user.contact.homepage.v3.holder.ContactSkeletonViewHolder;
import com.alibaba.android.user.contact.homepage.v3.holder.ContactTitleViewHolder;
import com.alibaba.android.user.contact.homepage.v3.holder.DivideLineViewHolder;
import com.alibaba.android.user.contact.homepage.v3.holder.DividerViewHolder;
import com.alibaba.android.user.contact.homepage.v3.holder.DynamicEntryViewHolder;
import com.alibaba.android.user.contact.homepage.v3.holder.InvalidViewHolder;
import com.alibaba.android.user.contact.homepage.v3.holder.NoOrgCardViewHolder;
import com.alibaba.android.user.contact.homepage.v3.holder.OrgBranchViewHolder;
import com.alibaba.android.user.contact.homepage.v3.holder.OrgInfoViewHolder;
import com.alibaba.android.user.contact.homepage.v3.holder.OrgInviteCardViewHolder;
import com.alibaba.android.user.contact.homepage.v3.holder.OrgInviteMoreViewHolder;
import com.alibaba.android.user.contact.homepage.v3.holder.OrgInviteNotifyViewHolder;
import com.alibaba.android.user.contact.homepage.v3.holder.OtherOrgViewHolder;
import com.alibaba.android.user.contact.homepage.v3.holder.SearchViewHolder;
import com.alibaba.android.user.contact.homepage.v3.model.BaseHomeViewModel;
import com.alibaba.android.user.contact.homepage.v3.model.OrgInfoModel;
import com.alibaba.android.user.contact.homepage.v3.model.SubBranchModel;

import unnamed.ResourceIds4;
import unnamed.SkinManager;
import unnamed.StyleUtils;
import unnamed.ViewUtils;

public class HomeContactRecyclerAdapter extends AbsRecyclerAdapterWithHeaderAndFooter implements IAdapter {
    /**
     * Used as the LayoutInflater context for every holder created here.
     */
    private Activity activity;

    /**
     * Colour index copied into each holder at bind time; starts at 1 and changes only through
     * loadOrgColor.
     */
    private int orgColor = 1;
    /**
     * Pushed into every model just before it is bound.
     */
    private ContactPageConfig pageConfig;

    /**
     * A null row yields 0, the same view type as the first ItemType constant. A row that is not a
     * BaseHomeViewModel fails the cast.
     */
    @Override
    public final int getItemViewType(Object model) {
        int viewType = 0;

        final BaseHomeViewModel homeViewModel = (BaseHomeViewModel)model;
        if (homeViewModel != null) {
            viewType = homeViewModel.getItemType().ordinal();
        }
        return viewType;
    }


    /**
     * The page config, adapter reference and colour are set before bind so the holder can read
     * them while binding. Holders that are not BaseViewHolder, and null rows, are left untouched.
     */
    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder vh, Object model) {
        final BaseHomeViewModel homeViewModel = (BaseHomeViewModel)model;
        if (vh instanceof BaseViewHolder && homeViewModel != null) {
            homeViewModel.setPageConfig(pageConfig);
            final BaseViewHolder baseViewHolder = (BaseViewHolder) vh;
            baseViewHolder.adapter = this;
            baseViewHolder.orgColor = this.orgColor;
            baseViewHolder.bind(homeViewModel);
        }
    }

    public HomeContactRecyclerAdapter(Activity activity,ContactPageConfig pageConfig) {
        super();
        this.activity = activity;
        this.pageConfig = pageConfig;
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The view type is an ItemType ordinal, so any value outside 0 to values().length - 1 gets
        // the invalid-row layout instead of an array index error.
        if (viewType < 0 || viewType >= BaseHomeViewModel.ItemType.values().length || BaseHomeViewModel.ItemType.values()[viewType] == null) {
            View v = LayoutInflater.from(activity).inflate(InvalidViewHolder.getLayoutResId(), parent, false);
            return new InvalidViewHolder(v);
        }

        // For example, view type 2 maps back to values()[2], the constant whose ordinal
        // getItemViewType returned.
        BaseHomeViewModel.ItemType type = BaseHomeViewModel.ItemType.values()[viewType];
        BaseViewHolder vh;
        switch (type) {
            case Search:
                vh = new SearchViewHolder(LayoutInflater.from(activity).inflate(SearchViewHolder.getLayoutResId(), parent, false));
                break;
            case OrgTitle:
                // Title, branch, other-org, dynamic-entry and contact cells get the
                // style-dependent cell background; the other types keep their layout's own
                // background.
                View view = LayoutInflater.from(activity).inflate(OrgInfoViewHolder.getLayoutResId(), parent, false);
                vh = new OrgInfoViewHolder(view);
                setCellBackground(view);
                // The expand listener exists only in the new style. setBranchVisible starts at the
                // title's own position, where it reads the org id of the rows to toggle.
                if (StyleUtils.isNewStyle()) {
                    ((OrgInfoViewHolder) vh).nodeExpandListener = new OrgNodeExpandListener() {
                        @Override
                        public void onNodeExpand(int pos, boolean isExpand) {
                            setBranchVisible(pos, isExpand);
                        }
                    };
                }
                break;

            case SubBranch:
                View branchView = LayoutInflater.from(activity).inflate(OrgBranchViewHolder.getLayoutResId(), parent, false);
                vh = new OrgBranchViewHolder(branchView);
                setCellBackground(branchView);
                break;

            case OtherOrg:
                View otherOrgView = LayoutInflater.from(activity).inflate(OtherOrgViewHolder.getLayoutResId(), parent, false);
                vh = new OtherOrgViewHolder(otherOrgView);
                setCellBackground(otherOrgView);
                break;

            case DynamicEntry:
                View dynamicEntryView = LayoutInflater.from(activity).inflate(DynamicEntryViewHolder.getLayoutResId(), parent, false);
                vh = new DynamicEntryViewHolder(dynamicEntryView);
                setCellBackground(dynamicEntryView);
                break;

            case ContactTitle:
                vh = new ContactTitleViewHolder(LayoutInflater.from(activity).inflate(ContactTitleViewHolder.getLayoutResId(), parent, false));
                break;

            case Contact:
                View contactView = LayoutInflater.from(activity).inflate(ContactItemViewHolder.getLayoutResId(), parent, false);
                vh = new ContactItemViewHolder(contactView);
                // The divider is set once at creation, not on bind. A recycled contact holder
                // keeps the state chosen here, which depends only on the style.
                View divider = contactView.findViewById(ResourceIds4.id.bottom_divider);
                setCellBackground(contactView);
                if (StyleUtils.isNewStyle()) {
                    ViewUtils.setVisibility(divider, View.GONE);
                } else {
                    ViewUtils.setVisibility(divider, View.VISIBLE);
                }
                break;

            case OrgInviteNotify:
                View inviteNotifyView = LayoutInflater.from(activity).inflate(OrgInviteNotifyViewHolder.getLayoutResId(), parent, false);
                vh = new OrgInviteNotifyViewHolder(inviteNotifyView);
                break;
            case OrgInviteCard:
                View inviteCardView = LayoutInflater.from(activity).inflate(OrgInviteCardViewHolder.getLayoutResId(), parent, false);
                vh = new OrgInviteCardViewHolder(inviteCardView);
                break;
            case OrgInviteMore:
                View inviteMoreView = LayoutInflater.from(activity).inflate(OrgInviteMoreViewHolder.getLayoutResId(), parent, false);
                vh = new OrgInviteMoreViewHolder(inviteMoreView);
                break;

            case NoOrgHeader:
                View noOrgView = LayoutInflater.from(activity).inflate(NoOrgCardViewHolder.getLayoutResId(), parent, false);
                vh = new NoOrgCardViewHolder(noOrgView);
                break;

            case ContactSkeleton:
                vh = new ContactSkeletonViewHolder(LayoutInflater.from(activity).inflate(ContactSkeletonViewHolder.getLayoutResId(), parent, false));
                break;
            case DIVIDER:
                vh = new DividerViewHolder(LayoutInflater.from(activity).inflate(DividerViewHolder.getLayoutResId(), parent, false));
                break;
            case DIVIDE_LINE:
                vh = new DivideLineViewHolder(LayoutInflater.from(activity).inflate(DivideLineViewHolder.getLayoutResId(), parent, false));
                break;
            // ItemType constants that have no case of their own fall back to the invalid-row
            // layout.
            default:
                vh = new InvalidViewHolder(LayoutInflater.from(activity).inflate(InvalidViewHolder.getLayoutResId(), parent, false));
                break;
        }
        return vh;
    }

    /**
     * 组织的色彩
     */
    public final void loadOrgColor() {
        // Reads "org_color" from the skin preferences, with 1 as the fallback, so a missing key
        // also gives 1. No notify is sent from here.
        int defaultOrgColor = 1;
        int colorIndex = SkinManager.instance.preferences.getInt("org_color", defaultOrgColor);
        // A stored value equal to the default 1 resets orgColor to the default. Only holders bound
        // afterwards pick up the change.
        if (colorIndex != defaultOrgColor) {
            orgColor = colorIndex;
        } else {
            orgColor = defaultOrgColor;
        }
    }

    /**
     * An out-of-range position or a null list removes nothing, yet the whole list is still
     * refreshed.
     */
    @Override
    public void deleteItem(int position) {
        if (this.dataList != null && position >= 0 && position < this.dataList.size()) {
            this.dataList.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Picks the v2 cell drawable in the new style and the older one otherwise.
     */
    private static void setCellBackground(View view) {
        if (StyleUtils.isNewStyle()) {
            view.setBackgroundResource(ResourceIds4.drawable.ui_common_cell_fg_z1_v2);
        } else {
            view.setBackgroundResource(ResourceIds4.drawable.ui_common_cell_fg_z1);
        }
    }

    /**
     * 设置下级部门visible
     */
    public final void setBranchVisible(int fromPosition, boolean visible) {
        // A null list or a start outside 0 to size - 1 returns without notifying.
        if (this.dataList == null) {return;}
        if (fromPosition < 0 || fromPosition > this.dataList.size() - 1) {return;}

        // -1 means no title has been read yet. The orgId > 0 test below means a title whose id is
        // 0 or less never matches any branch.
        long orgId = -1;
        // Starts at 1 so the notified range includes the title row itself.
        int updateCount = 1;
        for (int i = fromPosition; i < this.dataList.size(); i++) {
            Object item = this.dataList.get(i);
            // The walk stops at the next title, so only the block under the starting title is
            // touched.
            if (i != fromPosition && item instanceof OrgInfoModel) {
                break;
            }
            // If the row at fromPosition is not a title, orgId stays -1. No branch changes, and
            // only that one row is notified.
            if (item instanceof OrgInfoModel) {
                orgId = ((OrgInfoModel) item).orgId;
            } else if (item instanceof SubBranchModel && orgId > 0 && orgId == ((SubBranchModel) item).orgId) {
                ((SubBranchModel) item).isVisible = visible;
                updateCount ++;
            }
        }
        // Example: title orgId 7 at position 2, branches with orgId 7 at 3 and 4, a title at 5.
        // Rows 3 and 4 are flipped, updateCount becomes 3, and positions 2 to 4 are refreshed.
        notifyItemRangeChanged(fromPosition, updateCount);
    }
}
