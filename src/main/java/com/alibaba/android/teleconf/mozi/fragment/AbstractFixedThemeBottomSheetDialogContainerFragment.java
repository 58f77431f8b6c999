package com.alibaba.android.teleconf.mozi.fragment;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import unnamed.R;

/**
 * A bottom sheet that holds one content fragment (createContentFragment) under an optional title
 * bar with a close button, in the meeting's dark theme (or the light one when the page allows).
 * Subclasses pick the background, whether the sheet opens expanded and whether it can be dragged.
 */
public abstract class AbstractFixedThemeBottomSheetDialogContainerFragment extends BottomSheetDialogFragmentCompat implements IDialogFragmentControl {

    /** Height types of getDialogHeightType: as high as the content, or the whole screen. */
    public static final int HEIGHT_WRAP = 0;
    public static final int HEIGHT_FULL = 1;

    private final boolean onlyDarkMode;
    private View scrollView;

    public AbstractFixedThemeBottomSheetDialogContainerFragment() {
        this(true);
    }

    public AbstractFixedThemeBottomSheetDialogContainerFragment(boolean onlyDarkMode) {
        this.onlyDarkMode = onlyDarkMode;
    }

    /** The fragment shown in the sheet; null shows an empty sheet. */
    protected abstract Fragment createContentFragment();

    public int getBackgroundRes() {
        return R.drawable._ui_private_bg_bottom_sheet_dialog;
    }

    public int getBackgroundResId() {
        return getBackgroundRes();
    }

    /** A colour resource drawn under the content instead of the background drawable; 0 for none. */
    public int getBackgroundColor() {
        return 0;
    }

    /** 0 for the plain sheet; other styles leave the content without the sheet's padding. */
    public int getSheetStyle() {
        return getContainerType();
    }

    /** The sheet style, as some sheets name it. */
    public int getContainerType() {
        return 0;
    }

    public boolean shouldShowCloseButton() {
        return true;
    }

    public boolean shouldShowTitleBar() {
        return true;
    }

    public int getDialogStyle() {
        return STYLE_NORMAL;
    }

    public boolean isFullScreen() {
        return true;
    }

    public boolean isFullScreenDialog() {
        return isFullScreen();
    }

    public boolean isDraggable() {
        return true;
    }

    public boolean isExpandable() {
        return true;
    }

    /** Which legacy orientation mend the sheet needs (0: none). */
    public int fixLegacyOrientationBug() {
        return 0;
    }

    public int getDialogHeightType() {
        return HEIGHT_WRAP;
    }

    public int getOrientationMode() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public boolean shouldUseDarkMode() {
        return onlyDarkMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(getDialogStyle(), shouldUseDarkMode() ? R.style.TeleTheme_Dark : 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A sheet that is not only dark takes the page's theme, as its content does.
        View root = (onlyDarkMode ? inflater : inflater.cloneInContext(requireActivity())).inflate(R.layout.fragment_conf_bottom_dialog, container, false);
        if (getBackgroundColor() != 0) {
            root.setBackgroundColor(getResources().getColor(getBackgroundColor(), null));
        } else {
            root.setBackgroundResource(getBackgroundResId());
        }
        if (getSheetStyle() == 0) {
            int padding = getResources().getDimensionPixelSize(R.dimen.dp10);
            root.setPadding(0, padding, 0, 0);
        }
        View titleBar = root.findViewById(R.id.fl_conf_dialog_title_bar);
        View close = root.findViewById(R.id.fl_conf_dialog_close);
        titleBar.setVisibility(shouldShowTitleBar() ? View.VISIBLE : View.GONE);
        close.setVisibility(shouldShowCloseButton() ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialogFragment();
            }
        });
        if (getDialogHeightType() == HEIGHT_FULL) {
            root.setMinimumHeight(getResources().getDisplayMetrics().heightPixels);
        }
        if (savedInstanceState == null) {
            Fragment content = createContentFragment();
            if (content != null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_conf_dialog_content, content).commitAllowingStateLoss();
            }
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (sheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
                behavior.setHideable(isDraggable());
                if (isExpandable() || isFullScreenDialog()) {
                    behavior.setSkipCollapsed(true);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }
    }

    public void dismissDialogFragment() {
        dismissAllowingStateLoss();
    }

    /** The content's scroll view, scrolled back to the top whenever the sheet is shown again. */
    public void setScrollView(ScrollView view) {
        bindScrollView(view);
    }

    public void bindScrollView(View view) {
        scrollView = view;
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }
}
