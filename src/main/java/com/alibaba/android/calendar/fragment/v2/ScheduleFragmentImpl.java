/*
 * Runs the calendar's schedule screen in one of four display modes: single-day diurnal pages, an
 * event list, a custom multi-day week view, or a full-screen month grid. onCreateView inflates the
 * layout, picks the starting mode from the arguments and attaches listeners that mostly forward
 * user actions to the presenter. onActivityCreated then builds the inner ScheduleView and the
 * presenter, and posts a delayed first initialization. The presenter drives the screen back
 * through ScheduleView, whose methods mostly return early once the fragment is no longer added.
 * The fields calendarMode, viewCreated and initialized gate setup, mode switching, refresh and
 * tracking.
 */
package com.alibaba.android.calendar.fragment.v2;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.calendar.base.interfaces.CalendarFragment;
import com.alibaba.android.calendar.base.interfaces.CalendarLayoutListener;
import com.alibaba.android.calendar.data.callback.SingleCallback;
import com.alibaba.android.calendar.data.listener.OnFolderDataChangeListener;
import com.alibaba.android.calendar.enumeration.EnumCalendarDisplayMode;
import com.alibaba.android.calendar.enumeration.EnumCalendarMode;
import com.alibaba.android.calendar.enumeration.EnumCalendarOneWeekStartDay;
import com.alibaba.android.calendar.list.adapter.CalendarEventAdapter;
import com.alibaba.android.calendar.list.data.object.IEvent;
import com.alibaba.android.calendar.manager.FullMonthCalendarDetailPopupWindowManager;
import com.alibaba.android.calendar.manager.TipsManager;
import com.alibaba.android.calendar.menu.FloatingMenuListener;
import com.alibaba.android.calendar.widget.CalendarBaseMonthViewPager;
import com.alibaba.android.calendar.widget.CalendarBaseWeekViewPager;
import com.alibaba.android.calendar.widget.CalendarDiurnalView;
import com.alibaba.android.calendar.widget.CalendarDiurnalViewPager;
import com.alibaba.android.calendar.widget.CalendarLayout;
import com.alibaba.android.calendar.widget.CalendarMonthView;
import com.alibaba.android.calendar.widget.CalendarMonthViewPager;
import com.alibaba.android.calendar.widget.CalendarWeekDayBar;
import com.alibaba.android.calendar.widget.CalendarWeekViewPager;
import com.alibaba.android.calendar.widget.ICalendarDayViewAdapter;
import com.alibaba.android.calendar.widget.NewScheduleHeaderView;
import com.alibaba.android.calendar.widget.ScrollControlListView;
import com.alibaba.android.calendar.widget.menu.CalendarFloatingActionButton;
import com.alibaba.android.calendar.widget.menu.FloatingActionMenu;
import com.alibaba.android.calendar.widget.weekview.WeekViewAdapter;
import com.alibaba.android.calendarui.widget.weekview.WeekView;
import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.objects.DingCreateInfo;
import com.alibaba.android.ding.base.objects.ISolicitudeFooterView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.swiperefresh.SwipeRefreshLayout;
import com.alibaba.android.dingtalkui.activity.BaseUIActivity;
import com.alibaba.android.dingtalkui.dialog.DtAlertDialogFragment;
import com.alibaba.android.dingtalkui.skin.IDtSkinView;
import com.alibaba.dingtalk.feedback.FeedbackCallback;
import com.alibaba.dingtalk.feedback.FeedbackInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.navigator.PageSwitchListener;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.AppHolder;
import unnamed.CalendarDataLoader;
import unnamed.CalendarDate;
import unnamed.CalendarDrawerManager;
import unnamed.CalendarFactory;
import unnamed.CalendarFeatureSwitch;
import unnamed.CalendarFeatureSwitch2;
import unnamed.CalendarHelper;
import unnamed.CalendarInterpolator;
import unnamed.CalendarLogger;
import unnamed.CalendarPrefetchManager;
import unnamed.CalendarShareRiskInfo;
import unnamed.CalendarSyncManager;
import unnamed.CalendarTimeUtils;
import unnamed.CalendarTracker;
import unnamed.CallbackWrapper;
import unnamed.CollectionUtils;
import unnamed.CreateIntentBuilder;
import unnamed.DateUtil;
import unnamed.DefaultHeaderProvider;
import unnamed.DefaultHolidayModeProvider;
import unnamed.Dimens;
import unnamed.DingTalkRouter;
import unnamed.FloatingMenuController;
import unnamed.IconFontTypefaceProvider;
import unnamed.LunarFestivalTextProvider;
import unnamed.MailLoginRouter;
import unnamed.MainHandler;
import unnamed.MainThreadHandler;
import unnamed.MenuFeatureChecker;
import unnamed.NumberParser;
import unnamed.PreferenceHelper;
import unnamed.R;
import unnamed.ReportLogProvider;
import unnamed.ResourceUtils;
import unnamed.ScheduleFolderEvent;
import unnamed.ScheduleFragmentPresenter;
import unnamed.ScheduleMailEvent;
import unnamed.ScheduleTaskEvent;
import unnamed.SelectedDateHolder;
import unnamed.SkinManager;
import unnamed.SpmTracker;
import unnamed.StickyDayWeekdayLayout;
import unnamed.WeatherProviderImpl;

/**
 * Calendar schedule page which contains day, week, month and diurnal views.
 */
public class ScheduleFragmentImpl extends CalendarFragment implements IDtSkinView {

    // views
    private NewScheduleHeaderView headerView;
    /**
     * Weekday header above the month and week pagers in diurnal and list modes. Its foreground
     * mask is shown while the week title follows a scroll and is hidden again when the scroll
     * finishes.
     */
    private CalendarWeekDayBar weekDayBar;
    // full month
    private CalendarWeekDayBar fullMonthWeekDayBar;
    /**
     * Shadow under the full-month weekday bar. switchMode shows it only together with the
     * full-month pager and bar.
     */
    private View fullMonthShadowView;
    FrameLayout contentFrame;

    /**
     * Created lazily by showCalendarShareRiskDialog. Once it is set, later calls only show it
     * again when it is hidden, and they do not rebuild its message or buttons from newer risk
     * info.
     */
    private DtAlertDialogFragment.Builder riskDialog;

    /**
     * Set only when the page-switch feature switch is on in onCreate. onDestroy uses its non-null
     * state to decide whether to clear the tracker's listener.
     */
    private PageSwitchListener pageSwitchListener;

    // menu related
    private FloatingMenuController floatingMenuController;
    /**
     * Container for the floating create and today buttons. It is handed to FloatingMenuController
     * in onActivityCreated, which looks the buttons up inside it.
     */
    private View menuRootView;
    /**
     * Host for the inflated create-options panel when the create-menu switch is on. It also
     * becomes the controller's newCreateMenuRoot, whose visibility onBackPressed checks.
     */
    private FrameLayout createOptionMenuRoot;

    /**
     * Every use in this class null-checks it before toggling the drawer or tearing it down.
     * onDestroy unregisters its receiver and detaches the folder listener before dropping the
     * reference.
     */
    CalendarDrawerManager drawerManager;

    // custom week view
    private WeekView customWeekView;

    // layout status
    CalendarLayout calendarLayout;

    // month layout
    CalendarMonthViewPager monthPager;
    /**
     * Single-row week strip that shares calendarLayout with monthPager. refreshRunnable moves both
     * to the same selected date, and the presenter is told which of the two reported a selection.
     */
    CalendarWeekViewPager weekPager;
    // full month layout
    CalendarMonthViewPager fullMonthPager;

    // diurnal layout
    CalendarDiurnalViewPager diurnalPager;

    // indicator bar
    LinearLayout diurnalIndicatorUp;
    /**
     * Each indicator has two icons that the indicator animators cross-fade, so one fades out while
     * the other fades in.
     */
    ImageView diurnalIndicatorUpIcon1;
    ImageView diurnalIndicatorUpIcon2;
    LinearLayout diurnalIndicatorDown;
    ImageView diurnalIndicatorDownIcon1;
    ImageView diurnalIndicatorDownIcon2;

    // list layout
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Event list for list mode. Reaching its bottom edge loads later data, and pulling the swipe
     * layout around it loads earlier data, so the list grows in both directions.
     */
    ScrollControlListView listView;
    /**
     * Set by ScheduleView.setCalendarEventListAdapter. The list item listeners read items from it,
     * and refreshDayAndWeekday rewrites its topEvent and bottomEvent fields.
     */
    CalendarEventAdapter eventAdapter;
    /**
     * May be null when the factory returns no footer view; every use checks for that first.
     */
    private ISolicitudeFooterView listFooter;

    // sticky layout for day & weekday
    private StickyDayWeekdayLayout stickyLayout;

    // progress bar
    private ProgressBar loadingIndicator;

    // calendar status
    private boolean showBack;
    /**
     * Becomes true at the end of onActivityCreated. Until then switchMode, setUserVisibleHint and
     * list item clicks do nothing, because the presenter and view do not exist yet.
     */
    private boolean viewCreated;
    /**
     * Guards the one-time init sequence of presenter.init, switchMode and handleIntent. That
     * sequence can run from the delayed post in onActivityCreated or from setUserVisibleHint,
     * whichever runs first.
     */
    private boolean initialized;

    boolean pendingRefresh = false;
    boolean needsRefresh = false;
    /**
     * Moves the visible pager to the presenter's current date. It is a single shared instance, so
     * changeToSelectedDay can remove a pending post before adding a new one, and a burst of
     * requests runs once, 100 ms after the last.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // A posted run can arrive after teardown, or before onActivityCreated has created the
            // view and presenter.
            if (null == ScheduleFragmentImpl.this.view || null == ScheduleFragmentImpl.this.presenter) {
                return;
            }
            // Skips the run once the fragment is detached, so no pager is touched without a host.
            if (!ScheduleFragmentImpl.this.view.isActive()) {
                return;
            }
            CalendarDate curDate = CalendarDate.of(ScheduleFragmentImpl.this.presenter.getCurCalendar());
            // A null date leaves every pager where it is.
            if (null == curDate) {
                return;
            }
            // Diurnal and list modes share the month and week header. Both header pagers therefore
            // move to the date before the presenter swaps the day pages or the list below them.
            if (ScheduleFragmentImpl.this.view.isDiurnalMode() || ScheduleFragmentImpl.this.view.isListMode()) {
                if (null != ScheduleFragmentImpl.this.monthPager) {
                    ScheduleFragmentImpl.this.monthPager.setSelectedDate(curDate, true, true);
                }
                if (null != ScheduleFragmentImpl.this.weekPager) {
                    ScheduleFragmentImpl.this.weekPager.setSelectedDate(curDate, true);
                }
                ScheduleFragmentImpl.this.presenter.changeDiurnalOrListView();
            } else if (ScheduleFragmentImpl.this.view.isFullMonthMode()) {
                // Full-month mode has only its own pager to move.
                if (null != ScheduleFragmentImpl.this.fullMonthPager) {
                    ScheduleFragmentImpl.this.fullMonthPager.setSelectedDate(curDate, true, true);
                }
            } else if (ScheduleFragmentImpl.this.view.isThreeDiurnalMode()) {
                // The multi-day week view navigates with the raw Calendar rather than the
                // CalendarDate built above.
                ScheduleFragmentImpl.this.customWeekView.goToDate(ScheduleFragmentImpl.this.presenter.getCurCalendar());
            }
        }
    };

    // user feedback is shown on the next resume
    boolean feedbackPending;

    // the default-selected-folder dialog is showing
    boolean folderDialogShowing;

    // ------------- presenter & view --------------
    ScheduleFragmentContract.Presenter presenter;
    /**
     * The inner ScheduleView instance, created in onActivityCreated right before the presenter
     * that receives it.
     */
    ScheduleFragmentContract.View view;

    /**
     * Current display mode. The constructor sets the feature checker's default and onCreateView
     * may replace it from the arguments. The ScheduleView mode checks and trackModeEntry read it,
     * while switchMode's parameter of the same name shadows it.
     */
    EnumCalendarMode calendarMode;

    /**
     * Looping animators for the up and down diurnal indicators. They are built in onCreateView,
     * started by the layout delegate's show callbacks, and cancelled and dropped in onDestroy.
     */
    ValueAnimator indicatorUpAnimator;
    ValueAnimator indicatorDownAnimator;

    /**
     * Receives every touch on the list view, but only to detect vertical flings for tracking.
     */
    GestureDetector gestureDetector;

    /**
     * The default mode comes from MenuFeatureChecker. Arguments read in onCreateView can still
     * replace it, and a null mode falls back to DIURNAL there.
     */
    public ScheduleFragmentImpl() {
        MenuFeatureChecker.getInstance();
        this.calendarMode = MenuFeatureChecker.getDefaultMode();
        this.feedbackPending = false;
    }

    /**
     * onCreateView inflates this layout, so every view ID looked up there must exist in it.
     */
    @Override
    public final int getLayoutResId() {
        return R.layout.calendar_activity_schuedle_font_adapter_v3;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs the process-wide providers that the calendar widgets read through AppHolder.
        // This happens in onCreate, before onCreateView inflates those widgets.
        AppHolder.setApplication(AppContextHolder.getInstance().getApplication());
        AppHolder.setCalendarTextProvider(new LunarFestivalTextProvider());
        AppHolder.setFontProvider(new IconFontTypefaceProvider());
        AppHolder.setHolidayModeProvider(new DefaultHolidayModeProvider());
        AppHolder.setWeatherProvider(new WeatherProviderImpl());
        AppHolder.setTracker(new ReportLogProvider());
        AppHolder.setHelper(new DefaultHeaderProvider());

        // The page-switch hook is installed only when the feature switch is on.
        if (CalendarFeatureSwitch2.isPageSwitchEnabled()) {
            this.pageSwitchListener = new PageSwitchListener() {
                @Override
                public void onPageSwitch(String url) {
                    // Empty or null URLs are ignored.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    Uri uri = Uri.parse(url);
                    // A refresh is wanted when the navigation carries a fallback_url that mentions
                    // calendar_detail, or when the whole URL matches one fixed deep link, compared
                    // case-insensitively.
                    String fallbackUrl = uri.getQueryParameter("fallback_url");
                    boolean isHit = false;
                    if (null != fallbackUrl && fallbackUrl.contains("calendar_detail")) {
                        isHit = true;
                    } else if ("dingtalk://dingtalkclient/action/open_mini_app?miniAppId=YOUR_MINI_APP_ID&ddMode=push&mainTask=true&keepAlive=false&page=pages%2Findex%2Findex".equalsIgnoreCase(uri.toString())) {
                        isHit = true;
                    }

                    if (isHit) {
                        // The refresh is posted 1000 ms later on the main thread. The presenter is
                        // checked again at run time, because the fragment may be torn down in the
                        // meantime.
                        MainThreadHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null != ScheduleFragmentImpl.this.presenter) {
                                    ScheduleFragmentImpl.this.presenter.requestRefresh(true);
                                }
                            }
                        }, 1000L);
                    }
                }
            };
            // Registers on the tracker singleton; onDestroy sets the listener back to null.
            SpmTracker.getInstance(this.getContext()).setPageSwitchListener(this.pageSwitchListener);
        }
    }

    /**
     * Shows the feedback survey once after the user picked the positive button in the
     * default-folder dialog. The flag is cleared first, so a disabled module or a failed call does
     * not retry on later resumes unless the dialog sets it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.feedbackPending) {
            this.feedbackPending = false;
            if (!FeedbackInterface.getInstance().isModuleEnabled()) {
                CalendarLogger.log(false, "[ScheduleFragmentImplV2] showUserFeedback isModuleEnabled=false");
                return;
            }

            // The callback only logs the outcome code and reason; nothing else depends on the
            // result.
            FeedbackInterface.getInstance().showFeedback("211", null, null, new FeedbackCallback() {
                @Override
                public void onCompletion(FeedbackCallback.Code code, String reason) {
                    CalendarLogger.log(false, "[ScheduleFragmentImplV2] showUserFeedback code=" + code, ", reason=", reason);
                }
            });
        }
    }

    /**
     * Inflates the layout, settles the display mode, looks up the views and attaches their
     * listeners. Many listeners call the presenter directly without a null check, so they rely on
     * onActivityCreated having set it before any user interaction.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(getLayoutResId(), container, false);
        final Bundle args = this.getArguments();
        if (null != args) {
            // show_back controls whether the header's back button is visible.
            this.showBack = args.getBoolean("show_back", false);
            final String type = args.getString("type", null);
            // An explicit calendar_mode enum wins. Otherwise a non-empty type string is mapped
            // through EnumCalendarMode.fromViewType, and anything else keeps the constructor
            // default.
            Serializable chooseMode = args.getSerializable("calendar_mode");
            if (chooseMode instanceof EnumCalendarMode) {
                this.calendarMode = (EnumCalendarMode) chooseMode;
            } else {
                if (!TextUtils.isEmpty(type)) {
                    this.calendarMode = EnumCalendarMode.fromViewType(type);
                }
            }
        }
        // Any null mode left by the steps above falls back to DIURNAL.
        if (this.calendarMode == null) {
            this.calendarMode = EnumCalendarMode.DIURNAL;
        }

        this.menuRootView = this.rootView.findViewById(R.id.ll_menu_root);

        createOptionMenuRoot = (FrameLayout) this.rootView.findViewById(R.id.create_option_menu_root);

        this.headerView = (NewScheduleHeaderView) this.rootView.findViewById(R.id.header);
        this.weekDayBar = (CalendarWeekDayBar) this.rootView.findViewById(R.id.calendar_weekday_bar_id);

        // diurnal indicator
        this.diurnalIndicatorUp = (LinearLayout) this.rootView.findViewById(R.id.ll_diurnal_indicator_up);
        this.diurnalIndicatorUpIcon1 = (ImageView) this.rootView.findViewById(R.id.iv_diurnal_indicator_up_1);
        this.diurnalIndicatorUpIcon2 = (ImageView) this.rootView.findViewById(R.id.iv_diurnal_indicator_up_2);
        this.diurnalIndicatorDown = (LinearLayout) this.rootView.findViewById(R.id.ll_diurnal_indicator_down);
        this.diurnalIndicatorDownIcon1 = (ImageView) this.rootView.findViewById(R.id.iv_diurnal_indicator_down_1);
        this.diurnalIndicatorDownIcon2 = (ImageView) this.rootView.findViewById(R.id.iv_diurnal_indicator_down_2);

        // Both indicators start at a left padding of -100 px, the same value the animators produce
        // at 0.
        this.diurnalIndicatorUp.setPadding(-100, 0, 0, 0);
        this.diurnalIndicatorDown.setPadding(-100, 0, 0, 0);

        this.loadingIndicator = (ProgressBar) this.rootView.findViewById(R.id.loading_indicator);

        this.fullMonthWeekDayBar = (CalendarWeekDayBar) this.rootView.findViewById(R.id.calendar_full_month_weekday_bar);
        this.fullMonthShadowView = this.rootView.findViewById(R.id.v_shadow_below_full_month_weekday_bar);
        this.fullMonthPager = (CalendarMonthViewPager) this.rootView.findViewById(R.id.calendar_full_month_pager);
        // Clicking a month item does not switch this pager's month; the item click listener set
        // later handles the tap.
        this.fullMonthPager.setEnableClickMonthItemToSwitchMonth(false);

        // Left visible here. Once initialization runs, switchMode hides it in every mode except
        // full month.
        this.fullMonthPager.setVisibility(View.VISIBLE);

        this.calendarLayout = (CalendarLayout) this.rootView.findViewById(R.id.layout_calendar);
        this.calendarLayout.setWeekListOptEnabled(true);
        this.monthPager = (CalendarMonthViewPager) this.rootView.findViewById(R.id.calendar_month_pager);
        this.weekPager = (CalendarWeekViewPager) this.rootView.findViewById(R.id.calendar_week_pager);
        this.diurnalPager = (CalendarDiurnalViewPager) this.rootView.findViewById(R.id.calendar_day_events_pager);

        this.swipeRefreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swipe_layout_ding_list);
        // The swipe spinner starts at SWIPE_START and travels SWIPE_DISTANCE further when pulled.
        int refreshOffset = Dimens.SWIPE_START;
        this.swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_color1, R.color.swipe_refresh_color2,
                R.color.swipe_refresh_color1, R.color.swipe_refresh_color2);
        this.swipeRefreshLayout.setProgressViewOffset(refreshOffset, Dimens.SWIPE_DISTANCE + refreshOffset);
        // The listener is wrapped by CallbackWrapper together with the activity. Loading earlier
        // data is posted 200 ms after the pull.
        this.swipeRefreshLayout.setOnRefreshListener(CallbackWrapper.wrap(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MainThreadHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadBeforeData();
                    }
                }, 200L);
                CalendarLogger.log(false, "[ScheduleFragmentImpl]setOnRefreshListener onRefresh loadBeforeData.");
            }
        }, SwipeRefreshLayout.OnRefreshListener.class, getActivity()));
        this.listView = (ScrollControlListView) this.rootView.findViewById(R.id.calendar_list_view);
        this.listView.setOnScrollListViewListener(new ScrollControlListView.OnScrollListViewListener() {
            @Override
            public void onReachTheTopEdge() {
                // The header style follows whether the list sits at its very top edge.
                presenter.setHeaderViewStyle();
            }

            @Override
            public void onLeaveTheTopEdge() {
                presenter.resetHeaderViewStyle();
            }

            @Override
            public void onReachTheBottomEdge() {
                CalendarLogger.log(false, "[ScheduleFragmentImpl] reach the bottom edge of list view and loadAfterData.");
                // Reaching the bottom loads later events, which pairs with the swipe refresh
                // loading earlier ones.
                presenter.loadAfterData();
            }

            @Override
            public void onLeaveTheBottomEdge() {
            }
        });
        // The footer comes from DingInterface. When it is null, the list simply has no footer.
        this.listFooter = DingInterface.getInstance().createSolicitudeFooterView((Context) this.getActivity());
        if (null != this.listFooter) {
            this.listView.addFooterView(this.listFooter);
        }

        // Wraps the sticky day and weekday row; refreshDayAndWeekday sets or resets it as the list
        // scrolls.
        this.stickyLayout = new StickyDayWeekdayLayout(this.rootView.findViewById(R.id.day_and_weekday_stick_layout));

        // Up-indicator animation. Each pass lasts 1500 ms, and REVERSE with INFINITE runs 0→1→0
        // until hideIndicatorUp or onDestroy cancels it.
        this.indicatorUpAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.indicatorUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Padding slides the indicator from -100 px to 0. For example, a value of 0.25
                // gives (int)(-100 × 0.75) = -75.
                int padding = (int) (-100 * (1 - value));
                ScheduleFragmentImpl.this.diurnalIndicatorUp.setPadding(padding, 0, 0, 0);

                // Cross-fade: at value 0.1 icon1 has alpha 0.8 and icon2 has 0.2. At 0.5 icon1
                // reaches 0 and icon2 peaks at 1. At 1 icon1 is back at 1 and icon2 is back at 0.
                if (value < 0.5f) {
                    ScheduleFragmentImpl.this.diurnalIndicatorUpIcon1.setAlpha((1.0f - value * 2));
                    ScheduleFragmentImpl.this.diurnalIndicatorUpIcon2.setAlpha(value * 2);
                } else {
                    ScheduleFragmentImpl.this.diurnalIndicatorUpIcon1.setAlpha((value * 2 - 1.0f));
                    ScheduleFragmentImpl.this.diurnalIndicatorUpIcon2.setAlpha((2.0f - value * 2));
                }
            }
        });
        this.indicatorUpAnimator.setDuration(1500L);
        this.indicatorUpAnimator.setInterpolator(new CalendarInterpolator());
        this.indicatorUpAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.indicatorUpAnimator.setRepeatMode(ValueAnimator.REVERSE);

        // Same animation for the down indicator. The two animators are independent, so each side
        // can run alone.
        this.indicatorDownAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.indicatorDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int padding = (int) (-100 * (1 - value));
                ScheduleFragmentImpl.this.diurnalIndicatorDown.setPadding(padding, 0, 0, 0);

                if (value < 0.5f) {
                    ScheduleFragmentImpl.this.diurnalIndicatorDownIcon1.setAlpha((1.0f - value * 2));
                    ScheduleFragmentImpl.this.diurnalIndicatorDownIcon2.setAlpha(value * 2);
                } else {
                    ScheduleFragmentImpl.this.diurnalIndicatorDownIcon1.setAlpha((value * 2 - 1.0f));
                    ScheduleFragmentImpl.this.diurnalIndicatorDownIcon2.setAlpha((2.0f - value * 2));
                }
            }
        });
        this.indicatorDownAnimator.setDuration(1500);
        this.indicatorDownAnimator.setInterpolator(new CalendarInterpolator());
        this.indicatorDownAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.indicatorDownAnimator.setRepeatMode(ValueAnimator.REVERSE);

        // The custom week view is shown only in THREE_DIURNAL mode.
        this.customWeekView = (WeekView) this.rootView.findViewById(R.id.v_week_view);
        // At this point renderSkin finds no presenter yet and does nothing; onActivityCreated
        // creates the presenter later.
        if (this.isSupportSkin()) {
            this.renderSkin();
        }

        this.headerView.setOnNewScheduleHeaderViewClickListener(new NewScheduleHeaderView.OnNewScheduleHeaderViewClickListener() {
            @Override
            public void onBackClick() {
                ScheduleFragmentImpl.this.handleBackClick();
            }

            @Override
            public void onShowDrawerClick() {
                CalendarTracker.trackShowDrawerClick();
                // The drawer button toggles the drawer. Without a drawer manager, the tap is only
                // tracked.
                if (null == ScheduleFragmentImpl.this.drawerManager) {
                    return;
                }
                if (ScheduleFragmentImpl.this.drawerManager.isOpen()) {
                    ScheduleFragmentImpl.this.drawerManager.close();
                } else {
                    ScheduleFragmentImpl.this.drawerManager.open();
                }
            }
        });

        // listen for the weather setting guide being hidden
        NewScheduleHeaderView header = this.headerView;
        // The header's receiver for the weather-guide-hide broadcast is created and registered
        // here. onDestroy unregisters it and clears the field.
        header.weatherGuideReceiver = new NewScheduleHeaderView.WeatherGuideDoneReceiver(header);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workapp.calendar.weather_setting_guide_hide_action");
        LocalBroadcastManager.getInstance(header.context).registerReceiver(header.weatherGuideReceiver, filter);

        this.headerView.backView.setVisibility(this.showBack ? View.VISIBLE : View.GONE);

        // Delegate through which calendarLayout asks the fragment to change the day, mode or date,
        // and to show or hide the diurnal indicators.
        this.calendarLayout.setCalendarLayoutRequestDelegate(new CalendarLayout.CalendarLayoutRequestDelegate() {
            @Override
            public void changeToDay() {
                ScheduleFragmentImpl.this.view.changeToSelectedDay();
            }

            @Override
            public void changeToMonth() {
                // Expanding to month or collapsing to week only needs the visible header pager to
                // be redrawn.
                ScheduleFragmentImpl.this.view.refreshMonthAndWeekView();
            }

            @Override
            public void changeToWeek() {
                ScheduleFragmentImpl.this.view.refreshMonthAndWeekView();
            }

            @Override
            public void uiModeChange(EnumCalendarMode toMode) {
                // A mode change requested by the layout goes straight to switchMode.
                ScheduleFragmentImpl.this.switchMode(toMode);
            }

            @Override
            public void dateChange() {
                // With no current date there is nothing to reload. Otherwise the presenter reloads
                // the day pages or the list after its own delay.
                final Calendar curCal = ScheduleFragmentImpl.this.presenter.getCurCalendar();
                if (null == curCal) {
                    return;
                }
                ScheduleFragmentImpl.this.presenter.changeDiurnalOrListViewWithDelay();
            }

            @Override
            public void hideIndicatorUp() {
                // Cancel before hiding, so the loop stops updating a view that is gone.
                if (indicatorUpAnimator.isRunning()) {
                    indicatorUpAnimator.cancel();
                }
                diurnalIndicatorUp.setVisibility(View.GONE);
            }

            @Override
            public void showIndicatorUp() {
                // When the indicator is already visible, returning early keeps the running loop
                // from restarting at 0.
                if (diurnalIndicatorUp.getVisibility() == View.VISIBLE) {
                    return;
                }
                diurnalIndicatorUp.setVisibility(View.VISIBLE);
                indicatorUpAnimator.start();
            }

            @Override
            public void hideIndicatorDown() {
                if (indicatorDownAnimator.isRunning()) {
                    indicatorDownAnimator.cancel();
                }
                diurnalIndicatorDown.setVisibility(View.GONE);
            }

            @Override
            public void showIndicatorDown() {
                // Same early return as the up indicator, so a running down loop is not restarted.
                if (diurnalIndicatorDown.getVisibility() == View.VISIBLE) {
                    return;
                }
                diurnalIndicatorDown.setVisibility(View.VISIBLE);
                indicatorDownAnimator.start();
            }

            @Override
            public void moveCurrentTimeToCenterIfNeed() {
                // Centering on the current time is decided by the presenter.
                ScheduleFragmentImpl.this.presenter.moveCurrentTimeToCenterIfNeed();
            }
        });

        // Only tracks transitions between display modes; no UI changes here.
        this.calendarLayout.setCalendarLayoutListener(new CalendarLayoutListener() {
            @Override
            public void onMonthSelect(EnumCalendarDisplayMode oldMode, EnumCalendarDisplayMode newMode) {
                // Same-mode pairs and transitions into DAY_LIST track nothing; every other listed
                // pair tracks the new mode.
                switch (oldMode) {
                    case ALL_MONTH:
                        if (newMode == EnumCalendarDisplayMode.ALL_WEEK) {
                            CalendarTracker.trackSwitchToWeek();
                        } else if (newMode == EnumCalendarDisplayMode.DAY_DIURNAL) {
                            CalendarTracker.trackSwitchToDiurnal();
                        }
                        break;
                    case ALL_WEEK:
                        if (newMode == EnumCalendarDisplayMode.ALL_MONTH) {
                            CalendarTracker.trackSwitchToMonth();
                        } else if (newMode == EnumCalendarDisplayMode.DAY_DIURNAL) {
                            CalendarTracker.trackSwitchToDiurnal();
                        }
                        break;
                    case DAY_DIURNAL:
                        if (newMode == EnumCalendarDisplayMode.ALL_WEEK) {
                            CalendarTracker.trackSwitchToWeek();
                        } else if (newMode == EnumCalendarDisplayMode.ALL_MONTH) {
                            CalendarTracker.trackSwitchToMonth();
                        }
                        break;
                    case DAY_LIST:
                        if (newMode == EnumCalendarDisplayMode.ALL_WEEK) {
                            CalendarTracker.trackSwitchToWeek();
                        } else if (newMode == EnumCalendarDisplayMode.ALL_MONTH) {
                            CalendarTracker.trackSwitchToMonth();
                        } else if (newMode == EnumCalendarDisplayMode.DAY_DIURNAL) {
                            CalendarTracker.trackSwitchToDiurnal();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // While calendarLayout scrolls, the week title follows the start time.
        // refreshWeekTitleIndex turns the weekday-bar mask on when the week pager is visible, and
        // onScrollFinish clears both the title and the mask.
        this.calendarLayout.setCalendarScrollListener(new CalendarLayout.CalendarScrollListener() {
            @Override
            public void onScroll(long startTime) {
                // The mask is hidden at the start of a scroll; refreshWeekTitleIndex may turn it
                // back on right after.
                setDayForegroundVisible(false);

                ScheduleFragmentImpl.this.view.refreshWeekTitleIndex(startTime);
            }

            @Override
            public void onScrollChange(long startTime) {
                ScheduleFragmentImpl.this.view.refreshWeekTitleIndex(startTime);
            }

            @Override
            public void onScrollFinish(long startTime) {
                ScheduleFragmentImpl.this.hideWeekTitle();
            }
        });

        // Lets calendarLayout defer to the diurnal pager, which handles its own touches while it
        // is moving.
        this.calendarLayout.setCalendarLayoutDelegate(new CalendarLayout.CalendarLayoutDelegate() {
            @Override
            public boolean isSelfOnTouchEvent() {
                return ScheduleFragmentImpl.this.diurnalPager.isMoving();
            }

            @Override
            public boolean isDisableSlide() {
                // Sliding the layout is blocked on the shared-schedule page, and while the diurnal
                // pager is mid-scroll left or right, so one gesture does not drive both.
                boolean isScrollLeft = diurnalPager.isScrollLeft();
                boolean isScrollRight = diurnalPager.isScrollRight();
                boolean isInSharePage = ScheduleFragmentImpl.this.presenter.isInShareSchedulePage();

                if (isInSharePage || isScrollLeft || isScrollRight) {
                    CalendarLogger.log(false, "[ScheduleFragmentImpl] isDisableSlide ", String.valueOf(isScrollLeft), String.valueOf(isScrollRight));
                    return true;
                }
                return false;
            }
        });

        // Every selection, programmatic or not, tells the presenter the date with true, marking
        // the month pager as the source. Only user selections change the selected day.
        this.monthPager.setOnItemSelectListener(new CalendarBaseMonthViewPager.OnItemSelectListener() {
            @Override
            public void onItemSelect(final boolean byUser, final CalendarDate date) {
                CalendarLogger.log(false, "[ScheduleFragmentImpl] monthPager.setOnItemSelectListener byUser=", String.valueOf(byUser), ", date=", String.valueOf(date));
                ScheduleFragmentImpl.this.presenter.setIsNeedChangeMonthPager(date, true);
                if (!byUser) {
                    return;
                }
                ScheduleFragmentImpl.this.presenter.changeSelectDayByMonthItemDate(byUser, date);
            }
        });
        this.monthPager.setOnPageChangePreLoadListener(new CalendarBaseMonthViewPager.OnPageChangePreLoadListener() {
            @Override
            public void needPreLoad() {
                ScheduleFragmentImpl.this.presenter.preloadMaximumScreenNeedEventWithDelay(250L);
            }
        });


        // The week pager reports with false, so the presenter can tell which header pager moved.
        this.weekPager.setOnItemSelectListener(new CalendarBaseWeekViewPager.OnItemSelectListener() {
            @Override
            public void onItemSelect(final boolean byUser, final CalendarDate date) {
                ScheduleFragmentImpl.this.presenter.setIsNeedChangeMonthPager(date, false);
                if (!byUser) {
                    return;
                }
                ScheduleFragmentImpl.this.presenter.changeSelectDayByWeekItemDate(byUser, date);
            }
        });
        this.weekPager.setOnPageChangePreLoadListener(new CalendarBaseWeekViewPager.OnPageChangePreLoadListener() {
            @Override
            public void needPreLoad() {
                ScheduleFragmentImpl.this.presenter.preloadMaximumScreenNeedEventWithDelay(250L);
            }
        });
        // A full-month click is always passed on as a user selection.
        this.fullMonthPager.setOnItemClickListener(new CalendarBaseMonthViewPager.OnItemClickListener() {
            @Override
            public void onFullMonthItemClick(CalendarDate date, View v) {
                ScheduleFragmentImpl.this.presenter.setIsNeedChangeMonthPager(date, true);
                ScheduleFragmentImpl.this.presenter.changeSelectDayByMonthItemDate(true, date);
            }

            @Override
            public void onWeekItemClick(CalendarDate date) {
            }
        });
        this.fullMonthPager.setOnItemSelectListener(new CalendarBaseMonthViewPager.OnItemSelectListener() {
            @Override
            public void onItemSelect(boolean byUser, CalendarDate date) {
                CalendarLogger.log(false, "[ScheduleFragmentImpl] fullMonthPager setOnItemSelectListener byUser=", String.valueOf(byUser), ", date=", String.valueOf(date));
                ScheduleFragmentImpl.this.presenter.setIsNeedChangeMonthPager(date, true);
                if (!byUser) {
                    return;
                }
                ScheduleFragmentImpl.this.presenter.changeSelectDayByMonthItemDate(byUser, date);
            }
        });

        // One shared runnable debounces scrolling. Each onPageScrolled call removes the pending
        // post and schedules a new one, so events load 300 ms after the last scroll callback.
        final Runnable pageChangeRunnable = new Runnable() {
            @Override
            public void run() {
                presenter.loadMaximumScreenNeedEvent();
            }
        };
        this.fullMonthPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                CalendarBaseMonthViewPager pager = ScheduleFragmentImpl.this.fullMonthPager;
                // Pressed highlights are cleared on the child month views while swiping.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View childAt = pager.getChildAt(i);
                    if (childAt instanceof CalendarMonthView) {
                        ((CalendarMonthView) childAt).clearPressedState();
                    }
                }
                MainThreadHandler.getInstance().removeCallbacks(pageChangeRunnable);
                MainThreadHandler.getInstance().postDelayed(pageChangeRunnable, 300L);
            }
        });
        this.fullMonthPager.setOnPageChangePreLoadListener(new CalendarBaseMonthViewPager.OnPageChangePreLoadListener() {
            @Override
            public void needPreLoad() {
                ScheduleFragmentImpl.this.presenter.preloadMaximumScreenNeedEventWithDelay(250L);
            }
        });
        // Answers the diurnal pager's questions about the week strip. It counts as visible when
        // weekPager is, and hiding it means collapsing the layout to day.
        this.diurnalPager.setWeekViewVisibleDelegate(new CalendarDiurnalViewPager.WeekViewVisibleDelegate() {
            @Override
            public boolean isWeekViewVisible() {
                return ScheduleFragmentImpl.this.weekPager.getVisibility() == View.VISIBLE;
            }

            @Override
            public void setWeekViewGone() {
                ScheduleFragmentImpl.this.calendarLayout.switchToDay();
            }

            @Override
            public boolean isCalendarLayoutAnimExecuting() {
                // Lets the diurnal pager hold back while the header's expand or collapse animation
                // is running.
                return calendarLayout.isCalendarLayoutAnimExecuting();
            }
        });
        this.diurnalPager.setDayEventsDelegate(new CalendarDiurnalViewPager.DayEventsDelegate() {
            @Override
            public int getDiurnalScrollState() {
                // The pager's own last scroll state is handed back to it through the delegate.
                return ScheduleFragmentImpl.this.diurnalPager.getLastScrollState();
            }

            @Override
            public boolean isOnLongPress() {
                // Long-press state is owned by calendarLayout, not by the pager.
                return ScheduleFragmentImpl.this.calendarLayout.isOnLongPress();
            }

            @Override
            public int getViewLeftMargin() {
                // The left offset is read from the dimension resource each time it is asked for.
                return ScheduleFragmentImpl.this.getResources().getDimensionPixelOffset(R.dimen.ding_calendar_diurnal_view_left_padding);
            }
        });
        this.diurnalPager.setCalendarDayEventsListener(new CalendarDiurnalViewPager.CalendarDayEventsListener() {
            @Override
            public void onDayClick(Calendar selectedDay) {
                // Tapping a day in the diurnal pager collapses the header to day.
                ScheduleFragmentImpl.this.calendarLayout.switchToDay();
            }

            @Override
            public void onLongPress(Calendar selectedDay) {
            }

            @Override
            public void onEventClick(IEvent dingEvent, RectF clickRect) {
                // Event taps are passed with their on-screen rectangle so the presenter can act on
                // where the event was drawn.
                ScheduleFragmentImpl.this.presenter.onEventClick(dingEvent, clickRect);
            }

            @Override
            public void onMergeUserUrlClick(IEvent dingEvent) {
                ScheduleFragmentImpl.this.presenter.showMergeUserUrl(dingEvent);
            }

            @Override
            public void onHandleDragOnMoving() {
                // Drags inside the day pages are forwarded to calendarLayout.
                ScheduleFragmentImpl.this.calendarLayout.handleDragOnMoving();
            }
        });
        this.diurnalPager.setViewPagerOnShowViewChangeListener(new CalendarDiurnalViewPager.ViewPagerOnShowViewChangeListener() {
            @Override
            public void onShowViewChange(int position) {
                // Paging the diurnal pager changes the selected day by position.
                ScheduleFragmentImpl.this.presenter.changeSelectDayByDiurnalItemDate(position);
            }
        });
        this.diurnalPager.setOnAllDayEventsListener(new CalendarDiurnalViewPager.OnAllDayEventsListener() {
            @Override
            public void onClick(int index, int dayOfMonth) {
                // Taps on the spanning-days row pass the row index and day of month to the
                // presenter.
                presenter.onClickEventOfSpanningDays(index, dayOfMonth);
            }
        });

        this.diurnalPager.setViewPagerOnHour12Or24ChangeListener(new CalendarDiurnalViewPager.ViewPagerOnHour12Or24ChangeListener() {
            @Override
            public void onHour12Or24ChangeListener(boolean is24Hour) {
                // A 12/24-hour switch only reloads events; the is24Hour flag is not used here.
                presenter.loadMaximumScreenNeedEvent();
            }
        });

        this.diurnalPager.setRequestCreateListener(new CalendarDiurnalViewPager.RequestCreateListener() {
            @Override
            public void onRequestCreate(Calendar calendar) {
                // Creation requests from the day pages open the create screen for the requested
                // date through MailLoginRouter.
                MailLoginRouter.routeToCreateSchedule(ScheduleFragmentImpl.this.getActivity(), CalendarDate.of(calendar));
            }
        });

        this.diurnalIndicatorUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarTracker.trackIndicatorClick();
                // The up indicator passes false and the down indicator passes true to the
                // presenter.
                ScheduleFragmentImpl.this.presenter.getAdBackTimeMillis(false);
            }
        });
        this.diurnalIndicatorDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarTracker.trackIndicatorClick();
                ScheduleFragmentImpl.this.presenter.getAdBackTimeMillis(true);
            }
        });

        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose item is not an IEvent are not consumed, so their long click falls
                // through.
                Object object = eventAdapter.getItem(position);
                if (!(object instanceof IEvent)) {
                    return false;
                }
                IEvent calendarEvent = (IEvent) object;
                ScheduleFragmentImpl.this.presenter.longClickToShareSchedule(calendarEvent);
                return true;
            }
        });

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks before setup finishes are dropped.
                if (!viewCreated) {
                    return;
                }
                Object object = eventAdapter.getItem(position);
                if (!(object instanceof IEvent)) {
                    return;
                }
                // The row's position and current top offset are recorded with the presenter before
                // the click is handled.
                presenter.recordListViewScrollPosition(position, view.getTop());
                IEvent calendarEvent = (IEvent) object;
                presenter.onItemClick(calendarEvent, position);
            }
        });
        // The detector only observes flings, for tracking.
        this.gestureDetector = new GestureDetector(this.getContext(), new FlingGestureListener());

        this.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches reach the detector only so flings can be observed; FlingGestureListener
                // hands each fling back to the base class.
                return gestureDetector.onTouchEvent(event);
            }
        });
        return this.rootView;
    }

    /**
     * Creates the view and presenter pair, configures the floating menu, and posts the first
     * initialization. This is the first point at which the presenter exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.view = new ScheduleView();
        this.presenter = new ScheduleFragmentPresenter(this.view, getArguments());
        // On the shared-schedule page the header is hidden; the create button is hidden the same
        // way below.
        this.headerView.setVisibility(presenter.isInShareSchedulePage() ? View.GONE : View.VISIBLE);

        this.floatingMenuController = new FloatingMenuController(this.menuRootView);
        this.floatingMenuController.menuListener = new FloatingMenuListener() {
            @Override
            public void onCreateCalendar() {
                ScheduleFragmentImpl.this.createScheduleOnSelectedDay();
                CalendarTracker.trackCreateCalendarClick();
                // Creation from the multi-day view is tracked a second time under its own event.
                if (ScheduleFragmentImpl.this.view.isThreeDiurnalMode()) {
                    CalendarTracker.trackThreeDiurnalCreateClick();
                }
            }

            @Override
            public void onBackToday() {
                CalendarTracker.trackBackToday();
                // Back-to-today jumps the presenter to the current time.
                ScheduleFragmentImpl.this.presenter.changeToSelectedDay(ActivityUtils.getCurrentMillis());
            }

            @Override
            public void onCreateFlashMeeting() {
                ScheduleFragmentImpl.this.createFlashMeeting();
            }

            @Override
            public void onShowMenuOptionMenu() {
                // The status bar tint follows the panel only when the host is a BaseUIActivity.
                if (!(ScheduleFragmentImpl.this.getActivity() instanceof BaseUIActivity)) {
                    return;
                }
                ((BaseUIActivity) ScheduleFragmentImpl.this.getActivity()).setImmersiveStatusBarBackgroundColor(ResourceUtils.getColor(R.color.calendar_create_panel_bg_color));
            }

            @Override
            public void onCloseMenuOptionMenu() {
                if (!(ScheduleFragmentImpl.this.getActivity() instanceof BaseUIActivity)) {
                    return;
                }
                ((BaseUIActivity) ScheduleFragmentImpl.this.getActivity()).setImmersiveStatusBarBackgroundColor(ResourceUtils.getColor(R.color.ui_common_fg_color));
            }
        };
        FloatingMenuController menuController = this.floatingMenuController;
        // The controller's create and today buttons are looked up in its root view and wired here.
        // Each click listener is bound to this controller.
        menuController.createButton = (CalendarFloatingActionButton) menuController.rootView.findViewById(R.id.menu_create);
        menuController.createButton.setOnClickListener(new FloatingMenuController.CreateClickListener(menuController));
        menuController.todayButton = (CalendarFloatingActionButton) menuController.rootView.findViewById(R.id.menu_today);
        menuController.todayButton.setOnClickListener(new FloatingMenuController.TodayClickListener(menuController));
        // The menu starts enabled; setUserVisibleHint later enables or disables it to follow page
        // visibility.
        this.floatingMenuController.setMenuEnabled(true);
        boolean needShowCreateButton = !this.presenter.isInShareSchedulePage();
        this.floatingMenuController.createButton.setVisibility(needShowCreateButton ? View.VISIBLE : View.GONE);

        // The extra create panel exists only behind the create-menu switch. onBackPressed checks
        // the same switch before closing it.
        if (CalendarFeatureSwitch2.isCreateMenuEnabled()) {
            LayoutInflater layoutInflater = LayoutInflater.from(ScheduleFragmentImpl.this.getContext());
            View mCreateMenuRoot = layoutInflater.inflate(R.layout.calendar_float_action_panel_layout, null, false);
            createOptionMenuRoot.addView(mCreateMenuRoot);

            FloatingMenuController controller = this.floatingMenuController;
            controller.newCreateMenuRoot = ScheduleFragmentImpl.this.createOptionMenuRoot;
            // A null panel root only logs and leaves the panel buttons unwired.
            if (null == controller.newCreateMenuRoot) {
                CalendarLogger.log(false, "mNewCreateMenuRoot is null");
            } else {
                controller.newCreateMenuRoot.setOnClickListener(new FloatingMenuController.BackgroundClickListener(controller));
                controller.blurBackground = controller.newCreateMenuRoot.findViewById(R.id.float_menu_blur_bg);
                controller.floatingActionMenu = (FloatingActionMenu) controller.newCreateMenuRoot.findViewById(R.id.float_menu_container);
                controller.floatingActionMenu.setOnMenuButtonClickListener(new FloatingMenuController.MenuColumnClickListener(controller));
                controller.createCalendarButton = (CalendarFloatingActionButton) controller.newCreateMenuRoot.findViewById(R.id.menu_create_calendar);
                controller.createCalendarButton.setOnClickListener(new FloatingMenuController.NewEventClickListener(controller));
                controller.createFlashMeetingButton = (CalendarFloatingActionButton) controller.newCreateMenuRoot.findViewById(R.id.menu_create_flash_meeting);
                controller.createFlashMeetingButton.setOnClickListener(new FloatingMenuController.FlashMeetingClickListener(controller));
                controller.closeButton = (CalendarFloatingActionButton) controller.newCreateMenuRoot.findViewById(R.id.menu_close);
                controller.closeButton.setOnClickListener(new FloatingMenuController.CloseClickListener(controller));
            }
        }
        // Set before the post, so switchMode and setUserVisibleHint accept calls from here on.
        this.viewCreated = true;

        // Start initialization
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms later unless setUserVisibleHint already initialized or the fragment
                // was removed. presenter.init runs before switchMode, which calls the presenter's
                // adapter setup, and the intent is handled last on top of the chosen mode.
                if (ScheduleFragmentImpl.this.initialized || !ScheduleFragmentImpl.this.isAdded()) {
                    return;
                }
                ScheduleFragmentImpl.this.presenter.init();
                ScheduleFragmentImpl.this.switchMode(ScheduleFragmentImpl.this.calendarMode);
                ScheduleFragmentImpl.this.presenter.handleIntent();
                ScheduleFragmentImpl.this.initialized = true;
            }
        }, 300L);
    }

    /**
     * Implements the contract that the presenter drives. Most methods first return when the
     * fragment is no longer added, so late presenter callbacks do not touch a detached screen.
     */
    final class ScheduleView implements ScheduleFragmentContract.View {
        @Override
        public Fragment getFragment() {
            return ScheduleFragmentImpl.this;
        }

        @Override
        public Activity getActivity() {
            return ScheduleFragmentImpl.this.getActivity();
        }

        @Override
        public boolean isActive() {
            return ScheduleFragmentImpl.this.isAdded();
        }

        @Override
        public boolean isVisible() {
            // Visibility here means the fragment's user-visible hint, not a View visibility state.
            return ScheduleFragmentImpl.this.getUserVisibleHint();
        }

        @Override
        public void setMonthViewAdapter(ICalendarDayViewAdapter monthViewAdapter) {
            if (!this.isActive()) {
                return;
            }
            if (null != ScheduleFragmentImpl.this.monthPager) {
                ScheduleFragmentImpl.this.monthPager.setICalendarDayViewAdapter(monthViewAdapter);
                // After a new adapter, the pager is reset to the current date with the presenter's
                // week start day. The week and full-month setters below do the same.
                ScheduleFragmentImpl.this.monthPager.reset(CalendarDate.of(Calendar.getInstance()), ScheduleFragmentImpl.this.presenter.getCalendarOneWeekStartDay());
            }
        }

        @Override
        public void setWeekViewAdapter(ICalendarDayViewAdapter weekViewAdapter) {
            if (!this.isActive()) {
                return;
            }
            if (null != ScheduleFragmentImpl.this.weekPager) {
                ScheduleFragmentImpl.this.weekPager.setICalendarDayViewAdapter(weekViewAdapter);
                ScheduleFragmentImpl.this.weekPager.reset(CalendarDate.of(Calendar.getInstance()), ScheduleFragmentImpl.this.presenter.getCalendarOneWeekStartDay());
            }
        }

        @Override
        public void setFullMonthViewAdapter(ICalendarDayViewAdapter fullMonthViewAdapter) {
            if (!this.isActive()) {
                return;
            }
            if (null != ScheduleFragmentImpl.this.fullMonthPager) {
                ScheduleFragmentImpl.this.fullMonthPager.setICalendarDayViewAdapter(fullMonthViewAdapter);
                ScheduleFragmentImpl.this.fullMonthPager.reset(CalendarDate.of(Calendar.getInstance()), ScheduleFragmentImpl.this.presenter.getCalendarOneWeekStartDay());
            }
        }

        @Override
        public void setCalendarEventListAdapter(CalendarEventAdapter calendarEventAdapter) {
            if (!this.isActive()) {
                return;
            }
            if (null != ScheduleFragmentImpl.this.listView) {
                ScheduleFragmentImpl.this.listView.setAdapter(calendarEventAdapter);
                ScheduleFragmentImpl.this.eventAdapter = calendarEventAdapter;
                // A merge-select click only records the row's scroll position; the null check
                // skips calls without a row view.
                ScheduleFragmentImpl.this.eventAdapter.customClickListener = new CalendarEventAdapter.CustomClickListener() {
                    @Override
                    public void onMergeSelectClick(int position, View view) {
                        if (view != null) {
                            presenter.recordListViewScrollPosition(position, view.getTop());
                        }
                    }
                };
            }
        }

        @Override
        public void initCalendarDiurnalViewPager(Calendar startCalendar) {
            if (!this.isActive()) {
                return;
            }
            if (startCalendar == null) {
                return;
            }

            // Only the first call configures the pager. Later switches back to diurnal keep its
            // start date and pages.
            if (ScheduleFragmentImpl.this.diurnalPager.initialized) {
                return;
            }
            CalendarDiurnalViewPager pager = ScheduleFragmentImpl.this.diurnalPager;
            if (!pager.initialized) {
                pager.initialized = true;
                pager.startCalendar = startCalendar == null ? Calendar.getInstance() : startCalendar;
                // Adds page-change tracking and an offscreen limit of 0, then starts at
                // initialPosition, which the position math in changeDiurnalViewPager treats as
                // startCalendar's day.
                pager.addOnPageChangeListener(new CalendarDiurnalViewPager.PageChangeTracker(pager));
                pager.setOffscreenPageLimit(0);
                pager.setInitialPosition(pager.initialPosition);
            }
        }

        @Override
        public void showProgressBar() {
            if (!this.isActive()) {
                return;
            }
            if (ScheduleFragmentImpl.this.loadingIndicator != null) {
                ScheduleFragmentImpl.this.loadingIndicator.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void dismissProgressBar() {
            if (!this.isActive()) {
                return;
            }
            if (ScheduleFragmentImpl.this.loadingIndicator != null) {
                ScheduleFragmentImpl.this.loadingIndicator.setVisibility(View.GONE);
            }
        }

        @Override
        public int getFullMonthViewHeight() {
            // The full-month grid height is what remains of the root view after the weekday bar
            // and the indicator, e.g. 1600 − 80 − 40 = 1480 px. Before layout the root height is
            // 0, so the result is negative.
            return ScheduleFragmentImpl.this.rootView.getHeight() - ResourceUtils.getDimen(R.dimen.ding_calendar_full_month_weekday_bar_height) - ResourceUtils.getDimen(R.dimen.ding_calendar_full_month_indicator_height);
        }

        @Override
        public View getFullMonthViewPager() {
            return ScheduleFragmentImpl.this.fullMonthPager;
        }

        @Override
        public void changeToSelectedDay() {
            if (!this.isActive()) {
                return;
            }
            // use removeCallbacks before postDelayed to avoid unnecessary Messages generate.
            MainThreadHandler.getInstance().removeCallbacks(refreshRunnable);
            // The 100 ms delay gathers calls from several listeners in the same gesture into one
            // run of refreshRunnable.
            MainThreadHandler.getInstance().postDelayed(refreshRunnable, 100L);
        }

        @Override
        public void changeDiurnalViewPager() {
            if (!this.isActive()) {
                return;
            }
            if (null == ScheduleFragmentImpl.this.presenter) {
                return;
            }
            final Calendar curCal = ScheduleFragmentImpl.this.presenter.getCurCalendar();
            if (null == curCal) {
                return;
            }
            if (null != ScheduleFragmentImpl.this.diurnalPager && this.isDiurnalMode()) {
                CalendarDiurnalViewPager pager = ScheduleFragmentImpl.this.diurnalPager;
                if (null != curCal) {
                    // initialPosition stands for startCalendar's day, so the target page is
                    // initialPosition plus the whole days between the two day starts. For example,
                    // with initialPosition 500 and a current day three days after the start, the
                    // target is 503.
                    int dayOffset = (int) ((CalendarTimeUtils.toDayStartMillis(curCal.getTimeInMillis())
                            - CalendarTimeUtils.toDayStartMillis(pager.startCalendar.getTimeInMillis())) / 86400000L);
                    int targetPosition = pager.initialPosition + dayOffset;
                    int positionDelta = targetPosition - pager.currentPosition;
                    // No move is needed when the pager already shows the target page.
                    if (positionDelta != 0) {
                        // nearby pages scroll smoothly, distant ones jump
                        if (positionDelta > -3 && positionDelta < 3) {
                            // Deltas from -2 to 2 animate, e.g. page 503 to 505. Moving from 503
                            // to 510 goes through setInitialPosition instead.
                            pager.setCurrentItem(targetPosition, true);
                        } else {
                            pager.setInitialPosition(targetPosition);
                        }
                    }
                }
                // The refresh is posted so that it runs after the pager has handled the position
                // change.
                ScheduleFragmentImpl.this.diurnalPager.post(new Runnable() {
                    @Override
                    public void run() {
                        ScheduleFragmentImpl.this.diurnalPager.refresh();
                    }
                });
            }
        }

        @Override
        public void refreshDate(long milliseconds) {
            if (!this.isActive()) {
                return;
            }
            // The selected date is also stored in SelectedDateHolder for other readers.
            SelectedDateHolder.setSelectedDate(milliseconds);
            CalendarTimeUtils.isSameDay(milliseconds);

            if (null != ScheduleFragmentImpl.this.headerView) {
                ScheduleFragmentImpl.this.headerView.dateText.setText(DateUtil.formatHeaderDate(milliseconds));
            }

            if (null == floatingMenuController) {
                return;
            }

            FloatingMenuController controller = floatingMenuController;
            // The today button appears only when the date is not today. A later date gets
            // icon_left and an earlier one icon_right; today hides the button.
            if (!CalendarTimeUtils.isSameDay(milliseconds)) {
                if (milliseconds > CalendarTimeUtils.getTodayMillis()) {
                    controller.todayButton.setVisibility(View.VISIBLE);
                    controller.todayButton.setImageDrawable(FloatingMenuController.createIconDrawable(R.string.icon_left));
                    return;
                }
                if (milliseconds < CalendarTimeUtils.getTodayMillis()) {
                    controller.todayButton.setVisibility(View.VISIBLE);
                    controller.todayButton.setImageDrawable(FloatingMenuController.createIconDrawable(R.string.icon_right));
                    return;
                }
            }
            controller.todayButton.setVisibility(View.GONE);
        }

        @Override
        public void refreshWeekTitleIndex(long milliseconds) {
            if (!this.isActive()) {
                return;
            }
            // Formats the scroll time as a month-only label, with no year, no day and an
            // abbreviated month.
            String weekTitleStr = DateUtils.formatDateTime(this.getActivity(), milliseconds, DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NO_MONTH_DAY
                    | DateUtils.FORMAT_ABBREV_MONTH);
            ScheduleFragmentImpl.this.calendarLayout.setWeekTitle(weekTitleStr, true);

            // The weekday-bar mask appears only while the week strip is the visible header.
            if (weekPager.getVisibility() == View.VISIBLE) {
                setDayForegroundVisible(true);
            }
        }

        /**
         * Called as list rows scroll by. It decides whether the sticky day row follows this event
         * and which events the adapter holds as topEvent and bottomEvent.
         */
        @Override
        public void refreshDayAndWeekday(IEvent dingEvent, boolean isClockShift) {
            if (!this.isActive()) {
                return;
            }
            // The sticky row resets for folder, mail and task items, for an item that is both
            // first and last, for a first item when isClockShift is true, and for a last item when
            // it is false. Every other case pins this event.
            if (isSpecialEvent(dingEvent) || dingEvent.isFirstItem() && dingEvent.isLastItem()
                    || dingEvent.isFirstItem() && isClockShift
                    || dingEvent.isLastItem() && !isClockShift) {
                ScheduleFragmentImpl.this.stickyLayout.reset();
            } else {
                ScheduleFragmentImpl.this.stickyLayout.setEvent(dingEvent);
            }

            IEvent tempTopEvent = null;
            IEvent tempBottomEvent = null;

            // A last-but-not-first item becomes topEvent whatever isClockShift is. A
            // first-but-not-last item becomes bottomEvent only when isClockShift is false. Special
            // items and items that are both first and last set neither marker, which clears both.
            if (!isSpecialEvent(dingEvent)) {
                if (dingEvent.isLastItem() && !dingEvent.isFirstItem()) {
                    tempTopEvent = dingEvent;
                }

                if (dingEvent.isFirstItem() && !dingEvent.isLastItem() && !isClockShift) {
                    tempBottomEvent = dingEvent;
                }
            }

            CalendarEventAdapter eventAdapter = ScheduleFragmentImpl.this.eventAdapter;
            IEvent nowTopEvent = tempTopEvent;
            IEvent nowBottomEvent = tempBottomEvent;
            IEvent beforeTopEvent = eventAdapter.topEvent;
            IEvent beforeBottomEvent = eventAdapter.bottomEvent;

            eventAdapter.topEvent = nowTopEvent;
            eventAdapter.bottomEvent = nowBottomEvent;

            // Reference comparison: the adapter is redrawn only when a marker object changes.
            // Scrolling where both markers stay the same skips notifyDataSetChanged.
            final boolean isTopChange = (nowTopEvent != beforeTopEvent);
            final boolean isBottomChange = (nowBottomEvent != beforeBottomEvent);
            if (isTopChange || isBottomChange) {
                eventAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Folder, mail and task entries never drive the sticky row or the markers.
         */
        private boolean isSpecialEvent(IEvent dingEvent) {
            return dingEvent instanceof ScheduleFolderEvent || dingEvent instanceof ScheduleMailEvent
                    || dingEvent instanceof ScheduleTaskEvent;
        }

        @Override
        public void refreshMonthAndWeekView() {
            if (!this.isActive()) {
                return;
            }
            // Only the header pager that is currently visible is refreshed, month first; other
            // modes have no such header.
            if (this.isListMode() || this.isDiurnalMode()) {
                if (null != ScheduleFragmentImpl.this.monthPager && ScheduleFragmentImpl.this.monthPager.getVisibility() == View.VISIBLE) {
                    ScheduleFragmentImpl.this.monthPager.refresh(CalendarBaseMonthViewPager.REFRESH_MODE.CURRENT_PAGE);
                } else if (null != ScheduleFragmentImpl.this.weekPager && ScheduleFragmentImpl.this.weekPager.getVisibility() == View.VISIBLE) {
                    ScheduleFragmentImpl.this.weekPager.refresh(CalendarWeekViewPager.REFRESH_MODE.CURRENT_PAGE);
                }
            }
        }

        @Override
        public void refreshFullMonthView() {
            if (!this.isActive()) {
                return;
            }
            // The full-month pager is refreshed only in full-month mode and while it is visible.
            if (this.isFullMonthMode()) {
                if (null != ScheduleFragmentImpl.this.fullMonthPager && ScheduleFragmentImpl.this.fullMonthPager.getVisibility() == View.VISIBLE) {
                    ScheduleFragmentImpl.this.fullMonthPager.refresh(CalendarBaseMonthViewPager.REFRESH_MODE.CURRENT_PAGE);
                }
            }
        }

        @Override
        public void refreshDiurnalView() {
            if (!this.isActive()) {
                return;
            }
            // Day pages are redrawn only in diurnal mode.
            if (null != ScheduleFragmentImpl.this.diurnalPager && this.isDiurnalMode()) {
                ScheduleFragmentImpl.this.diurnalPager.refresh();
            }
        }

        @Override
        public void refreshCustomWeekView() {
            if (!this.isActive()) {
                return;
            }
            // postInvalidate only redraws; the data comes through the adapter set in
            // setCustomWeekViewAdapter.
            ScheduleFragmentImpl.this.customWeekView.postInvalidate();
        }

        @Override
        public void setCustomWeekViewAdapter(WeekViewAdapter weekViewAdapter) {
            if (!this.isActive()) {
                return;
            }
            // A null adapter leaves the current one in place.
            if (null == weekViewAdapter) {
                return;
            }
            ScheduleFragmentImpl.this.customWeekView.setAdapter(weekViewAdapter);
        }

        @Override
        public void changeToSelectedDayForCustomWeekView(Calendar selectedSelectedCalendar) {
            if (!this.isActive()) {
                return;
            }
            ScheduleFragmentImpl.this.customWeekView.goToDate(selectedSelectedCalendar);
        }

        @Override
        public void showCalendarShareRiskDialog(final CalendarShareRiskInfo riskInfo) {
            if (!this.isActive()) {
                return;
            }

            // The dialog needs a message, a detail URL and at least one user. If any is missing,
            // nothing is shown.
            if (null == riskInfo || TextUtils.isEmpty(riskInfo.message) || TextUtils.isEmpty(riskInfo.detailUrl)
                    || CollectionUtils.isEmpty(riskInfo.users)) {
                return;
            }

            if (null == ScheduleFragmentImpl.this.riskDialog) {
                // Built with the fragment manager and made non-cancelable below, so the user must
                // pick one of the two buttons.
                ScheduleFragmentImpl.this.riskDialog = new DtAlertDialogFragment.Builder(this.getActivity(), ScheduleFragmentImpl.this.getFragmentManager());
                ScheduleFragmentImpl.this.riskDialog.setTitle(ResourceUtils.getString(R.string.dt_calendar_security_remind_title));
                ScheduleFragmentImpl.this.riskDialog.setMessage(riskInfo.message);
                ScheduleFragmentImpl.this.riskDialog.setPositiveButton(ResourceUtils.getString(R.string.dt_calendar_security_remind_see_more), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CalendarLogger.log(false, "[ScheduleListActivity] createCalendarShareRiskDialog see more.");
                        CalendarTracker.trackShareRiskSeeMoreClick();

                        final Activity activity = ScheduleView.this.getActivity();
                        final String seeMoreUrl = riskInfo.detailUrl;

                        if (null == activity) {
                            return;
                        }
                        // See-more opens riskInfo.detailUrl through the main module's navigator.
                        // The activity is read again at click time because it may be gone by then.
                        MainModuleInterface.getInstance().navigate(DingTalkRouter.toRouteContext(activity), (Uri.parse(seeMoreUrl)), (Bundle) null);
                    }
                });
                ScheduleFragmentImpl.this.riskDialog.setNegativeButton(ResourceUtils.getString(R.string.dt_calendar_security_remind_click_to_lift), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CalendarLogger.log(false, "[ScheduleListActivity] createCalendarShareRiskDialog to to lift.");
                        CalendarTracker.trackShareRiskLiftClick();
                        // Lifting stops sharing with the users named in the risk info that built
                        // the dialog.
                        ScheduleFragmentImpl.this.presenter.stopCalendarShareToUsers(riskInfo.users);
                    }
                });
                ScheduleFragmentImpl.this.riskDialog.setCancelable(false);
                ScheduleFragmentImpl.this.riskDialog.show();
            } else {
                // The existing dialog is shown again only when it is not already on screen.
                if (!ScheduleFragmentImpl.this.riskDialog.isShowing()) {
                    ScheduleFragmentImpl.this.riskDialog.show();
                }
            }
        }

        @Override
        public void refreshOneWeekStartDay(EnumCalendarOneWeekStartDay calendarOneWeekStartDay) {
            if (!this.isActive()) {
                return;
            }
            // All three pagers restart at the presenter's current date with the new week start,
            // and both weekday bars are relabelled.
            final CalendarDate todayCalendarDate = CalendarDate.of(ScheduleFragmentImpl.this.presenter.getCurCalendar());
            ScheduleFragmentImpl.this.weekDayBar.setOneWeekStartDay(calendarOneWeekStartDay);
            if (null != ScheduleFragmentImpl.this.monthPager) {
                ScheduleFragmentImpl.this.monthPager.reset(todayCalendarDate, calendarOneWeekStartDay);
            }
            if (null != ScheduleFragmentImpl.this.weekPager) {
                ScheduleFragmentImpl.this.weekPager.reset(todayCalendarDate, calendarOneWeekStartDay);
            }

            ScheduleFragmentImpl.this.fullMonthWeekDayBar.setOneWeekStartDay(calendarOneWeekStartDay);
            if (null != ScheduleFragmentImpl.this.fullMonthPager) {
                ScheduleFragmentImpl.this.fullMonthPager.reset(todayCalendarDate, calendarOneWeekStartDay);
            }
        }

        @Override
        public void refreshListFooter() {
            if (!this.isActive()) {
                return;
            }
            if (null != ScheduleFragmentImpl.this.listFooter) {
                // The footer refreshes itself; a null footer is skipped.
                ScheduleFragmentImpl.this.listFooter.refresh();
            }
        }

        @Override
        public void scrollListViewToPosition(final int position, int offsetTop) {
            if (!this.isActive()) {
                return;
            }
            if (null == ScheduleFragmentImpl.this.listView || null == ScheduleFragmentImpl.this.eventAdapter) {
                return;
            }
            // Positions are adapter-relative, so the header rows are added before indexing the
            // list. Out-of-range targets are ignored; for example, 2 headers and 10 items allow
            // targets up to 11.
            final int target = position + ScheduleFragmentImpl.this.listView.getHeaderViewsCount();
            if (target >= (ScheduleFragmentImpl.this.eventAdapter.getCount() + ScheduleFragmentImpl.this.listView.getHeaderViewsCount())) {
                return;
            }

            final int first = ScheduleFragmentImpl.this.listView.getFirstVisiblePosition();
            final int last = ScheduleFragmentImpl.this.listView.getLastVisiblePosition();

            // Off-screen targets jump directly. Visible ones scroll smoothly to the offset, and a
            // setSelection 300 ms later places the row at the top.
            if (target < first || target > last) {
                ScheduleFragmentImpl.this.listView.setSelection(target);
            } else {
                ScheduleFragmentImpl.this.listView.smoothScrollToPositionFromTop(target, offsetTop);
                ScheduleFragmentImpl.this.listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScheduleFragmentImpl.this.listView.setSelection(target);
                    }
                }, 300L);
            }
        }

        @Override
        public boolean isDiurnalMode() {
            // These mode checks read the fragment's calendarMode field, not the argument passed to
            // switchMode.
            return (calendarMode == EnumCalendarMode.DIURNAL);
        }

        @Override
        public boolean isThreeDiurnalMode() {
            return (calendarMode == EnumCalendarMode.THREE_DIURNAL);
        }

        @Override
        public boolean isListMode() {
            return (calendarMode == EnumCalendarMode.LIST);
        }

        @Override
        public boolean isFullMonthMode() {
            return (calendarMode == EnumCalendarMode.FULL_MONTH);
        }

        @Override
        public void refreshCalendarDrawerAliMailFolders() {
            // Asks the sync manager singleton to reload mail folders; this method touches no view.
            CalendarSyncManager.getInstance().reloadMailFolders();
        }

    }

    /**
     * Shows one mode's views and hides the others, asks the presenter to set up that mode's
     * adapters, then re-syncs the selected date and requests a refresh. Ignored until viewCreated
     * is true.
     */
    public final void switchMode(EnumCalendarMode calendarMode) {
        if (!this.viewCreated) {
            return;
        }
        // Diurnal mode shows the header pagers and the day pages and hides the list. The diurnal
        // pager is initialized on first entry with the current date.
        if (calendarMode == EnumCalendarMode.DIURNAL) {
            this.fullMonthWeekDayBar.setVisibility(View.GONE);
            this.fullMonthShadowView.setVisibility(View.GONE);
            this.fullMonthPager.setVisibility(View.GONE);

            this.weekDayBar.setVisibility(View.VISIBLE);
            this.calendarLayout.setVisibility(View.VISIBLE);

            this.customWeekView.setVisibility((View.GONE));

            this.swipeRefreshLayout.setVisibility(View.GONE);
            this.diurnalPager.setVisibility(View.VISIBLE);

            this.presenter.initHeaderWeekAndMonthViewAdapter();
            this.view.initCalendarDiurnalViewPager(this.presenter.getCurCalendar());

        } else if (calendarMode == EnumCalendarMode.LIST) {
            // List mode shows the header pagers and the swipe list. The diurnal indicators are
            // hidden because their pager is gone.
            this.fullMonthWeekDayBar.setVisibility(View.GONE);
            this.fullMonthShadowView.setVisibility(View.GONE);
            this.fullMonthPager.setVisibility(View.GONE);

            this.weekDayBar.setVisibility(View.VISIBLE);
            this.calendarLayout.setVisibility(View.VISIBLE);

            this.customWeekView.setVisibility((View.GONE));

            this.swipeRefreshLayout.setVisibility(View.VISIBLE);
            this.diurnalPager.setVisibility(View.GONE);

            this.diurnalIndicatorUp.setVisibility(View.GONE);
            this.diurnalIndicatorDown.setVisibility(View.GONE);

            this.presenter.initHeaderWeekAndMonthViewAdapter();
            this.presenter.initListCalendarEventAdapter();
        } else if (calendarMode == EnumCalendarMode.THREE_DIURNAL) {
            // Multi-day mode shows the custom week view, and weekDayBar and calendarLayout are
            // hidden with their pagers.
            this.customWeekView.setVisibility((View.VISIBLE));

            this.fullMonthWeekDayBar.setVisibility(View.GONE);
            this.fullMonthShadowView.setVisibility(View.GONE);
            this.fullMonthPager.setVisibility(View.GONE);

            this.weekDayBar.setVisibility(View.GONE);
            this.calendarLayout.setVisibility(View.GONE);

            this.swipeRefreshLayout.setVisibility(View.GONE);
            this.diurnalPager.setVisibility(View.GONE);

            this.presenter.initCustomWeekViewAdapter();
        } else {
            // Any other mode is treated as full month. It shows the full-month bar, shadow and
            // pager, and hides weekDayBar, calendarLayout and the custom week view.
            this.fullMonthWeekDayBar.setVisibility(View.VISIBLE);
            this.fullMonthShadowView.setVisibility(View.VISIBLE);
            this.fullMonthPager.setVisibility(View.VISIBLE);

            this.weekDayBar.setVisibility(View.GONE);
            this.calendarLayout.setVisibility(View.GONE);

            this.customWeekView.setVisibility((View.GONE));

            this.presenter.initFullMonthCalendarDayViewAdapter();
        }
        // Every mode ends by re-syncing the date through the debounced runnable and forcing a
        // refresh.
        this.view.changeToSelectedDay();
        this.presenter.requestRefresh(true);
    }

    /**
     * Consumes the back press for the first open overlay, in this order: drawer, full-month detail
     * popup, create panel, then the diurnal create indicator. Otherwise it returns false so the
     * host handles it. Tips are marked hidden on every press that gets past the first two checks.
     */
    @Override
    public final boolean onBackPressed() {
        if (null != drawerManager && drawerManager.isOpen()) {
            drawerManager.close();
            return true;
        }

        if (FullMonthCalendarDetailPopupWindowManager.Companion.getInstance().isShowing()) {
            FullMonthCalendarDetailPopupWindowManager.Companion.getInstance().dismiss();
            return true;
        }

        TipsManager tipsManager = TipsManager.getInstance();
        tipsManager.setCreateTipsShowing(false);
        tipsManager.setSwitchModeTipsShowing(false);
        tipsManager.setFolderTipsShowing(false);
        tipsManager.setWeatherTipsShowing(false);

        if (CalendarFeatureSwitch2.isCreateMenuEnabled()) {
            FloatingMenuController controller = this.floatingMenuController;
            // The panel counts as open only while its root view is visible; closing it re-enables
            // the floating menu.
            if (null != controller && null != controller.newCreateMenuRoot
                    && controller.newCreateMenuRoot.getVisibility() == View.VISIBLE) {
                this.floatingMenuController.setCreateMenuShowing(false);
                this.floatingMenuController.setMenuEnabled(true);
                return true;
            }
        }

        CalendarDiurnalViewPager pager = this.diurnalPager;
        if (null != pager) {
            // Looks up the current page's view by position. A position missing from the map yields
            // null and is skipped.
            CalendarDiurnalView currentView = pager.diurnalViews.get(pager.currentPosition);
            if (null != currentView && currentView.isCreateIndicatorShowing()) {
                currentView.setCreateIndicatorShowing(false);
                return true;
            }
        }

        return false;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // New intents are forwarded only once the presenter exists; the extras bundle is all it
        // receives.
        if (null != this.presenter && null != intent) {
            presenter.onNewIntent(intent.getExtras());
        }
    }

    @Override
    public final long getSelectedTimeMillis() {
        // Falls back to the current time until the presenter has a date.
        if (null == this.presenter || this.presenter.getCurCalendar() == null) {
            return ActivityUtils.getCurrentMillis();
        }
        return this.presenter.getCurCalendar().getTimeInMillis();
    }


    /**
     * Does most of the work when the page becomes visible: first-time init if the delayed post has
     * not run yet, tracking, refresh, a language check, a folder check and event preloading.
     * Losing visibility dismisses the full-month detail popup, and the floating menu is enabled
     * only while visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.viewCreated) {
            // Same init sequence as the delayed post; the shared initialized flag keeps it to a
            // single run.
            if (!this.initialized) {
                this.presenter.init();
                this.switchMode(this.calendarMode);
                this.presenter.handleIntent();
                this.initialized = true;
            }
            this.trackModeEntry();
            this.refreshWhenVisible();

            String currentLanguage = ActivityUtils.getLanguage();
            // The stored language defaults to the current one, so a missing preference never
            // counts as a change.
            String preLoadRpcLanguage = PreferenceHelper.getString("pref_key_calendar_current_language", currentLanguage);
            CalendarLogger.log(false, "[ScheduleFragmentImpl]isLocalLanguageChanged currentLanguage=", currentLanguage, ", preLoadRpcLanguage=", preLoadRpcLanguage);
            if (!TextUtils.equals(currentLanguage, preLoadRpcLanguage)) {
                CalendarLogger.log(false, "[ScheduleFragmentImpl] local language changed.");
                // A language change reloads mail folders, folders, folder settings and the other
                // folders. otherFolders is cleared first, so entries loaded under the previous
                // language are not kept.
                CalendarSyncManager syncManager = CalendarSyncManager.getInstance();
                CalendarLogger.log(false, "[ScheduleDrawerContainerDataManager] reloadAllFolderSetting");
                syncManager.reloadMailFolders();
                syncManager.reloadFolders(true);
                syncManager.reloadFolderSettings();
                CalendarLogger.log(false, "[ScheduleDrawerContainerDataManager] reloadOtherFolderSetting");
                syncManager.otherFolders.clear();
                syncManager.reloadOtherFolders();
            }

            CalendarPrefetchManager prefetchManager = CalendarPrefetchManager.getInstance();
            // Shows the default-folder dialog when no recent selected folder exists. A null result
            // counts as false through NumberParser, and the dialog is posted to the main thread
            // because the callback comes from a task submitted to the data loader.
            SingleCallback recentFolderCallback = new SingleCallback() {
                @Override
                public void onResult(Object object) {
                    Boolean result = (Boolean) object;
                    boolean isHasRecentSelectedFolder = NumberParser.getBooleanOrDefault(result, false);
                    if (!isHasRecentSelectedFolder) {
                        MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ScheduleFragmentImpl.this.showFolderDefaultSelectedDialog();
                            }
                        });
                    }
                }
            };
            String prefetchKey = CalendarPrefetchManager.getRecentSelectedFolderKey();
            CalendarDataLoader.getInstance().submit(new CalendarPrefetchManager.RecentFolderCheckTask(prefetchManager, prefetchKey, recentFolderCallback));
            // Preloads events for the minimum screen of the current mode, then loads all events
            // for the current date.
            presenter.preloadMinimumScreenNeedEvent(calendarMode, CalendarDate.of(presenter.getCurCalendar()));
            presenter.loadAllEvent(CalendarDate.of(presenter.getCurCalendar()));

            presenter.tryUploadReportData();
        }

        if (!isVisibleToUser && FullMonthCalendarDetailPopupWindowManager.Companion.getInstance().isShowing()) {
            FullMonthCalendarDetailPopupWindowManager.Companion.getInstance().dismiss();
        }

        // The controller is null before onActivityCreated; such calls skip the menu update.
        if (null != this.floatingMenuController) {
            this.floatingMenuController.setMenuEnabled(isVisibleToUser);
        }
    }


    /**
     * Coming back to the foreground refreshes and tracks again, but only once initialized and
     * visible. First-time work is left to setUserVisibleHint and the delayed post.
     */
    @Override
    public void onStart() {
        if (this.initialized && getUserVisibleHint()) {
            refreshWhenVisible();
            trackModeEntry();
        }
        super.onStart();
    }

    /**
     * Starts an event sync on the loader's executor, syncs mail events and folders, updates the
     * header date and today button, then asks for a refresh. The presenter and view must already
     * exist.
     */
    private void refreshWhenVisible() {
        CalendarLogger.log(false, "[ScheduleFragmentImpl] refreshWhenVisible.");
        CalendarDataLoader dataLoader = CalendarDataLoader.getInstance();
        dataLoader.executor.execute(new CalendarDataLoader.SyncEventsTask(dataLoader));
        presenter.syncMailEvents();
        presenter.syncMailFolders();
        final Calendar currentCalendar = presenter.getCurCalendar();
        // Without a current date, the header shows the current time.
        long selectedTimeMillis = currentCalendar == null ? System.currentTimeMillis() : currentCalendar.getTimeInMillis();
        view.refreshDate(selectedTimeMillis);
        presenter.requestRefresh(true);
    }

    /**
     * Tracks the entry mode from the fragment field. Any mode other than the three named ones
     * counts as full month.
     */
    private void trackModeEntry() {
        if (this.calendarMode == EnumCalendarMode.DIURNAL) {
            CalendarTracker.trackDiurnalModeEntry();
        } else if (this.calendarMode == EnumCalendarMode.LIST) {
            CalendarTracker.trackListModeEntry();
        } else if (this.calendarMode == EnumCalendarMode.THREE_DIURNAL) {
            CalendarTracker.trackThreeDiurnalModeEntry();
        } else {
            CalendarTracker.trackFullMonthModeEntry();
        }
    }

    /**
     * Releases what the fragment registered with long-lived objects: the drawer's receiver and
     * listeners, the header's weather receiver, pending diurnal update runnables, the presenter,
     * both animators and the page-switch listener.
     */
    @Override
    public void onDestroy() {
        CalendarDrawerManager drawer = this.drawerManager;
        if (null != drawer) {
            CalendarSyncManager syncManager = CalendarSyncManager.getInstance();
            CalendarPrefetchManager prefetchManager = CalendarPrefetchManager.getInstance();
            OnFolderDataChangeListener folderListener = syncManager.folderDataChangeListener;
            // Removes the sync manager's folder listener from the prefetch manager and clears the
            // drawer callback before unregistering the drawer receiver.
            prefetchManager.folderDataChangeListeners.remove(folderListener);
            CalendarSyncManager.getInstance().drawerCallback = null;
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).unregisterReceiver(drawer.drawerReceiver);
            this.drawerManager = null;
        }
        NewScheduleHeaderView header = this.headerView;
        if (null != header && null != header.weatherGuideReceiver) {
            LocalBroadcastManager.getInstance(header.context).unregisterReceiver(header.weatherGuideReceiver);
            header.weatherGuideReceiver = null;
        }
        if (null != this.diurnalPager) {
            // Removes the pending update runnable of every cached diurnal page from the main
            // handler, so none of them runs after destroy.
            for (Map.Entry<Integer, CalendarDiurnalView> entry : this.diurnalPager.diurnalViews.entrySet()) {
                if (null != entry && null != entry.getValue()) {
                    CalendarDiurnalView calendarDiurnalView = entry.getValue();
                    MainHandler.getInstance().removeCallbacks(calendarDiurnalView.updateRunnable);
                }
            }
        }

        if (null != this.presenter) {
            this.presenter.destroy();
        }

        if (null != this.indicatorUpAnimator) {
            this.indicatorUpAnimator.cancel();
            this.indicatorUpAnimator = null;
        }

        if (null != this.indicatorDownAnimator) {
            this.indicatorDownAnimator.cancel();
            this.indicatorDownAnimator = null;
        }
        // Clears the tracker's listener only when this fragment installed one.
        if (null != this.pageSwitchListener) {
            SpmTracker.getInstance(this.getContext()).setPageSwitchListener(null);
        }
        this.pageSwitchListener = null;
        super.onDestroy();
    }

    /**
     * The mask colour is set again every time the visibility changes.
     */
    private void setDayForegroundVisible(boolean visible) {
        this.weekDayBar.setForegroundVisible(visible);
        this.weekDayBar.setForegroundColor(ResourceUtils.getColor(R.color.base_color_mask_v2));
    }

    /**
     * Opens creation for the selected day; getSelectedTimeMillis falls back to the current time.
     */
    private void createScheduleOnSelectedDay() {
        Calendar selectedCalendar = CalendarFactory.create();
        selectedCalendar.setTimeInMillis(getSelectedTimeMillis());
        MailLoginRouter.routeToCreateSchedule(getActivity(), CalendarDate.of(selectedCalendar));
    }

    /**
     * Starts flash-meeting creation for the selected day. The selected year, month and day are
     * copied onto a calendar holding the current time, and startMillis comes from
     * getDayStartMillis of that calendar. endMillis adds getDefaultDurationMinutes × 60000, so 30
     * minutes adds 1,800,000 ms.
     */
    private void createFlashMeeting() {
        final Calendar selectedCalendar = CalendarFactory.create();
        selectedCalendar.setTimeInMillis(getSelectedTimeMillis());
        FragmentActivity activity = getActivity();
        CalendarDate calendarDate = CalendarDate.of(selectedCalendar);
        if (activity != null && calendarDate != null) {
            Calendar calendar = CalendarHelper.createCalendar();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.YEAR, calendarDate.year);
            calendar.set(Calendar.MONTH, calendarDate.month);
            calendar.set(Calendar.DAY_OF_MONTH, calendarDate.day);
            long startMillis = CalendarTimeUtils.getDayStartMillis(calendar);
            long endMillis = CalendarFeatureSwitch.getDefaultDurationMinutes() * 60000L + startMillis;
            if (activity != null) {
                DingCreateInfo.Builder builder = new DingCreateInfo.Builder();
                builder.setStartTime(startMillis);
                builder.setEndTime(endMillis);
                builder.setMeetingType("1");
                builder.setMeetingMode("1");
                // The create intent is built from the filled DingCreateInfo and started through
                // MailLoginRouter.
                MailLoginRouter.startPage(activity, CreateIntentBuilder.build(activity, builder.createInfo));
            }
        }
    }

    private void hideWeekTitle() {
        // Clears the week title and the weekday-bar mask once scrolling ends.
        this.calendarLayout.setWeekTitle(null, false);
        setDayForegroundVisible(false);
    }

    private void handleBackClick() {
        Activity activity = getActivity();
        // Back is passed to the activity only while it exists and the fragment is not destroyed.
        if (activity != null && !isFragmentDestroyed()) {
            activity.onBackPressed();
        }
    }

    /**
     * Asks the user to pick their own calendar. The positive button sets feedbackPending, so the
     * next onResume shows feedback. folderDialogShowing stops a second dialog from stacking until
     * this one is dismissed.
     */
    private void showFolderDefaultSelectedDialog() {
        if (this.folderDialogShowing) {
            return;
        }
        this.folderDialogShowing = true;
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dt_calendar_folder_default_selected_msg);
        builder.setPositiveButton(R.string.dt_calendar_btn_select_myself_calendar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ScheduleFragmentImpl.this.feedbackPending = true;
            }
        });
        // The negative button has no listener and only dismisses the dialog.
        builder.setNegativeButton(R.string.dt_calendar_btn_jump, null);
        builder.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ScheduleFragmentImpl.this.folderDialogShowing = false;
            }
        };
        builder.show();
    }

    /**
     * Tracks vertical flings, meaning the vertical travel exceeds both the horizontal travel and
     * 100 px. From (10,20) to (40,300) gives x 30 and y 280, so it is tracked; from (0,0) to
     * (200,150) it is not. The base result is returned either way.
     */
    static final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 != null && e2 != null) {
                float x = Math.abs(e1.getX() - e2.getX());
                float y = Math.abs(e1.getY() - e2.getY());
                if (y > x && y > 100) {
                    CalendarTracker.trackVerticalFling();
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            } else {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers with the skin manager for as long as the fragment is attached; onDetach
        // unregisters it.
        SkinManager.Holder.INSTANCE.register(this);
    }

    @Override
    public void onDetach() {
        SkinManager.Holder.INSTANCE.unregister(this);
        super.onDetach();
    }

    @Override
    public boolean isSupportSkin() {
        // Skin support follows the global skin switch.
        return SkinManager.Holder.INSTANCE.skinEnabled.get();
    }

    @Override
    public void setSupportSkin(boolean supportSkin) {
    }

    @Override
    public void renderSkin() {
        // Rendering is passed to the presenter and skipped until the presenter exists.
        if (this.isSupportSkin()) {
            if (null != presenter) {
                this.presenter.renderSkinView(true);
            }
        }
    }

    /**
     * Fixed identifiers reported for page tracking.
     */
    @Override
    public String getPageName() {
        return "Calendar_Home";
    }

    @Override
    public String getPageSpmCnt() {
        return "a2o5v.14602183";
    }
}
