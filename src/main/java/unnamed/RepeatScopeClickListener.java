/*
 * Handles the confirm tap for cancelling a shown calendar instance and turns it into a cancel call
 * with the right scope. A single event, or a repeat with only one occurrence, is cancelled
 * directly: own calendar events go to CalendarEventActions.cancelWithNotifyOption with scope ONE,
 * and others go to DingInterface.cancelDing. A repeating event opens a scope menu whose ids map 4
 * to ONE, 5 to FOLLOW and 6 to ALL, each cancelled with notify true and an empty reason. Which
 * items appear depends on a feature switch, a feature flag and an organization setting.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.calendar.base.model.enumeration.EnumCalendarScope;
import com.alibaba.android.calendar.data.object.InstanceShowObject;
import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 重复事件动作click弹窗 listener
 */
public final class RepeatScopeClickListener implements DialogInterface.OnClickListener {

    /**
     * The three fields are set once in the constructor and read when the user taps. isRepeat comes
     * from the caller and is not recomputed from instance.
     */
    final boolean isRepeat;
    final InstanceShowObject instance;
    final Fragment fragment;

    public RepeatScopeClickListener(boolean isRepeat, InstanceShowObject instance, Fragment fragment) {
        this.isRepeat = isRepeat;
        this.instance = instance;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A repeat flag is overridden when isSingleOccurrence reports a single occurrence, so such
        // an instance skips the scope menu.
        if (!isRepeat || CalendarEventChecks.isSingleOccurrence(instance)) {
            // 非重复事件可直接取消
            boolean canCancel = CalendarEventChecks.isOwnCalendarEvent(instance);
            if (canCancel) {
                CalendarEventActions.cancelWithNotifyOption(fragment.getActivity(), instance, EnumCalendarScope.ONE.getValue(), "");
            } else {
                // Instances that are not own calendar events are cancelled through cancelDing with
                // 0, the business id, unique id and recurrence id or start time, and an empty
                // reason, without the notify prompt.
                DingInterface.getInstance().cancelDing(fragment.getContext(), 0, instance.getBizId(), instance.getUniqueId(), instance.getRecurrenceIdOrStartTime(), "");
            }
        } else {
            // 重复事件展示范围选择

            if (CalendarFeatureSwitch2.isCancelAllScopeEnabled()) {
                final FragmentActivity activity = fragment.getActivity();

                // A finished activity makes the tap do nothing, and the caller is not told.
                if (ActivityUtils.isActivityAlive(activity)) {
                    DingtalkMenuAdapter adapter = new DingtalkMenuAdapter(activity);
                    List<ChatMenuItem> menuList = null;
                    boolean gaeaResult = false;
                    // The three-item menu depends on both the feature flag and the organization
                    // setting. Flag off gives false, so items 4 and 6 appear. Flag on with no
                    // employee extension gives true, and flag on with one uses the org boolean,
                    // which defaults to true. So with the flag on and the org value false, the
                    // menu shows only this occurrence and all.
                    if (FeatureSwitch.isEnabled("calendar_show_recur_event_config_tail_android")) {
                        gaeaResult = true;
                        OrgEmployeeExtensionObject obj = ContactInterface.getInstance().getCurrentOrgEmployeeExtension();
                        if (obj != null) {
                            gaeaResult = GaeaConfigInterface.getInstance().getOrgBoolean("lippi-calendar", "recur_event_scope_tail_enable", obj.orgId, true);
                        }
                    }

                    if (gaeaResult) {
                        menuList = new ArrayList<>(3);
                        menuList.add(new ChatMenuItem(4, R.string.dt_ding_repeat_schedule_dialog_only_one));
                        menuList.add(new ChatMenuItem(5, R.string.dt_ding_repeat_schedule_dialog_follow_all));
                        menuList.add(new ChatMenuItem(6, R.string.dt_calendar_repeat_schedule_dialog_all));
                    } else {
                        menuList = new ArrayList<>(2);
                        menuList.add(new ChatMenuItem(4, R.string.dt_ding_repeat_schedule_dialog_only_one));
                        menuList.add(new ChatMenuItem(6, R.string.dt_calendar_repeat_schedule_dialog_all));
                    }

                    final List<ChatMenuItem> list = menuList;
                    adapter.setItems(list);

                    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                    builder.setTitle(ResourceUtils.getString(R.string.dt_schedule_repeat_confirm_dialog_title)).setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The clicked row is recovered by building a fresh view for position
                            // which and reading its ChatMenuHolder tag. Its id is then matched in
                            // list, so the action follows the item id even when item 5 is absent
                            // and positions shift.
                            final View viewItem = adapter.getView(which, null, null);
                            Object tag = viewItem == null ? null : viewItem.getTag();
                            if (tag instanceof ChatMenuHolder) {
                                ChatMenuItem clickedItem = ((ChatMenuHolder) tag).getMenuItem();
                                for (ChatMenuItem chatMenuItem : list) {
                                    if (chatMenuItem.getId() == clickedItem.getId()) {
                                        if (chatMenuItem.getId() == 4) {
                                            // 只取消这一个
                                            CalendarEventActions.cancelInstance(activity, instance, EnumCalendarScope.ONE.getValue(), "", true,
                                                    CallbackWrapper.wrap(new Callback<Void>() {
                                                        @Override
                                                        public void onException(String errorCode, String reason) {
                                                            ActivityUtils.showError(errorCode, reason);
                                                        }

                                                        @Override
                                                        public void onProgress(Void data, int progress) {

                                                        }

                                                        @Override
                                                        public void onSuccess(Void data) {
                                                            ActivityUtils.showToast(R.string.dt_schedule_cancel_success_hint);
                                                        }
                                                    }, Callback.class, activity));
                                        } else if (chatMenuItem.getId() == 5) {
                                            // 取消后面的
                                            CalendarEventActions.cancelInstance(activity, instance, EnumCalendarScope.FOLLOW.getValue(), "", true,
                                                    CallbackWrapper.wrap(new Callback<Void>() {
                                                        @Override
                                                        public void onException(String errorCode, String reason) {
                                                            ActivityUtils.showError(errorCode, reason);
                                                        }

                                                        @Override
                                                        public void onProgress(Void data, int progress) {

                                                        }

                                                        @Override
                                                        public void onSuccess(Void data) {
                                                            ActivityUtils.showToast(R.string.dt_schedule_cancel_success_hint);
                                                        }
                                                    }, Callback.class, activity));
                                        } else if (chatMenuItem.getId() == 6) {
                                            // 全部取消
                                            CalendarEventActions.cancelInstance(activity, instance, EnumCalendarScope.ALL.getValue(), "", true,
                                                    CallbackWrapper.wrap(new Callback<Void>() {
                                                        @Override
                                                        public void onException(String errorCode, String reason) {
                                                            ActivityUtils.showError(errorCode, reason);
                                                        }

                                                        @Override
                                                        public void onProgress(Void data, int progress) {

                                                        }

                                                        @Override
                                                        public void onSuccess(Void data) {
                                                            ActivityUtils.showToast(R.string.dt_schedule_cancel_success_hint);
                                                        }
                                                    }, Callback.class, activity));
                                        }

                                        break;
                                    }
                                }
                            }
                        }
                    });
                    builder.show();
                }
            } else {
                final FragmentActivity activity = fragment.getActivity();
                // With the cancel-all switch off, only this occurrence (id 4, scope ONE) and
                // following (id 5, scope FOLLOW) are offered. The organization setting is not
                // consulted here.
                if (ActivityUtils.isActivityAlive(activity)) {
                    final DingtalkMenuAdapter adapter = new DingtalkMenuAdapter(activity);
                    List<ChatMenuItem> menuList = new ArrayList<>(2);
                    menuList.add(new ChatMenuItem(4, R.string.dt_ding_repeat_schedule_dialog_only_one));
                    menuList.add(new ChatMenuItem(5, R.string.dt_ding_repeat_schedule_dialog_follow_all));

                    final List<ChatMenuItem> list = menuList;
                    adapter.setItems(list);

                    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                    builder.setTitle(ResourceUtils.getString(R.string.dt_schedule_repeat_confirm_dialog_title)).setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final View viewItem = adapter.getView(which, null, null);
                            Object tag = viewItem == null ? null : viewItem.getTag();
                            if (tag instanceof ChatMenuHolder) {
                                ChatMenuItem clickedItem = ((ChatMenuHolder) tag).getMenuItem();
                                for (ChatMenuItem chatMenuItem : list) {
                                    if (chatMenuItem.getId() == clickedItem.getId()) {
                                        if (chatMenuItem.getId() == 4) {
                                            // 只取消这一个
                                            CalendarEventActions.cancelInstance(activity, instance, EnumCalendarScope.ONE.getValue(), "", true,
                                                    CallbackWrapper.wrap(new Callback<Void>() {
                                                        @Override
                                                        public void onException(String errorCode, String reason) {
                                                            ActivityUtils.showError(errorCode, reason);
                                                        }

                                                        @Override
                                                        public void onProgress(Void aVoid, int progress) {

                                                        }

                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            ActivityUtils.showToast(R.string.dt_schedule_cancel_success_hint);
                                                        }
                                                    }, Callback.class, activity));
                                        } else if (chatMenuItem.getId() == 5) {
                                            // 取消后面的
                                            CalendarEventActions.cancelInstance(activity, instance, EnumCalendarScope.FOLLOW.getValue(), "", true,
                                                    CallbackWrapper.wrap(new Callback<Void>() {
                                                        @Override
                                                        public void onException(String errorCode, String reason) {
                                                            ActivityUtils.showError(errorCode, reason);
                                                        }

                                                        @Override
                                                        public void onProgress(Void aVoid, int progress) {

                                                        }

                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            ActivityUtils.showToast(R.string.dt_schedule_cancel_success_hint);
                                                        }
                                                    }, Callback.class, activity));
                                        }

                                        break;
                                    }
                                }
                            }
                        }
                    });
                    builder.show();
                }
            }
        }
    }
}
