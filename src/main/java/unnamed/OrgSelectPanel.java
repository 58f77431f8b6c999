/*
 * A sliding panel that lists organizations and extra items to pick from, shown either dropping
 * from the top or rising from the bottom of a given container. Builder-style setters fill an
 * OrgSelectContext. show() asks the presenter for the org list and view models, sizes the panel
 * through applyLayout, and animates moveView's translationY, while the show listener attaches
 * rootView to the container. hide() runs a zero-duration reverse animation whose listener detaches
 * rootView and reports onDismiss. Whether moveView is shown is the only showing state, so show and
 * hide do nothing when the panel is already in the requested state.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalk.userbase.select.IOrgSelectView;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.user.contact.adapters.AbsRecyclerAdapterWithHeaderAndFooter;
import com.alibaba.android.user.select.OrgSelectContract;
import com.alibaba.android.user.select.SelectOrgRecyclerViewAdapter;
import com.alibaba.android.user.select.model.BaseViewModel;
import com.alibaba.android.user.select.model.OrgSelectContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class OrgSelectPanel implements IOrgSelectView {
    /**
     * Duration in milliseconds for the show slide only; hide uses zero.
     */
    private static int animDuration = 150;
    /**
     * Fraction of screen height used both as the fixed panel height and as the slide distance.
     * Example: a screenHeight of 2000 gives 1000 px.
     */
    private static float heightRatio = 0.5f;
    private Activity activity;
    private SelectOrgRecyclerViewAdapter adapter;
    /**
     * Most setters only store values here. The presenter reads them at show or refresh time, so
     * changes made while the panel is showing appear on the next show or refresh; dark mode is the
     * exception and applies at once.
     */
    private OrgSelectContext selectContext = new OrgSelectContext();
    private OrgSelectContract selectContract = new OrgSelectPresenter();
    /**
     * Set by show(boolean) and read later by hide and applyLayout to choose the slide direction,
     * gravity and background.
     */
    private boolean atBottom = false;
    private View containerView;
    private AnimatorListenerAdapter hideAnimatorListener;
    private RecyclerView recyclerView;
    private View rootView;
    private int screenHeight;
    private IOrgSelectView.OrgSelectListener selectListener;
    private AnimatorListenerAdapter showAnimatorListener;
    private ViewGroup container;
    private View moveView;
    private TextView titleView;
    private IconFontTextView closeView;
    /**
     * The single list instance handed to the adapter; setViewModels refills it in place, so the
     * adapter's reference stays valid.
     */
    private List<BaseViewModel> viewModels = new ArrayList<>();

    /**
     * When activity or container is null, no views are inflated and rootView and moveView stay
     * null, so isShowing reports false.
     */
    public OrgSelectPanel(final Activity activity2, ViewGroup viewGroup) {
        this.activity = activity2;
        this.container = viewGroup;
        this.adapter = new SelectOrgRecyclerViewAdapter();
        this.screenHeight = ActivityUtils.getScreenHeight((Context) this.activity);
        if (!(this.activity == null || this.container == null)) {
            // Inflated without attaching, so the view joins the container only when the show
            // animation starts.
            this.rootView = LayoutInflater.from(this.activity).inflate(ResourceIds4.layout.layout_select_org, this.container, false);
            this.recyclerView = (RecyclerView) this.rootView.findViewById(ResourceIds4.id.select_org_list_view);
            this.containerView = this.rootView.findViewById(ResourceIds4.id.container);
            this.moveView = this.rootView.findViewById(ResourceIds4.id.move_view);
            this.titleView = (TextView) this.rootView.findViewById(ResourceIds4.id.title);
            this.closeView = (IconFontTextView) this.rootView.findViewById(ResourceIds4.id.icon_close);
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
            this.recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Title and close are visible only in bottom mode, as applyLayout sets.
            ViewUtils.setVisibility(View.GONE, this.titleView, this.closeView);
            View.OnClickListener hideListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    OrgSelectPanel.this.hide();
                }
            };
            // Swallows clicks so taps inside the panel do not reach the dismissing container
            this.moveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                }
            });
            // Tapping containerView outside moveView, or tapping the close icon, dismisses the
            // panel.
            this.containerView.setOnClickListener(hideListener);
            this.closeView.setOnClickListener(hideListener);
            // The initial sizing with a count of 0 gives half the screen height and top gravity,
            // because atBottom starts false.
            applyLayout(0);
            this.adapter.onItemClickListener = new AbsRecyclerAdapterWithHeaderAndFooter.OnItemClickListener<BaseViewModel>() {
                @Override
                public final void onItemClick(int position, BaseViewModel baseViewModel) {
                    // An OrgItem is reported through onSelect and then the panel hides. An
                    // ExtraItem runs its own listener with the row's view, which
                    // findViewByPosition returns as null if that row is not laid out, and then the
                    // panel hides. Any other row type is ignored and the panel stays open.
                    if (baseViewModel != null && (baseViewModel.getData() instanceof IOrgSelectView.OrgItem)) {
                        IOrgSelectView.OrgItem orgItem = (IOrgSelectView.OrgItem) baseViewModel.getData();
                        if (OrgSelectPanel.this.selectListener != null) {
                            OrgSelectPanel.this.selectListener.onSelect(orgItem);
                        }
                        OrgSelectPanel.this.hide();
                    } else if (baseViewModel != null && (baseViewModel.getData() instanceof IOrgSelectView.ExtraItem)) {
                        if (((IOrgSelectView.ExtraItem) baseViewModel.getData()).clickListener != null) {
                            ((IOrgSelectView.ExtraItem) baseViewModel.getData()).clickListener.onClick(OrgSelectPanel.this.recyclerView.getLayoutManager().findViewByPosition(position));
                        }
                        OrgSelectPanel.this.hide();
                    }
                }
            };
            this.adapter.dataList = this.viewModels;
            this.adapter.notifyDataSetChanged();
        }
        // The view is detached only while the activity is still active, but onDismiss is reported
        // in either case.
        this.hideAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (ActivityUtils.isActivityActive(OrgSelectPanel.this.activity)) {
                    OrgSelectPanel.this.rootView.setVisibility(View.GONE);
                    OrgSelectPanel.this.container.removeView(OrgSelectPanel.this.rootView);
                }
                if (OrgSelectPanel.this.selectListener != null) {
                    OrgSelectPanel.this.selectListener.onDismiss();
                }
            }
        };
        this.showAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animator) {
                // Attached at animation start and then made visible. addView
                // would throw if the root still had a parent, which is why show() runs only when
                // not showing.
                OrgSelectPanel.this.container.addView(OrgSelectPanel.this.rootView);
                OrgSelectPanel.this.rootView.setVisibility(View.VISIBLE);
                super.onAnimationStart(animator);
            }

            @Override
            public final void onAnimationEnd(Animator animator, boolean isReverse) {
                if (OrgSelectPanel.this.selectListener != null) {
                    OrgSelectPanel.this.selectListener.onShow();
                }
                // Once the slide-in finishes, the list scrolls to the position the presenter
                // reports, and then every adapter panel listener is told the animation ended.
                OrgSelectPanel.this.recyclerView.scrollToPosition(OrgSelectPanel.this.selectContract.getPosition());
                for (SelectOrgRecyclerViewAdapter.PanelAnimatorListener panelAnimatorListener : OrgSelectPanel.this.adapter.panelAnimatorListeners) {
                    if (panelAnimatorListener != null) {
                        panelAnimatorListener.onAnimationEnd();
                    }
                }
            }
        };
    }

    /**
     * Height rule: bottom mode always uses heightRatio of the screen. Top mode uses it for zero or
     * more than two orgs and wraps content otherwise. Example: with a screenHeight of 1920 in top
     * mode, 2 orgs wrap and 3 orgs get 960 px. The zero case covers the single empty-tip row.
     */
    private void applyLayout(int orgCount) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.moveView.getLayoutParams();
        // Missing params are replaced by full-width, wrap-content ones before height and gravity
        // are set.
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        if (this.atBottom || orgCount > 2 || orgCount == 0) {
            layoutParams.height = (int) (((float) this.screenHeight) * heightRatio);
        } else {
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        layoutParams.gravity = this.atBottom ? Gravity.BOTTOM : Gravity.TOP;
        applyBackground();
        this.moveView.setLayoutParams(layoutParams);
        // The title and close icon appear only in bottom mode.
        ViewUtils.setVisibility(this.atBottom ? View.VISIBLE : View.GONE, this.titleView, this.closeView);
    }

    /**
     * Picks one of four backgrounds from the dark flag combined with bottom or top placement.
     */
    private void applyBackground() {
        if (this.selectContext.isFocusDark) {
            this.moveView.setBackgroundResource(this.atBottom ? ResourceIds4.drawable.bg_select_org_bottom_dark : ResourceIds4.drawable.bg_select_org_dark);
        } else if (this.atBottom) {
            this.moveView.setBackgroundResource(ResourceIds4.drawable.bg_select_org_bottom);
        } else {
            this.moveView.setBackgroundResource(ResourceIds4.drawable.bg_select_org);
        }
    }

    @Override
    public final IOrgSelectView setOrgFilter(IOrgSelectView.OrgFilter orgFilter) {
        this.selectContext.filter = orgFilter;
        return this;
    }

    @Override
    public final IOrgSelectView setOrgIdList(List<Long> list, boolean useDefault) {
        OrgSelectContext orgSelectContext = this.selectContext;
        orgSelectContext.orgList = list;
        orgSelectContext.useDefault = useDefault;
        return this;
    }

    @Override
    public final IOrgSelectView setExtras(List<IOrgSelectView.ExtraItem> list) {
        this.selectContext.extras = list;
        return this;
    }

    @Override
    public final IOrgSelectView setOrgSelectListener(IOrgSelectView.OrgSelectListener orgSelectListener) {
        this.selectListener = orgSelectListener;
        return this;
    }

    @Override
    public final IOrgSelectView setSelectedOrgIdByHomeSet() {
        this.selectContext.setSelectedOrgIdByHomeSet = true;
        return this;
    }

    @Override
    public final IOrgSelectView setSelectedOrgId(long selectedOrgId) {
        this.selectContext.selectedOrgId = selectedOrgId;
        return this;
    }

    @Override
    public final IOrgSelectView setNeedGuide(boolean needGuide) {
        this.selectContext.needGuide = needGuide;
        return this;
    }

    /**
     * The flag is stored before the view check, so a later show uses the right background even if
     * no views exist yet. When views do exist, the title, close icon and adapter are recolored
     * immediately.
     */
    @Override
    public final IOrgSelectView setFocusDarkMode(boolean isFocusDark) {
        this.selectContext.isFocusDark = isFocusDark;
        if (this.moveView == null) {
            return this;
        }
        applyBackground();
        if (this.selectContext.isFocusDark) {
            this.titleView.setTextColor(this.activity.getResources().getColor(ResourceIds4.color.ui_common_level1_base_color_dark));
            this.closeView.setTextColor(this.activity.getResources().getColor(ResourceIds4.color.ui_common_level1_base_color_dark));
            this.adapter.setFocusDark(true);
        } else {
            this.titleView.setTextColor(this.activity.getResources().getColor(ResourceIds4.color.ui_common_level1_base_color));
            this.closeView.setTextColor(this.activity.getResources().getColor(ResourceIds4.color.ui_common_level1_base_color));
            this.adapter.setFocusDark(false);
        }
        return this;
    }

    @Override
    public final void show() {
        show(false);
    }

    /**
     * When the panel is already showing, only atBottom changes and nothing is re-laid out or
     * animated.
     */
    @Override
    public final void show(boolean atBottom) {
        this.atBottom = atBottom;
        if (!isShowing()) {
            List<BaseViewModel> list = new ArrayList<>();
            List<OrgInfoObject> selectOrgList = this.selectContract.getSelectOrgList(this.selectContext);
            int orgCount = 0;
            // An empty or missing org list becomes one EMPTY row carrying emptyTips, and orgCount
            // stays 0, which gives the half-screen height.
            if (CollectionUtils.isEmpty((Collection) selectOrgList)) {
                list.add(new BaseViewModel(BaseViewModel.ViewType.EMPTY, this.selectContext.emptyTips));
            } else {
                list.addAll(this.selectContract.getViewModels(selectOrgList, this.selectContext));
                orgCount = selectOrgList.size();
            }
            applyLayout(orgCount);
            setViewModels(list);
            AnimatorListenerAdapter animatorListenerAdapter = this.showAnimatorListener;
            // The panel slides from one panel-height off screen to 0: from plus that height in
            // bottom mode, and from minus that height in top mode. Example: a screenHeight of 2000
            // starts the slide at ±1000.
            ObjectAnimator animator = this.atBottom ? ObjectAnimator.ofFloat(this.moveView, "translationY", ((float) this.screenHeight) * heightRatio, 0.0f) : ObjectAnimator.ofFloat(this.moveView, "translationY", -(((float) this.screenHeight) * heightRatio), 0.0f);
            animator.setDuration((long) animDuration);
            animator.setInterpolator(new DecelerateInterpolator());
            if (animatorListenerAdapter != null) {
                animator.addListener(animatorListenerAdapter);
            }
            animator.start();
        }
    }

    @Override
    public final void hide() {
        if (isShowing()) {
            AnimatorListenerAdapter animatorListenerAdapter = this.hideAnimatorListener;
            ObjectAnimator animator = this.atBottom ? ObjectAnimator.ofFloat(this.moveView, "translationY", 0.0f, ((float) this.screenHeight) * heightRatio) : ObjectAnimator.ofFloat(this.moveView, "translationY", 0.0f, -(((float) this.screenHeight) * heightRatio));
            // A zero duration makes the hide listener detach the view and report onDismiss on the
            // next animation frame, without a visible slide.
            animator.setDuration(0);
            animator.setInterpolator(new DecelerateInterpolator());
            if (animatorListenerAdapter != null) {
                animator.addListener(animatorListenerAdapter);
            }
            animator.start();
        }
    }

    @Override
    public final boolean isShowing() {
        // isShown is true only when moveView and all its ancestors are visible and attached, so
        // after the hide listener removes rootView this returns false.
        return this.moveView != null && this.moveView.isShown();
    }

    @Override
    public final void refresh() {
        // Rebuilds the rows from the current context without re-sizing the panel and without the
        // empty-row fallback that show applies.
        setViewModels(this.selectContract.getViewModels(this.selectContract.getSelectOrgList(this.selectContext), this.selectContext));
    }

    /**
     * The title is updated only when the context title is non-empty, so clearing the title leaves
     * the previous text on screen.
     */
    private void setViewModels(List<BaseViewModel> list) {
        this.viewModels.clear();
        this.viewModels.addAll(list);
        this.adapter.dataList = this.viewModels;
        this.adapter.notifyDataSetChanged();
        if (this.titleView != null && !TextUtils.isEmpty(this.selectContext.title)) {
            this.titleView.setText(this.selectContext.title);
        }
    }

    @Override
    public final IOrgSelectView setTitle(String title) {
        this.selectContext.title = title;
        return this;
    }

    @Override
    public final IOrgSelectView setEmptyTips(String emptyTips) {
        this.selectContext.emptyTips = emptyTips;
        return this;
    }

    @Override
    public final View getView() {
        // Null when the panel was built without an activity or container.
        return this.rootView;
    }
}
