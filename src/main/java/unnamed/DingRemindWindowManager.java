/*
 * Shows a task reminder popup through FloatWindowDispatcher and removes it again.
 * showNotificationWindow builds a DDPopupWindowShowObject tagged DING_GENERAL_REMIND with the
 * reminder's bizId, and attaches a WindowCreator. When called, the creator fills a
 * TaskNotificationRenderState from the reminder, adds two actions and dismiss listeners, and puts
 * either a V2 or a classic view into the popup. Both cancel methods remove the entry by the same
 * show type and bizId, so a show and its cancel are matched only by bizId.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.android.ding.task.TaskNotificationWindowManager;
import com.alibaba.android.ding.task.widget.window.TaskNotificationWindowRenderInfo;
import com.alibaba.android.ding.task.widget.window.TaskNotificationWindowView;
import com.alibaba.android.ding.task.widget.window.TaskNotificationWindowViewV2;
import com.alibaba.android.dingtalkbase.tools.DDPopupWindowShowObject;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;

final class DingRemindWindowManager implements TaskNotificationWindowManager {

    @Override
    public final void showNotificationWindow(final Context context, final TaskNotificationInfo info) {
        DDPopupWindowShowObject showObject = new DDPopupWindowShowObject();
        // The show type and bizId together name this entry; the cancel methods below pass the same
        // pair.
        showObject.showType = DDPopupWindowShowObject.SHOW_TYPE.DING_GENERAL_REMIND;
        showObject.bizId = info.bizId;
        showObject.data = info;
        showObject.windowCreator = new DDPopupWindowShowObject.WindowCreator() {

            @Override
            public final DDPopupWindow createPopupWindow(Activity activity, DDPopupWindow popupWindow) {
                // Show tracking runs each time the creator is called, before any view is built.
                TaskNotificationTracker.trackShow(info);
                // An existing popup window passed in is reused; a new one is made only when none
                // is given.
                if (popupWindow == null) {
                    popupWindow = new DDPopupWindow();
                }

                FrameLayout contentView;
                // The render state reads the V2 toggle once, so every isV2 branch below takes the
                // same path even if the toggle changes during the build.
                TaskNotificationRenderState renderState = new TaskNotificationRenderState(info);
                // Uses the foreground activity's resources, or the application context's resources
                // when no activity is in front.
                Resources resources = TaskNotificationRenderState.getForegroundContext().getResources();
                renderState.renderInfo.title = resources.getString(R.string.dt_task_notification_title);
                if (renderState.isV2) {
                    renderState.renderInfo.titleColor = ContextCompat.getColor(TaskNotificationRenderState.getForegroundContext(), R.color.ui_common_level1_base_color);
                } else {
                    renderState.renderInfo.titleColor = ContextCompat.getColor(TaskNotificationRenderState.getForegroundContext(), R.color.ui_common_blue1_color);
                }
                if (renderState.request.subtitle != null) {
                    renderState.renderInfo.subtitle = new SpannableString(renderState.request.subtitle);
                }
                // Group fields are set only when groupTitle is present. V2 copies sourceKey,
                // extraText and groupTitle as separate fields, while the classic view adds one
                // info row with the group icon.
                if (renderState.request.groupTitle != null) {
                    if (renderState.isV2) {
                        renderState.renderInfo.sourceKey = renderState.request.sourceKey;
                        renderState.renderInfo.extraText = renderState.request.extraText;
                        renderState.renderInfo.groupTitle = renderState.request.groupTitle;
                    } else {
                        renderState.renderInfo.addInfoItem(new TaskNotificationWindowRenderInfo.InfoItem(R.string.icon_grouptask,
                                new SpannableString(renderState.request.groupTitle)));
                    }
                }
                // The time row is added after the group row, so the classic view lists group first
                // and time second.
                if (renderState.request.timeText != null) {
                    renderState.renderInfo.addInfoItem(new TaskNotificationWindowRenderInfo.InfoItem(R.string.icon_clock, new SpannableString(renderState.request.timeText)));
                }
                TaskNotificationWindowRenderInfo.Action remindLaterAction = new TaskNotificationWindowRenderInfo.Action();

                // The action does the same thing in both layouts; only its label text differs.
                if (renderState.isV2) {
                    remindLaterAction.text = new SpannableString(ResourceUtils.getString(R.string.dt_remind_later));
                } else {
                    remindLaterAction.text = new SpannableString(ResourceUtils.getString(R.string.dt_task_handle_later));
                }
                remindLaterAction.clickListener = new RemindLaterClickListener(renderState);
                remindLaterAction.style = TaskNotificationWindowRenderInfo.ActionStyle.WHITE_BUTTON;
                TaskNotificationWindowRenderInfo.Action detailAction = new TaskNotificationWindowRenderInfo.Action();
                detailAction.text = new SpannableString(ResourceUtils.getString(R.string.dt_view_detail));
                detailAction.style = TaskNotificationWindowRenderInfo.ActionStyle.BLUE_BUTTON;
                detailAction.clickListener = new ViewDetailClickListener(renderState);
                // Actions are added in this order, remind-later first and view-detail second,
                // which sets their order in renderInfo.
                renderState.renderInfo.addAction(remindLaterAction);
                renderState.renderInfo.addAction(detailAction);
                renderState.renderInfo.dismissListener = new DismissCallback(renderState);
                // Only V2 gets a second dismiss listener; the classic layout has just the primary
                // one.
                if (renderState.isV2) {
                    renderState.renderInfo.secondaryDismissListener = new SecondaryDismissCallback(renderState);
                }
                TaskNotificationWindowRenderInfo windowRenderInfo = renderState.renderInfo;
                if (renderState.isV2) {
                    // A null context passed to showNotificationWindow falls back to the
                    // application context for building the view.
                    TaskNotificationWindowViewV2 newWindowView = new TaskNotificationWindowViewV2(context == null ? AppContextHolder.getInstance().getContext() : context);
                    newWindowView.setContent(windowRenderInfo);
                    contentView = newWindowView;
                } else {
                    TaskNotificationWindowView windowView = new TaskNotificationWindowView(context == null ? AppContextHolder.getInstance().getContext() : context);
                    windowView.setContent(windowRenderInfo);
                    contentView = windowView;
                }
                // The finished view is placed inside the popup window for the given activity, and
                // the same window object is returned.
                PopupLayoutHelper.attach(popupWindow, activity, contentView);
                return popupWindow;
            }


            @Override
            public final void dismissPopupWindow(DDPopupWindow ddPopupWindow) {
                // A null window is ignored, so dismissing one that was never created is harmless.
                if (ddPopupWindow != null) {
                    ddPopupWindow.dismiss();
                }
            }

            @Override
            public final boolean canShow(DDPopupWindowShowObject ddPopupWindowShowObject) {
                // The creator places no extra condition on showing.
                return true;
            }
        };

        final FloatWindowDispatcher dispatcher = FloatWindowDispatcher.getInstance();
        dispatcher.show(showObject);
    }

    @Override
    public final void cancelNotificationWindowByUser(TaskNotificationInfo info) {
        // Removes the entry by show type and bizId; info must not be null, since its bizId is read
        // at once.
        FloatWindowDispatcher.getInstance().cancel(DDPopupWindowShowObject.SHOW_TYPE.DING_GENERAL_REMIND, info.bizId);
    }

    @Override
    public final void cancelNotificationWindowByRemoteUser(RemoteCancelInfo info) {
        // Uses the same type and bizId key as the user cancel, so both paths remove the same
        // popup.
        FloatWindowDispatcher.getInstance().cancel(DDPopupWindowShowObject.SHOW_TYPE.DING_GENERAL_REMIND, info.bizId);
    }
}
