/*
 * Turns a JSON array of pushed button specs into alert-dialog buttons. Each button logs a tracking
 * event, may open a URL or the upgrade page, dismisses the dialog and releases an optional
 * task-group token. parseButtons maps specs to ButtonConfig roles that addButtons then attaches,
 * and ButtonColorOnShowListener recolours them by style once shown. buildDialogButtons, also
 * reached through addJsonButtons, sets buttons straight from the JSON using clickAction alone.
 * Both paths share logButtonClick and openUrl, which checks the URL scheme against the action
 * before navigating through SpmTracker.
 */
package com.alibaba.android.teleconf.mozi.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AttrColorUtils;
import unnamed.ConfTaskGroup;
import unnamed.EventTracker2;
import unnamed.Logger3;
import unnamed.ResourceIds3;
import unnamed.SpmTracker;
import unnamed.StringUtils;

public final class ConfPushNotificationDialog {
    private static final String TAG = "ConfPushNotificationDialog";

    /**
     * Values read from a button's "style" key; a missing style counts as primary, and any value
     * other than secondary is treated as primary.
     */
    private static final String STYLE_PRIMARY = "primary";
    private static final String STYLE_SECONDARY = "secondary";

    // valid clickAction values are 0..3
    private static final int CLICK_ACTION_NONE = 0;
    /**
     * Actions 1 and 2 are the only ones that keep a url from the JSON; action 3 always goes to a
     * fixed upgrade page inside openUrl.
     */
    private static final int CLICK_ACTION_OPEN_URL_IN_DINGTALK = 1;
    private static final int CLICK_ACTION_OPEN_URL_IN_SYSTEM = 2;
    private static final int CLICK_ACTION_REDIRECT_APP_STORE = 3;

    /**
     * The dialog button slot a config lands in; parseButtons gives at most one config Positive and
     * one Negative, demoting extras to Neutral.
     */
    enum Type {
        Positive,
        Neutral,
        Negative,
    }

    /**
     * One parsed button: style is kept for colouring, url is null unless clickAction is 1 or 2 and
     * the JSON has a url, and eventName is null when the key is absent.
     */
    static final class ButtonConfig {
        final Type type;
        final String style;
        final String label;
        final int clickAction;
        final String url;
        final String eventName;

        public ButtonConfig(Type type, String style, String label, int clickAction, String url, String eventName) {
            this.type = type;
            this.style = style;
            this.label = label;
            this.clickAction = clickAction;
            this.url = url;
            this.eventName = eventName;
        }
    }

    public static List<ButtonConfig> parseButtons(JSONArray buttonsJson) throws JSONException {
        boolean hasPositive = false;
        boolean hasNegative = false;

        List<ButtonConfig> buttonsConfig = new ArrayList<ButtonConfig>();
        // Entries without a label are skipped entirely, so the result can be shorter than the
        // input and is empty for an empty array.
        for (int i = 0; i < buttonsJson.length(); i++) {
            JSONObject buttonJson = buttonsJson.getJSONObject(i);
            String label = buttonJson.optString("label", "");
            if (StringUtils.isEmpty(label)) {
                Logger3.info(TAG, "buildDialogButtons button label is empty");
                continue;
            }

            // An out-of-range action is reset to 0 and the button is kept, unlike
            // buildDialogButtons, which skips such entries.
            int clickAction = buttonJson.optInt("clickAction", CLICK_ACTION_NONE);
            if (clickAction < CLICK_ACTION_NONE || clickAction > CLICK_ACTION_REDIRECT_APP_STORE) {
                Logger3.info(TAG, "buildDialogButtons clickAction not valid");
                clickAction = CLICK_ACTION_NONE;
            }

            boolean hasStyle = buttonJson.has("style");
            String style = hasStyle ? buttonJson.getString("style") : STYLE_PRIMARY;

            // Example: {label A, clickAction 1} with no style is Positive; {label B, clickAction
            // 0} is Negative; {label C, style "secondary", clickAction 2} is Negative by style,
            // but B already took that role, so C becomes Neutral.
            Type type;
            if (hasStyle) {
                if (STYLE_SECONDARY.equals(style)) {
                    type = Type.Negative;
                } else {
                    type = Type.Positive;
                }
            } else {
                if (clickAction == CLICK_ACTION_NONE) {
                    type = Type.Negative;
                } else {
                    type = Type.Positive;
                }
            }

            // Only the first Positive and the first Negative keep their role; later ones become
            // Neutral, and each Neutral entry is kept, so several configs can share the Neutral
            // slot.
            if (type == Type.Positive) {
                if (!hasPositive) {
                    hasPositive = true;
                } else {
                    type = Type.Neutral;
                }
            } else if (type == Type.Negative) {
                if (!hasNegative) {
                    hasNegative = true;
                } else {
                    type = Type.Neutral;
                }
            }

            String url = null;
            if (buttonJson.has("url")
                && (clickAction == CLICK_ACTION_OPEN_URL_IN_DINGTALK
                || clickAction == CLICK_ACTION_OPEN_URL_IN_SYSTEM)) {
                url = buttonJson.getString("url");
            }

            String eventName = buttonJson.has("eventName") ? buttonJson.getString("eventName") : null;

            buttonsConfig.add(new ButtonConfig(type, style, label, clickAction, url, eventName));
        }
        return buttonsConfig;
    }

    public static void addButtons(final Activity activity,
                                  final ConfTaskGroup.Token token,
                                  final DDAppCompatAlertDialog.Builder builder,
                                  List<ButtonConfig> buttonsConfig) {
        // Buttons are attached in list order by their parsed role. Each click logs, calls openUrl
        // with showInApp true (which ignores action 0), dismisses through the builder, then
        // releases the token when one was given.
        for (final ButtonConfig config : buttonsConfig) {
            if (config.type == Type.Positive) {
                builder.setPositiveButton(config.label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logButtonClick(config.eventName, config.clickAction);
                        openUrl(activity, config.clickAction, config.url, true);
                        builder.dismiss();
                        if (token != null) {
                            token.release();
                        }
                    }
                });
            } else if (config.type == Type.Negative) {
                builder.setNegativeButton(config.label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger3.info(TAG, "negative button clicked");
                        logButtonClick(config.eventName, config.clickAction);
                        openUrl(activity, config.clickAction, config.url, true);
                        builder.dismiss();
                        if (token != null) {
                            token.release();
                        }
                    }
                });
            } else {
                builder.setNeutralButton(config.label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger3.info(TAG, "neutral button clicked");
                        logButtonClick(config.eventName, config.clickAction);
                        openUrl(activity, config.clickAction, config.url, true);
                        builder.dismiss();
                        if (token != null) {
                            token.release();
                        }
                    }
                });
            }
        }
    }

    public static void buildDialogButtons(final Activity activity,
                                          final ConfTaskGroup.Token token,
                                          final DDAppCompatAlertDialog.Builder builder,
                                          JSONArray buttons) throws JSONException {
        // Unlike parseButtons, roles here come only from clickAction: 0 becomes a negative button
        // that just dismisses, and 1 to 3 a positive one. Style is ignored and no neutral button
        // is set.
        for (int i = 0; i < buttons.length(); i++) {
            JSONObject button = buttons.getJSONObject(i);
            String label = button.has("label") ? button.getString("label") : null;
            if (StringUtils.isEmpty(label)) {
                DDLog.b(TAG, "buildDialogButtons button label is empty");
                continue;
            }

            // A non-numeric clickAction makes getInt throw JSONException out of the method, while
            // an out-of-range number only skips this button.
            final int clickAction = button.has("clickAction") ? button.getInt("clickAction") : CLICK_ACTION_NONE;
            if (clickAction < CLICK_ACTION_NONE || clickAction > CLICK_ACTION_REDIRECT_APP_STORE) {
                DDLog.b(TAG, "buildDialogButtons clickAction not valid");
                continue;
            }

            final String url = (
                button.has("url") && (clickAction == CLICK_ACTION_OPEN_URL_IN_DINGTALK
                    || clickAction == CLICK_ACTION_OPEN_URL_IN_SYSTEM))
                ? button.getString("url") : null;
            final String eventName = button.has("eventName") ? button.getString("eventName") : null;
            if (clickAction == CLICK_ACTION_NONE) {
                builder.setNegativeButton(label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logButtonClick(eventName, clickAction);

                        builder.dismiss();
                        if (token != null) {
                            token.release();
                        }
                    }
                });
            } else {
                builder.setPositiveButton(label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logButtonClick(eventName, clickAction);

                        // URL actions call openUrl with showInApp false, which accepts only the
                        // custom in-app scheme for action 1 and http or https for action 2.
                        if (clickAction == CLICK_ACTION_OPEN_URL_IN_DINGTALK
                            || clickAction == CLICK_ACTION_OPEN_URL_IN_SYSTEM
                            || clickAction == CLICK_ACTION_REDIRECT_APP_STORE) {
                            openUrl(activity, clickAction, url, false);
                        } else {
                            builder.dismiss();
                        }
                        if (token != null) {
                            token.release();
                        }
                    }
                });
            }
        }
    }

    static void logButtonClick(String eventName, int clickAction) {
        // A click without an eventName is only written to the log; with one, it is also passed to
        // EventTracker2.track.
        if (StringUtils.isEmpty(eventName)) {
            Logger3.info(TAG, "logButtonClick eventName empty action: " + clickAction);
            return;
        }

        Logger3.info(TAG, "logButtonClick eventName=" + eventName + " action=" + clickAction);
        EventTracker2.track(eventName);
    }

    static void openUrl(Activity activity, int clickAction, String url, boolean showInApp) {
        // With showInApp true, action 0 means no navigation; the only caller passing false calls
        // this only for actions 1 to 3.
        if (showInApp) {
            if (clickAction == CLICK_ACTION_NONE) {
                Logger3.info(TAG, "openUrlInDingtalk do nothing");
                return;
            }
        }

        // Action 3 ignores url and opens a fixed upgrade page in either mode.
        if (clickAction == CLICK_ACTION_REDIRECT_APP_STORE) {
            SpmTracker.forActivity(activity)
                .to("dingtalk://qr.example/about.html?conf_action=conf_action_check_upgrade");
            return;
        }

        // A null url gives a null scheme, and equalsIgnoreCase(null) is false, so actions 1 and 2
        // without a url stop at the checks below. Schemes are trimmed and compared
        // case-insensitively, so a URL starting with HTTPS: passes.
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (!StringUtils.isEmpty(scheme)) {
            scheme = scheme.trim();
        }

        // In-app mode accepts the in-app scheme or http/https for action 1, and http/https for
        // action 2; the other mode narrows action 1 to the in-app scheme only.
        if (showInApp) {
            if (clickAction == CLICK_ACTION_OPEN_URL_IN_DINGTALK) {
                boolean valid = "dingtalk".equalsIgnoreCase(scheme) || isHttpScheme(scheme);
                if (!valid) {
                    DDLog.b(TAG, "openUrlInDingtalk url not valid");
                    return;
                }
            } else if (clickAction == CLICK_ACTION_OPEN_URL_IN_SYSTEM) {
                boolean valid = isHttpScheme(scheme);
                if (!valid) {
                    DDLog.b(TAG, "openUrlInSystem url not valid");
                    return;
                }
            }
        } else {
            if (clickAction == CLICK_ACTION_OPEN_URL_IN_DINGTALK) {
                boolean valid = "dingtalk".equalsIgnoreCase(scheme);
                if (!valid) {
                    DDLog.b(TAG, "openUrlInDingtalk url not valid");
                    return;
                }
            } else if (clickAction == CLICK_ACTION_OPEN_URL_IN_SYSTEM) {
                boolean valid = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
                if (!valid) {
                    DDLog.b(TAG, "openUrlInSystem url not valid");
                    return;
                }
            }
        }

        SpmTracker.forActivity(activity).to(url);
    }

    private static boolean isHttpScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    // secondary-style buttons use the common level-1 text color
    static void updateButtonTextColor(Button button, String style) {
        // getButton returns null for a slot the dialog has no button in, hence the null check;
        // primary-style buttons keep their default colour.
        if (button != null && STYLE_SECONDARY.equals(style)) {
            button.setTextColor(AttrColorUtils.getColor(button.getContext(),
                ResourceIds3.attr.tele_ui_attr_common_level1_base,
                ResourceIds3.color.final_common_level1_base_color));
        }
    }

    /**
     * Delegates to buildDialogButtons, so its rules apply: invalid actions are dropped and roles
     * come from clickAction, not style.
     */
    public static void addJsonButtons(Activity activity, ConfTaskGroup.Token token,
                                      DDAppCompatAlertDialog.Builder builder, JSONArray buttons) throws JSONException {
        buildDialogButtons(activity, token, builder, buttons);
    }

    /** Shows a pushed notification dialog when its time comes. */
    public static final class ShowDialogTask implements Runnable {

        private final DDAppCompatAlertDialog.Builder builder;

        public ShowDialogTask(DDAppCompatAlertDialog.Builder builder) {
            this.builder = builder;
        }

        @Override
        public void run() {
            builder.show();
        }
    }

    /** Once the pushed dialog shows, gives each of its buttons the text colour of its style. */
    public static final class ButtonColorOnShowListener implements DialogInterface.OnShowListener {

        private final AlertDialog dialog;
        private final List<ConfPushNotificationDialog.ButtonConfig> buttons;

        public ButtonColorOnShowListener(AlertDialog dialog, List<ConfPushNotificationDialog.ButtonConfig> buttons) {
            this.dialog = dialog;
            this.buttons = buttons;
        }

        @Override
        public void onShow(DialogInterface d) {
            for (ConfPushNotificationDialog.ButtonConfig config : buttons) {
                // Maps each config's role to the matching DialogInterface slot; with several
                // Neutral configs, the shared neutral button turns the secondary colour if any of
                // them is secondary.
                int which = config.type == ConfPushNotificationDialog.Type.Positive ? DialogInterface.BUTTON_POSITIVE
                        : config.type == ConfPushNotificationDialog.Type.Negative ? DialogInterface.BUTTON_NEGATIVE
                        : DialogInterface.BUTTON_NEUTRAL;
                ConfPushNotificationDialog.updateButtonTextColor(dialog.getButton(which), config.style);
            }
        }
    }
}
