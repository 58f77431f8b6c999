/*
 * Settings screen for the calendar: it binds toggle rows from one layout, fills them from stored
 * switches, cloud settings and config, and writes most choices back only when the user leaves
 * through back or the home item via saveSettings. Some rows act at once instead: assist send,
 * lunar, attendance and the mail toggle persist on click, and the navigation rows open other
 * activities. Baselines captured during onCreate and onResume let saveSettings tell changed values
 * from unchanged ones, so that syncs are requested only for real changes. A cloud-cache listener
 * and a mail account listener keep the toggles current while the page is open; they are registered
 * in onCreate and removed in onDestroy.
 */
package com.alibaba.android.calendar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.calendar.base.interfaces.CalendarInterface;
import com.alibaba.android.calendar.data.callback.SingleCallback;
import com.alibaba.android.calendar.data.manager.ForecastWeatherManager;
import com.alibaba.android.calendar.enumeration.EnumCalendarOneWeekStartDay;
import com.alibaba.android.calendar.manager.TipsManager;
import com.alibaba.android.calendar.manager.WeatherGuideTask;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkbase.widgets.guide.CommonGuideView;
import com.alibaba.android.dingtalkbase.widgets.views.CustomDialog;
import com.alibaba.dingtalk.cmailbase.calendar.MailCalendarInterface;
import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;

import java.util.Locale;

import unnamed.R;
import unnamed.AccountChangeListener;
import unnamed.MailMainAccountLoader;
import unnamed.MailMainAccountLoadTask;
import unnamed.MailAccountInfo;
import unnamed.CalendarDataLoader;
import unnamed.CalendarDataLoadTask;
import unnamed.MenuFeatureChecker;
import unnamed.CalendarSyncManager;
import unnamed.CalendarFeatureFlags;
import unnamed.CalendarCacheWriter;
import unnamed.CalendarSettingSaver;
import unnamed.CalendarFeatureSwitch;
import unnamed.FeatureSwitch;
import unnamed.CrossDaySwitch;
import unnamed.CalendarFeatureSwitch2;
import unnamed.MailLoginRouter;
import unnamed.CalendarTracker;
import unnamed.CalendarLogger;
import unnamed.PermissionRequester;
import unnamed.ActivityUtils;
import unnamed.CallbackWrapper;
import unnamed.CloudConfigUtils;
import unnamed.WeatherGuideInfo;
import unnamed.ResourceUtils;
import unnamed.ViewUtils;
import unnamed.MainThreadHandler;

/**
 * Fields are filled in onCreate before any listener is registered, so the listeners and onResume
 * assume every view field is already set; calling the update helpers before setContentView and the
 * findViewById pass would fail on null views.
 */
public class CalendarSettingActivity extends CalendarBaseActivity {
    private View actionBarView;
    /**
     * Set by the account listener and by the login check in onResume; it decides whether
     * alimeiToggle is clickable and whether the account row may show.
     */
    boolean accountLoggedIn = false;
    /**
     * Filled by updateMailAccount, and reset to an empty string when loading fails; the account
     * row stays hidden while it is empty.
     */
    String accountName;
    ToggleButton alimeiToggle;
    private View alimeiAccountLine;
    TextView alimeiAccountText;
    private View addWidgetLine;
    private View alimeiAccountItem;
    private View alimeiLine;
    private View alimeiNoticeLine;
    private View alimeiNoticeItem;
    private ToggleButton alimeiNoticeToggle;
    private View alimeiSettingItem;
    private ToggleButton alimeiShareToggle;
    private View alimeiShareItem;
    private View assistSendItem;
    private ToggleButton assistSendToggle;
    private View attendanceReminderItem;
    ToggleButton attendanceToggle;
    private View caldavItem;
    private View crossDayLine;
    private View defaultDurationLine;
    private View forceSyncLine;
    private View forecastLine;
    private View forecastTipsText;
    private View hideCancelItem;
    private ToggleButton hideCancelToggle;
    /**
     * Baseline read once in onCreate; saveSettings writes the hide-cancel switch and requests a
     * sync only when the toggle differs from it.
     */
    private boolean initialHideCancel;
    /**
     * Same baseline role as initialHideCancel, for the hide-reject switch.
     */
    private boolean initialHideReject;
    private View hideRejectItem;
    private ToggleButton hideRejectToggle;
    ToggleButton journalToggle;
    private View forecastWeatherItem;
    ToggleButton forecastToggle;
    private View forecastContentView;
    private View journalItem;
    View journalNoticeItem;
    View journalNoticeLine;
    private ToggleButton journalNoticeToggle;
    private TextView journalTipsText;
    private View localMockItem;
    private View localMockLine;
    private View lunarLine;
    private View addWidgetItem;
    private ToggleButton lunarToggle;
    private View crossDayItem;
    ToggleButton crossDayToggle;
    private TextView crossDayTipsText;
    private View otherAccountLoginItem;
    private View defaultDurationItem;
    private View defaultRemindItem;
    private TextView defaultDurationText;
    private TextView weekStartDayText;
    private View forceSyncItem;
    private TextView forceSyncTipsText;
    private View showLunarItem;
    ToggleButton systemEventToggle;
    /**
     * Baseline for the phone event toggle, reset by each call to updateSystemEventViews;
     * saveSettings and onResume compare against it.
     */
    private boolean systemEventEnabled;
    View systemEventNoticeLine;
    View systemEventNoticeItem;
    private ToggleButton systemNoticeToggle;
    private View visibilityItem;
    private View weekStartDayItem;
    /**
     * Replaced in onCreate by the stored switch AND weather availability; saveSettings requests a
     * weather sync only when forecastToggle ends up different from it.
     */
    private boolean weatherEnabled = true;

    /**
     * Captured once in onCreate and never refreshed, so the cache rebuild in saveSettings compares
     * against the value seen when the page opened.
     */
    private boolean systemNoticeInitial = true;

    private final int stateOff = 0;
    private final int stateOn = 1;
    private boolean mailSyncPending = false;

    /**
     * Mirrors cloud setting changes onto the toggles while the page is open. For most keys "1"
     * means checked and any other value, including null, means unchecked; for example newValue "0"
     * clears hideRejectToggle. setChecked does not invoke the OnClickListeners set in onCreate, so
     * paired rows and tip texts keep their current visibility.
     */
    private final CloudSettingMemCache.CacheChangedListener cacheListener = new CloudSettingMemCache.CacheChangedListener() {
        /**
         * 云设置变更回调
         */
        @Override
        public void onValueChange(String bizId, String key, String oldValue, String newValue, int version) {
            // 检测bizId
            if (!TextUtils.equals(bizId, "calendar_function")) {
                // Only the "calendar_function" business id is handled; changes for any other id
                // are dropped.
                return;
            }
            // A Java switch on a null String throws NullPointerException, so null or empty keys
            // must return before the switch.
            if (TextUtils.isEmpty(key)) {
                return;
            }

            // 各业务数据回写状态
            switch (key) {
                case "c_setting_hide_reject":
                    hideRejectToggle.setChecked("1".equals(newValue));
                    break;
                case "c_setting_hide_cancel":
                    hideCancelToggle.setChecked("1".equals(newValue));
                    break;
                case "c_setting_alimei":
                    alimeiToggle.setChecked("1".equals(newValue));
                    break;
                case "c_setting_alimei_share":
                    alimeiShareToggle.setChecked("1".equals(newValue));
                    break;
                case "c_setting_alimei_notice":
                    alimeiNoticeToggle.setChecked("1".equals(newValue));
                    break;
                case "c_setting_system":
                    systemEventToggle.setChecked("1".equals(newValue));
                    break;
                case "c_setting_system_notice":
                    systemNoticeToggle.setChecked("1".equals(newValue));
                    break;
                case "c_setting_journal":
                    journalToggle.setChecked("1".equals(newValue));
                    break;
                case "c_setting_journal_notice":
                    journalNoticeToggle.setChecked("1".equals(newValue));
                    break;
                case "c_setting_show_weather":
                    forecastToggle.setChecked("1".equals(newValue));
                    break;
                case "c_setting_startday":
                    // The week start day and the default duration are re-read from
                    // CalendarFeatureSwitch rather than parsed from newValue.
                    updateWeekStartDayText();
                    break;
                case "c_setting_assist_send":
                    assistSendToggle.setChecked("1".equals(newValue));
                    break;
                case "c_setting_show_lunar_calendar":
                    lunarToggle.setChecked("1".equals(newValue));
                    break;
                case "c_setting_default_duration":
                    updateDefaultDurationText();
                    break;
                default:
                    // Keys not listed, for example the attendance key, only produce a log line.
                    CalendarLogger.log(false, "[CalendarSettingActivity] onValueChange key=", key, " no handle.");
                    break;
            }
        }

        @Deprecated
        @Override
        public void onStatusChange(String bizId, String key, int oldStatus, int newStatus) {

        }
    };

    /**
     * Listens to mail account events from MailCalendarInterface; registration is in onCreate and
     * removal in onDestroy, so the listener can only reach views that exist.
     */
    private final AccountChangeListener accountListener = new AccountChangeListener() {
        @Override
        public void onCurrentAccountChanged(String accountName) {
            CalendarLogger.log(false, "[CalendarSettingActivity]onCurrentAccountChanged accountName=", accountName);
            // Reloads the main account name so the account row text follows the newly current
            // account.
            loadMailMainAccount();
        }

        @Override
        public void onAccountLogin(String accountName) {
            CalendarLogger.log(false, "[CalendarSettingActivity]onAccountLogin accountName=", accountName);
            // The flag is set before posting, so updateAlimeiToggleClickable in the posted
            // runnable already sees the logged-in state.
            accountLoggedIn = true;
            MainThreadHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateAlimeiToggleClickable();
                    loadMailMainAccount();
                }
            });
        }

        @Override
        public void onAccountLogout(String accountName) {
            // Logout only clears the flag; the toggle's clickability and the account row are not
            // recomputed until a later onResume or account load.
            accountLoggedIn = false;
            CalendarLogger.log(false, "[CalendarSettingActivity]onAccountLogout accountName=", accountName);
        }
    };
    /**
     * Default until updateWeekStartDayText replaces it with the stored value in onCreate.
     */
    private EnumCalendarOneWeekStartDay weekStartDay = EnumCalendarOneWeekStartDay.SUNDAY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity_ding_calendar_setting);
        setTitle(R.string.dt_ding_activity_title_calendar_setting);

        // Inflated with no parent; onCreateOptionsMenu later attaches it as the action view of the
        // menu item, so it must exist before the menu is created.
        actionBarView = LayoutInflater.from(this).inflate(R.layout.actbar_textview, null);

        // actionbar上的帮助入口
        TextView okTv = (TextView) actionBarView.findViewById(R.id.tv_ok);
        okTv.setTextColor(ResourceUtils.getColor(R.color.ui_common_theme_icon_bg_v2));
        okTv.setText(R.string.dt_calendar_setting_help);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Locale locale = Locale.getDefault();
                    // Builds a language_country tag; for example a default locale of English,
                    // United States gives "en_US", which is formatted into the help URL template.
                    String localeStr = locale.getLanguage() + "_" + locale.getCountry();
                    String url = String
                            .format(ResourceUtils.getString(R.string.dt_calendar_weekly_report_help), localeStr);
                    Intent helpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(helpIntent);
                } catch (Exception e) {
                    // Any failure in formatting the template or starting the ACTION_VIEW intent is
                    // logged instead of crashing the page.
                    CalendarLogger.log(false, "[CalendarSettingActivity]action to report help error", e.toString());
                }
            }
        });
        // The help text shows if either help check passes; it only becomes reachable when
        // onCreateOptionsMenu adds the menu item that hosts it.
        okTv.setVisibility((ActivityUtils.isEnterpriseHelpEnabled() || ActivityUtils.isReportHelpEnabled())
                ? View.VISIBLE : View.GONE);

        // 解析各个view
        otherAccountLoginItem = findViewById(R.id.setting_calendar_other_account_login);
        alimeiSettingItem = findViewById(R.id.setting_alimei);
        alimeiShareItem = findViewById(R.id.setting_alimei_share);
        alimeiNoticeItem = findViewById(R.id.setting_alimei_notice);
        systemEventNoticeItem = findViewById(R.id.setting_system_event_notice);
        journalItem = findViewById(R.id.setting_journal);
        journalNoticeItem = findViewById(R.id.setting_journal_notice);
        journalTipsText = (TextView) findViewById(R.id.tv_setting_journal_tips);

        hideRejectItem = findViewById(R.id.setting_hide_reject);
        hideCancelItem = findViewById(R.id.setting_hide_cancel);

        forecastWeatherItem = findViewById(R.id.setting_forecast_weather);
        forecastTipsText = findViewById(R.id.tv_setting_forecast_weather_tips);

        caldavItem = findViewById(R.id.setting_calendar_caldav);
        weekStartDayItem = findViewById(R.id.setting_calendar_one_week_start_day);
        assistSendItem = findViewById(R.id.setting_assist_send);
        attendanceReminderItem = findViewById(R.id.setting_attendance_reminder);
        localMockItem = findViewById(R.id.setting_local_mock);
        showLunarItem = findViewById(R.id.setting_show_lunar_calendar);

        crossDayItem = findViewById(R.id.setting_cross_day);
        crossDayTipsText = (TextView) findViewById(R.id.tv_setting_cross_day_tips);

        defaultDurationItem = findViewById(R.id.setting_event_default_duration);
        defaultRemindItem = findViewById(R.id.setting_calendar_default_remind);
        addWidgetItem = findViewById(R.id.setting_calendar_add_widget);
        visibilityItem = findViewById(R.id.setting_calendar_visibility);
        forceSyncItem = findViewById(R.id.setting_force_sync);
        forceSyncTipsText = (TextView) findViewById(R.id.tv_setting_force_sync_tips);

        alimeiAccountItem = findViewById(R.id.setting_alimei_account);
        alimeiAccountText = (TextView) alimeiAccountItem
                .findViewById(R.id.uidic_forms_item_text);
        alimeiAccountLine = findViewById(R.id.line_above_setting_alimei_account);
        alimeiLine = findViewById(R.id.line_above_setting_alimei_share);
        alimeiNoticeLine = findViewById(R.id.line_above_setting_alimei_notice);
        systemEventNoticeLine = findViewById(R.id.line_above_setting_system_event_notice);
        journalNoticeLine = findViewById(R.id.line_above_setting_journal_notice);
        forecastLine = findViewById(R.id.line_above_setting_forecast_weather);
        localMockLine = findViewById(R.id.line_above_local_mock);
        lunarLine = findViewById(R.id.line_above_show_lunar_calendar);
        defaultDurationLine = findViewById(R.id.line_above_event_default_duration);
        forceSyncLine = findViewById(R.id.line_above_force_sync);

        addWidgetLine = findViewById(R.id.line_calendar_add_widget);
        crossDayLine = findViewById(R.id.line_setting_cross_day);

        alimeiToggle = (ToggleButton) alimeiSettingItem.findViewById(R.id.uidic_forms_item_toggle);
        alimeiShareToggle = (ToggleButton) alimeiShareItem.findViewById(R.id.uidic_forms_item_toggle);
        alimeiNoticeToggle = (ToggleButton) alimeiNoticeItem.findViewById(R.id.uidic_forms_item_toggle);
        systemEventToggle = (ToggleButton) findViewById(R.id.setting_system_event).findViewById(R.id.uidic_forms_item_toggle);
        systemNoticeToggle = (ToggleButton) systemEventNoticeItem.findViewById(R.id.uidic_forms_item_toggle);
        journalToggle = (ToggleButton) journalItem.findViewById(R.id.uidic_forms_item_toggle);
        journalNoticeToggle = (ToggleButton) journalNoticeItem.findViewById(R.id.uidic_forms_item_toggle);

        hideRejectToggle = (ToggleButton) hideRejectItem.findViewById(R.id.uidic_forms_item_toggle);
        hideCancelToggle = (ToggleButton) hideCancelItem.findViewById(R.id.uidic_forms_item_toggle);

        forecastToggle = (ToggleButton) forecastWeatherItem.findViewById(R.id.uidic_forms_item_toggle);
        forecastContentView = forecastWeatherItem.findViewById(R.id.uidic_forms_item_content);

        weekStartDayText = (TextView) weekStartDayItem.findViewById(R.id.uidic_forms_item_tip_text);

        assistSendToggle = (ToggleButton) assistSendItem.findViewById(R.id.uidic_forms_item_toggle);
        attendanceToggle = (ToggleButton) attendanceReminderItem.findViewById(R.id.uidic_forms_item_toggle);
        lunarToggle = (ToggleButton) showLunarItem.findViewById(R.id.uidic_forms_item_toggle);


        defaultDurationText = (TextView) defaultDurationItem.findViewById(R.id.uidic_forms_item_tip_text);

        crossDayToggle = (ToggleButton) crossDayItem.findViewById(R.id.uidic_forms_item_toggle);

        // The local mock entry and its divider exist only in debug running mode; in every other
        // mode both are hidden.
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            localMockLine.setVisibility(View.VISIBLE);
            localMockItem.setVisibility(View.VISIBLE);
        } else {
            localMockLine.setVisibility(View.GONE);
            localMockItem.setVisibility(View.GONE);
        }

        ViewUtils.setVisibility(defaultRemindItem, View.VISIBLE);

        otherAccountLoginItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalendarSettingActivity.this, CalendarLoginActivity.class);
                startActivity(intent);
            }
        });

        // 将Alimei的开关功能绑定到此处
        if (CalendarFeatureSwitch2.isAlibabaUserReadAliMailFolderEnable()) {
            // 开关状态切换事件
            alimeiSettingItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row itself can only turn the feature on; when the toggle is
                    // already checked the row tap does nothing, so turning it off goes through the
                    // toggle.
                    if (!alimeiToggle.isChecked()) {
                        enableAlimeiOrLogin();
                    }
                }
            });

            alimeiToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A ToggleButton flips its checked state before its OnClickListener runs, so
                    // isChecked being true here means the user just tried to turn it on.
                    if (alimeiToggle.isChecked()) {
                        // 未登录时先恢复开关状态，由登录流程决定是否打开
                        alimeiToggle.setChecked(false);
                        // enableAlimeiOrLogin sets the toggle back to checked and applies it only
                        // when the account is logged in; otherwise it starts the login flow and
                        // the toggle stays off.
                        enableAlimeiOrLogin();
                    } else {
                        // Turning off applies immediately through applyMailToggle, with no login
                        // check.
                        applyMailToggle();
                    }
                }
            });
        } else {
            alimeiToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without the mail folder feature every tap is applied directly, in either
                    // direction.
                    applyMailToggle();
                }
            });
        }

        alimeiAccountItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailLoginRouter.startLogin(CalendarSettingActivity.this);
            }
        });

        systemEventToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the paired notice row follows the toggle here; the new state is persisted
                // later by saveSettings.
                boolean checkState = systemEventToggle.isChecked();
                systemEventNoticeLine.setVisibility(checkState ? View.VISIBLE : View.GONE);
                systemEventNoticeItem.setVisibility(checkState ? View.VISIBLE : View.GONE);
            }
        });

        journalToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows or hides the journal notice row to match the new state, then rewrites the
                // tip text below.
                journalNoticeLine.setVisibility(journalToggle.isChecked() ? View.VISIBLE : View.GONE);
                journalNoticeItem.setVisibility(journalToggle.isChecked() ? View.VISIBLE : View.GONE);
                updateJournalTips();
            }
        });

        crossDayToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCrossDayTips();
            }
        });

        forecastToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning weather on while it is unavailable shows the location dialog; the toggle
                // stays checked either way, and saveSettings stores whatever state it has at exit.
                if (forecastToggle.isChecked() && !CalendarFeatureFlags.isWeatherAvailable()) {
                    showWeatherLocationDialog();
                }
            }
        });

        caldavItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent caldavIntent = new Intent(CalendarSettingActivity.this, CalendarCaldavActivity.class);
                startActivity(caldavIntent);
            }
        });

        weekStartDayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalendarSettingActivity.this, CalendarWeekStartDayActivity.class);
                startActivity(intent);
            }
        });

        assistSendToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persisted at once on click; saveSettings writes the same value again on exit.
                CalendarFeatureSwitch.setAssistSendEnabled(((ToggleButton) v).isChecked());
            }
        });

        attendanceToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarLogger.log(false, "[CalendarSettingActivity] attendance reminder checked=",
                        String.valueOf(attendanceToggle.isChecked()));
                // Written straight to config under "lippi-calendar" on every click; saveSettings
                // never touches this value.
                GaeaServiceInterface.getInstance().updateBoolean("lippi-calendar", "c_setting_attendance_reminder",
                        attendanceToggle.isChecked(), null);
            }
        });

        localMockItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 内测版入口
                Intent intent = new Intent(CalendarSettingActivity.this, CalendarLocalMockActivity.class);
                startActivity(intent);
            }
        });

        lunarToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persisted on click, and written again by saveSettings on exit.
                CalendarFeatureSwitch.setShowLunarEnabled(((ToggleButton) v).isChecked());
            }
        });

        defaultDurationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalendarSettingActivity.this, CalendarDefaultDurationActivity.class);
                startActivity(intent);
            }
        });

        defaultRemindItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalendarSettingActivity.this, CalendarDefaultReminderActivity.class);
                startActivity(intent);
            }
        });

        addWidgetItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalendarSettingActivity.this, CalendarAddWidgetActivity.class);
                startActivity(intent);
            }
        });

        // In mail account mode the mail toggle row is hidden; onResume also forces that toggle off
        // in this mode.
        if (CalendarFeatureSwitch2.isMailAccountMode()) {
            alimeiSettingItem.setVisibility(View.GONE);
        } else {
            alimeiSettingItem.setVisibility(View.VISIBLE);
        }

        boolean mailCalendarEnable = CalendarFeatureSwitch.isAlimeiShareEnabled();
        String alimeiNoticePrefString = CloudSettingMemCache.getInstance().getValue("calendar_function", "c_setting_alimei_notice");
        // An absent or empty value counts as enabled and only "0" disables; for example null gives
        // true, "1" gives true, "0" gives false.
        boolean mailCalendarNotifyEnable = TextUtils.isEmpty(alimeiNoticePrefString)
                || !TextUtils.equals(alimeiNoticePrefString, "0");
        boolean journalEnable = CalendarFeatureSwitch.isJournalEnabled();
        String journalNoticePrefString = CloudSettingMemCache.getInstance().getValue("calendar_function", "c_setting_journal_notice");
        // Parsed the same way as the mail notice value: only "0" turns the journal notice off.
        boolean journalNoticeEnable = TextUtils.isEmpty(journalNoticePrefString)
                || !TextUtils.equals(journalNoticePrefString, "0");

        initialHideReject = CalendarFeatureSwitch.isHideRejectEnabled();
        initialHideCancel = CalendarFeatureSwitch.isHideCancelEnabled();

        String assistSendPrefString = CloudSettingMemCache.getInstance().getValue("calendar_function", "c_setting_assist_send");
        // Parsed differently from the notice values: empty means true, otherwise only "1" is true,
        // so a value such as "2" gives false.
        boolean assistSendEnable = TextUtils.isEmpty(assistSendPrefString) ?
                true : TextUtils.equals(assistSendPrefString, "1");

        // Stored on but unavailable gives a false baseline, which matches the toggle state set
        // from it further down.
        weatherEnabled = CalendarFeatureSwitch.isShowWeatherEnabled()
                && CalendarFeatureFlags.isWeatherAvailable();

        systemNoticeInitial = CalendarFeatureSwitch.isSystemEventNoticeEnabled();

        alimeiShareToggle.setChecked(mailCalendarEnable);
        alimeiNoticeToggle.setChecked(mailCalendarNotifyEnable);

        // Sets the phone event toggles and also resets the systemEventEnabled baseline that
        // saveSettings compares against.
        updateSystemEventViews();

        hideRejectItem.setVisibility(View.VISIBLE);
        hideCancelItem.setVisibility(View.VISIBLE);

        hideRejectToggle.setChecked(initialHideReject);
        hideCancelToggle.setChecked(initialHideCancel);

        // The journal section shows unless the flavor config returns false; the default when the
        // value is missing is true.
        if (CloudConfigUtils.getBoolean(R.string.flavor_calendar_setting_journal_enable, true)) {
            journalToggle.setChecked(journalEnable);

            journalNoticeLine.setVisibility(journalEnable ? View.VISIBLE : View.GONE);
            journalNoticeItem.setVisibility(journalEnable ? View.VISIBLE : View.GONE);
            journalNoticeToggle.setChecked(journalNoticeEnable);

            // Only reached when the journal section is shown; while it is hidden the tip text is
            // left as is.
            updateJournalTips();
        } else {
            journalItem.setVisibility(View.GONE);
            journalNoticeLine.setVisibility(View.GONE);
            journalNoticeItem.setVisibility(View.GONE);
        }

        if (CalendarFeatureSwitch2.isWeatherRegionLimited()) {
            // 天气是否展示
            forecastWeatherItem.setVisibility(ForecastWeatherManager.isWeatherSupported() ? View.VISIBLE : View.GONE);
        } else {
            forecastWeatherItem.setVisibility(View.VISIBLE);
        }

        forecastToggle.setChecked(weatherEnabled);

        // The tip and its divider show only when weather is unavailable; setWeatherTipsVisible
        // inverts its argument.
        setWeatherTipsVisible(CalendarFeatureFlags.isWeatherAvailable());

        caldavItem.setVisibility(View.VISIBLE);
        weekStartDayItem.setVisibility(View.VISIBLE);
        updateWeekStartDayText();

        boolean commentFunctionEnable = false;
        if (FeatureSwitch.isEnabled("calendar_config_comment_setting_android")) {
            commentFunctionEnable = true;

            OrgEmployeeExtensionObject orgEmp = ContactInterface.getInstance()
                    .getCurrentOrgEmployeeExtension();
            if (null != orgEmp) {
                commentFunctionEnable = GaeaConfigInterface.getInstance().getOrgBoolean(
                        "lippi-calendar",
                        "comment_notice_function_enable",
                        orgEmp.orgId,
                        true);
            }
        }
        // Hidden when the feature switch is off. When it is on, the row shows unless the current
        // org's config returns false; with no current org employee it shows.
        assistSendItem.setVisibility(commentFunctionEnable ? View.VISIBLE : View.GONE);

        assistSendToggle.setChecked(assistSendEnable);

        // 考勤：是否展示
        attendanceReminderItem.setVisibility(CalendarFeatureSwitch2.isAttendanceReminderEnabled() ? View.VISIBLE : View.GONE);
        // 考勤：是否打卡提醒
        boolean atdRemind = GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(),
                "lippi-calendar",
                "c_setting_attendance_reminder", true);
        attendanceToggle.setChecked(atdRemind);

        // 显示农历
        showLunarItem.setVisibility(View.VISIBLE);
        lunarLine.setVisibility(View.VISIBLE);
        lunarToggle.setChecked(CalendarFeatureSwitch.isShowLunarEnabled());

        otherAccountLoginItem.setVisibility(CalendarFeatureSwitch2.isOtherAccountLoginEnabled() ? View.VISIBLE : View.GONE);
        boolean showAddWidget = CalendarFeatureSwitch2.isAddWidgetEnabled();
        addWidgetItem.setVisibility(showAddWidget ? View.VISIBLE : View.GONE);
        addWidgetLine.setVisibility(showAddWidget ? View.VISIBLE : View.GONE);
        // When cross-day is not enabled these views are not touched here, and saveSettings skips
        // the cross-day write as well.
        if (CalendarFeatureSwitch2.isCrossDayEnabled()) {
            // The toggle is checked unless CrossDaySwitch reports the feature disabled.
            boolean isCheck = !CrossDaySwitch.isDisabled();
            crossDayToggle.setChecked(isCheck);
            updateCrossDayTips();
            ViewUtils.setVisibility(crossDayItem, View.VISIBLE);
            ViewUtils.setVisibility(crossDayTipsText, View.VISIBLE);
            ViewUtils.setVisibility(crossDayLine, View.VISIBLE);
        }

        // 默认时长设置
        defaultDurationItem.setVisibility(View.VISIBLE);
        defaultDurationLine.setVisibility(View.VISIBLE);
        updateDefaultDurationText();

        // 可见范围设置
        visibilityItem.setVisibility(View.VISIBLE);
        visibilityItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalendarSettingActivity.this, CalendarVisibilityActivity.class);
                startActivity(intent);
            }
        });

        // 强制同步
        forceSyncItem.setVisibility(View.VISIBLE);
        forceSyncLine.setVisibility(View.VISIBLE);
        // The force-sync row always shows; its tip text is only made visible when the tips switch
        // is on.
        if (CalendarFeatureSwitch2.isForceSyncTipsEnabled()) {
            forceSyncTipsText.setVisibility(View.VISIBLE);
        }
        forceSyncItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requests a sync with the flag true, the same call saveSettings makes when
                // cross-day is checked.
                CalendarSettingSaver.requestSync(true);
            }
        });

        CalendarTracker.trackSettingPage();

        // Registered only after all views are bound, because both listeners write to toggles as
        // soon as an event arrives.
        MailCalendarInterface.getInstance().addAccountListener(accountListener);

        CloudSettingMemCache.getInstance().addListener(cacheListener);

        // show weather tips
        TipsManager tipsManager = TipsManager.getInstance();
        View contentView = forecastContentView;
        // Every return in this block ends onCreate, so any setup added after it would be skipped
        // when the guide is not shown.
        if (contentView != null && ActivityUtils.isActivityAlive(this)) {
            if (CalendarFeatureSwitch2.isWeatherRegionLimited()) {
                ForecastWeatherManager.getInstance();
                if (!ForecastWeatherManager.isWeatherSupported()) {
                    // With region limiting on, unsupported regions never get the weather guide.
                    return;
                }
            }
            // The guide is skipped once TipsManager reports it has already been shown.
            if (!TipsManager.shouldShowWeatherGuide()) {
                CalendarLogger.log(false, "[TipsManager] showWeatherGuide has shown");
                return;
            }
            CalendarLogger.log(false, "[TipsManager] showWeatherGuide");
            WeatherGuideInfo guideInfo = new WeatherGuideInfo(
                    ResourceUtils.getString(R.string.dt_calendar_weather_guide_title),
                    ResourceUtils.getString(R.string.dt_calendar_weather_guide_content), "",
                    ResourceUtils.getString(R.string.ding_alert_text_i_known));
            // The guide view is stored on the shared TipsManager before the task is scheduled, and
            // the task then runs after a 1000 ms delay.
            tipsManager.guideView = new CommonGuideView(this);
            MainThreadHandler.getHandler().postDelayed(
                    new WeatherGuideTask(tipsManager, this, contentView, guideInfo), 1000L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 无论何时都置为可用
        alimeiToggle.setEnabled(true);

        // Re-read on every resume, so a flip of the mail toggle that was never applied is
        // overwritten by the stored state; mail account mode always forces it off.
        boolean turnOn = MailCalendarInterface.getInstance().isAlimeiEnabled()
                && !CalendarFeatureSwitch2.isMailAccountMode();
        alimeiToggle.setChecked(turnOn);

        setEmailAccountVisible(turnOn);
        // Phone event toggles the user flipped since the last refresh are kept for saveSettings.
        if (systemEventToggle.isChecked() == systemEventEnabled
                && systemNoticeToggle.isChecked() == CalendarFeatureSwitch.isSystemEventNoticeEnabled()) {
            // For example, if the stored phone event value is off and the user turned it on, then
            // opened another screen and returned, the toggle differs from systemEventEnabled, the
            // refresh is skipped and the unsaved on state survives to saveSettings.
            updateSystemEventViews();
        }


        // The asynchronous login check runs only when the mail folder feature is on and mail
        // account mode is active; each other case only logs.
        if (!CalendarFeatureSwitch2.isAlibabaUserReadAliMailFolderEnable()) {
            CalendarLogger.log(false,
                    "[CalendarSettingActivity] checkEmailLoginStatus isAlibabaUserReadAliMailFolderEnable=false.");
        } else if (!CalendarFeatureSwitch2.isMailAccountMode()) {
            CalendarLogger.log(false, "[CalendarSettingActivity] mail setting item no use.");
        } else {
            // 判定用户是否已登录邮箱
            CalendarDataLoader dataLoader = CalendarDataLoader.getInstance();
            SingleCallback callback = CallbackWrapper.wrap(new SingleCallback() {
                @Override
                public void onResult(Object object) {
                    // A null or non-Boolean result counts as not logged in.
                    accountLoggedIn = object instanceof Boolean && (Boolean) object;
                    updateAlimeiToggleClickable();
                    if (accountLoggedIn) {
                        loadMailMainAccount();
                    }
                }

                @Override
                public void onException(final String code, final String reason) {
                    // On failure accountLoggedIn keeps its previous value; only the toggle's
                    // clickability is recomputed from it.
                    updateAlimeiToggleClickable();
                }

                @Override
                public void onProgress(final Object object, final int progress) {
                }
            }, SingleCallback.class, CalendarSettingActivity.this);
            // The login check runs as a task on the loader's executor, and the result arrives
            // through the wrapped callback.
            dataLoader.executor.execute(new CalendarDataLoadTask(dataLoader, callback));
        }

        // Re-read on each resume, so the value chosen in the week start day screen shows on
        // return.
        updateWeekStartDayText();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (ActivityUtils.isActionBarMenuEnabled()) {
            MenuFeatureChecker.getInstance();
            // The item with id 1 hosts actionBarView, so the help text from onCreate is only
            // reachable when both checks pass.
            if (MenuFeatureChecker.isMenuEnabled()) {
                MenuItem ok = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.sure));
                ok.setActionView(actionBarView);
                ok.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Settings are saved before super.onBackPressed() finishes the activity.
        saveSettings();

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Removes the two listeners registered at the end of onCreate, so no later event can reach
        // this activity's views.
        MailCalendarInterface.getInstance().removeAccountListener(accountListener);

        CloudSettingMemCache.getInstance().removeListener(cacheListener);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item saves; every other menu item goes straight to the default handling.
        if (item.getItemId() == android.R.id.home) {
            saveSettings();
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveSettings() {
        // These switches are written on every save whether or not they changed; the mail value may
        // already have been applied through applyMailToggle.
        CalendarFeatureSwitch.setAlimeiEnabled(alimeiToggle.isChecked());
        CalendarFeatureSwitch.setAlimeiShareEnabled(alimeiShareToggle.isChecked());
        CalendarFeatureSwitch.setAlimeiNoticeEnabled(alimeiNoticeToggle.isChecked());
        CalendarFeatureSwitch.setSystemEventEnabled(systemEventToggle.isChecked());
        CalendarFeatureSwitch.setSystemEventNoticeEnabled(systemNoticeToggle.isChecked());
        CalendarFeatureSwitch.setJournalEnabled(journalToggle.isChecked());
        CalendarFeatureSwitch.setJournalNoticeEnabled(journalNoticeToggle.isChecked());
        CalendarFeatureSwitch.setShowWeatherEnabled(forecastToggle.isChecked());
        CalendarFeatureSwitch.setAssistSendEnabled(assistSendToggle.isChecked());
        CalendarFeatureSwitch.setShowLunarEnabled(lunarToggle.isChecked());

        // Both hide flags share one sync request; for example, reject going from false to true
        // with cancel unchanged gives one write and one requestSync(false).
        boolean hideChanged = false;
        if (hideRejectToggle.isChecked() != initialHideReject) {
            CalendarFeatureSwitch.setHideRejectEnabled(hideRejectToggle.isChecked());
            hideChanged = true;
        }
        if (hideCancelToggle.isChecked() != initialHideCancel) {
            CalendarFeatureSwitch.setHideCancelEnabled(hideCancelToggle.isChecked());
            hideChanged = true;
        }
        if (hideChanged) {
            CalendarSettingSaver.requestSync(false);
        }

        // Notice enable or disable is sent on every save, even when the toggle did not change.
        if (alimeiNoticeToggle.isChecked()) {
            MailCalendarInterface.getInstance().enableNotice();
        } else {
            MailCalendarInterface.getInstance().disableNotice();
        }

        // 从关闭到打开时才执行
        boolean currentSystemNotice = systemNoticeToggle.isChecked();
        if (systemNoticeInitial != currentSystemNotice) {
            if (currentSystemNotice) {
                // The cache is cleared before it is rebuilt; if the notice changed from on to off
                // nothing happens here, but the reminder is still stopped below.
                CalendarCacheWriter.clearSystemEventCache();
                CalendarCacheWriter.rebuildSystemEventCache();
            }
        }

        if (currentSystemNotice) {
            // Start or stop is called on every save, following the current notice toggle.
            CalendarInterface.getInstance().startSystemEventReminder();
        } else {
            CalendarInterface.getInstance().stopSystemEventReminder();
        }

        // 设置了开关并且有变化时再保存设置
        if (CalendarFeatureSwitch2.isSystemEventRefreshEnabled()) {
            // systemEventEnabled is reset by updateSystemEventViews on every onResume that finds
            // no unsaved phone event change. The comparison is therefore against the state of the
            // last such refresh, not when the page was created.
            if (systemEventEnabled != systemEventToggle.isChecked()) {
                // The sync request and both event syncs are issued together only when the phone
                // event toggle differs from its baseline and the refresh switch is on.
                CalendarSettingSaver.requestSystemEventSync();
                CalendarSyncManager.getInstance().syncEvents();
                CalendarSyncManager.getInstance().syncSystemEvents();
            }
        }
        if (CalendarFeatureSwitch2.isCrossDayEnabled()) {
            // While cross-day is checked a sync is requested on every save, even when the value
            // did not change.
            CalendarFeatureSwitch.setCrossDayEnabled(crossDayToggle.isChecked());
            if (crossDayToggle.isChecked()) {
                CalendarSettingSaver.requestSync(true);
            }
        }

        if (weatherEnabled != forecastToggle.isChecked()) {
            // The baseline is stored AND available; for example, stored on but unavailable gives
            // false, so leaving the toggle off requests no sync.
            CalendarSettingSaver.requestWeatherSync();
        }
    }

    /**
     * The tip is always made visible; when the toggle is on the text describes closing the
     * journal, and when it is off it describes opening it.
     */
    final void updateJournalTips() {
        ViewUtils.setVisibility(journalTipsText, View.VISIBLE);
        if (journalToggle.isChecked()) {
            journalTipsText.setText(ResourceUtils.getString(R.string.dt_calendar_setting_close_journal_tip));
        } else {
            journalTipsText.setText(ResourceUtils.getString(R.string.dt_calendar_setting_open_journal_tip));
        }
    }

    /**
     * Same pattern as updateJournalTips, but visibility is not changed here; onCreate shows the
     * tip text only when cross-day is enabled.
     */
    final void updateCrossDayTips() {
        if (crossDayToggle.isChecked()) {
            crossDayTipsText.setText(ResourceUtils.getString(R.string.dt_calendar_setting_cross_day_close_tip));
        } else {
            crossDayTipsText.setText(ResourceUtils.getString(R.string.dt_calendar_setting_cross_day_open_tip));
        }
    }

    /**
     * Reads the toggle's current state, applies it through MailCalendarInterface, records
     * tracking, requests a mail sync and refreshes the dependent rows; callers must set the toggle
     * first, as enableAlimeiOrLogin does.
     */
    final void applyMailToggle() {
        if (alimeiToggle.isChecked()) {
            MailCalendarInterface.getInstance().enableAlimei();
            CalendarTracker.trackAlimeiEnabled();
        } else {
            MailCalendarInterface.getInstance().disableAlimei();
            CalendarTracker.trackAlimeiDisabled();
        }
        CalendarSettingSaver.requestMailSync();
        setEmailAccountVisible(alimeiToggle.isChecked());
    }

    private void updateDefaultDurationText() {
        long duration = CalendarFeatureSwitch.getDefaultDuration();
        // Whole-number division by 60; for example 90 gives 1 and uses the hour pattern with "1",
        // dropping the remaining 30, while 45 gives 0 and uses the minute pattern with "45".
        long hour = duration / 60;
        String tip = hour > 0 ?
                getString(R.string.dt_calendar_time_pattern_started_hour_AT, String.valueOf(hour))
                : getString(R.string.dt_calendar_time_pattern_started_minute_AT, String.valueOf(duration));
        defaultDurationText.setText(tip);
    }

    private void updateSystemEventViews() {
        boolean isValid = CalendarFeatureSwitch.isSystemEventEnabled();
        // The toggle is checked only when the stored switch is on and the system calendar is
        // available; the notice toggle follows its stored value regardless.
        boolean targetEnable = isValid && CalendarFeatureFlags.isSystemCalendarAvailable();

        boolean systemNoticeEnable = CalendarFeatureSwitch.isSystemEventNoticeEnabled();
        systemEventToggle.setChecked(targetEnable);
        // Resetting the baseline here is what lets saveSettings detect a change made since the
        // last refresh.
        systemEventEnabled = targetEnable;
        systemEventNoticeLine.setVisibility(targetEnable ? View.VISIBLE : View.GONE);
        systemEventNoticeItem.setVisibility(targetEnable ? View.VISIBLE : View.GONE);
        systemNoticeToggle.setChecked(systemNoticeEnable);
    }

    private void updateWeekStartDayText() {
        weekStartDay = CalendarFeatureSwitch.getWeekStartDay();
        // Monday to Saturday each map to their own label; any other value, including SUNDAY, falls
        // through to the Sunday label.
        String dayText = (weekStartDay == EnumCalendarOneWeekStartDay.MONDAY ? ResourceUtils
                .getString(R.string.common_week_monday)
                : weekStartDay == EnumCalendarOneWeekStartDay.TUESDAY ? ResourceUtils
                .getString(R.string.common_week_tuesday)
                : weekStartDay == EnumCalendarOneWeekStartDay.WEDNESDAY ? ResourceUtils
                .getString(R.string.common_week_wednesday)
                : weekStartDay == EnumCalendarOneWeekStartDay.THURSDAY ? ResourceUtils
                .getString(R.string.common_week_thursday)
                : weekStartDay == EnumCalendarOneWeekStartDay.FRIDAY ? ResourceUtils
                .getString(R.string.common_week_friday)
                : weekStartDay == EnumCalendarOneWeekStartDay.SATURDAY ? ResourceUtils
                .getString(R.string.common_week_saturday) : ResourceUtils
                .getString(R.string.common_week_sunday));
        // The view is looked up inside weekStartDayItem, so the text update is skipped when that
        // lookup returned null.
        if (weekStartDayText != null) {
            weekStartDayText.setText(dayText);
        }
    }

    /**
     * The argument is inverted: available hides the tip and its divider, and unavailable shows
     * them.
     */
    final void setWeatherTipsVisible(boolean isWeatherAvailable) {
        if (isWeatherAvailable) {
            forecastLine.setVisibility(View.GONE);
            forecastTipsText.setVisibility(View.GONE);
        } else {
            forecastLine.setVisibility(View.VISIBLE);
            forecastTipsText.setVisibility(View.VISIBLE);
        }
    }

    final void setEmailAccountVisible(boolean turnOn) {
        // The share and notice rows follow turnOn alone; the account row and its divider need
        // turnOn, a logged-in state and a non-empty accountName, so logged in with an empty name
        // still hides them.
        alimeiLine.setVisibility(turnOn ? View.VISIBLE : View.GONE);
        alimeiShareItem.setVisibility(turnOn ? View.VISIBLE : View.GONE);
        alimeiNoticeLine.setVisibility(turnOn ? View.VISIBLE : View.GONE);
        alimeiNoticeItem.setVisibility(turnOn ? View.VISIBLE : View.GONE);
        alimeiAccountItem.setVisibility(
                (accountLoggedIn && !TextUtils.isEmpty(accountName) && turnOn)
                        ? View.VISIBLE : View.GONE);
        alimeiAccountLine.setVisibility((accountLoggedIn && !TextUtils.isEmpty(accountName) && turnOn)
                ? View.VISIBLE : View.GONE);
    }

    private void loadMailMainAccount() {
        // Without the mail folder feature the account name is never loaded, so accountName stays
        // null and the account row stays hidden.
        if (!CalendarFeatureSwitch2.isAlibabaUserReadAliMailFolderEnable()) {
            CalendarLogger.log(false,
                    "[CalendarSettingActivity] loadMailMainAccount not alibabar user, no need show email account. ");
            return;
        }
        MailMainAccountLoader accountLoader = MailMainAccountLoader.getInstance();
        Callback callback = CallbackWrapper.wrap(new Callback<MailAccountInfo>() {
            @Override
            public void onSuccess(MailAccountInfo accountInfo) {
                updateMailAccount(accountInfo);
            }

            @Override
            public void onException(String code, String reason) {
                // A failed load is treated like having no account: the name becomes empty and the
                // row is hidden.
                updateMailAccount(null);
            }

            @Override
            public void onProgress(MailAccountInfo accountInfo, int progress) {
            }
        }, Callback.class, this);
        // The load task runs through the loader, and the result reaches updateMailAccount through
        // the wrapped callback.
        accountLoader.runTask(new MailMainAccountLoadTask(accountLoader, callback));
    }

    // 未登录邮箱时先走登录流程，已登录则直接打开开关
    private void enableAlimeiOrLogin() {
        // When not logged in the toggle is left off; a later login only sets the flag and reloads
        // the account, and the user must tap again to turn the feature on.
        if (!accountLoggedIn) {
            MailLoginRouter.startLogin(this);
            return;
        }
        alimeiToggle.setChecked(true);
        applyMailToggle();
    }

    private void showWeatherLocationDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        // Neither an outside touch nor the close control dismisses the dialog, so the user must
        // pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.title = ResourceUtils.getString(R.string.dt_calendar_setting_weather_open_location_title);
        dialog.closable = false;
        dialog.setMessage(ResourceUtils.getString(R.string.dt_calendar_setting_weather_open_location_content));
        dialog.negativeText = ResourceUtils.getString(R.string.dt_common_cancel);
        dialog.negativeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; forecastToggle stays checked and that state is what
                // saveSettings stores.
                dialog.dismiss();
            }
        };
        dialog.positiveText = ResourceUtils.getString(R.string.dt_calendar_setting_weather_open_location_confirm);
        dialog.positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the permission request starts.
                requestLocationPermission();
            }
        };
        dialog.show();
    }

    private void updateAlimeiToggleClickable() {
        if (CalendarFeatureSwitch2.isAlibabaUserReadAliMailFolderEnable()) {
            // With the mail folder feature on the toggle can be tapped only while logged in; with
            // the feature off it is always clickable.
            alimeiToggle.setClickable(accountLoggedIn);
            return;
        }
        alimeiToggle.setClickable(true);
    }

    private void updateMailAccount(MailAccountInfo accountInfo) {
        // Reset first, so a null result clears any name shown before; visibility is then
        // recomputed from the toggle's current state.
        accountName = "";
        if (accountInfo != null) {
            accountName = accountInfo.accountName;
        }
        alimeiAccountText.setText(accountName);
        setEmailAccountVisible(alimeiToggle.isChecked());
    }

    private void requestLocationPermission() {
        // Both location permissions are requested with request code 0; the runnable hides the
        // weather tip through setWeatherTipsVisible(true) without re-reading availability.
        PermissionRequester.requestPermissions(this, 0,
                new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
                new Runnable() {
                    @Override
                    public void run() {
                        setWeatherTipsVisible(true);
                    }
                });
    }

    @Override
    public String getPageName() {
        return "Calendar_Setting";
    }

    @Override
    public String getPageSpmCnt() {
        return "a2o5v.24111746";
    }
}
