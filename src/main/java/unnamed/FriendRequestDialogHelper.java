/*
 * Turns a failed friend-request acceptance into feedback for the user. handleAcceptFailure routes
 * by server error code to one of five outcomes: a plain message dialog, a certification prompt, a
 * confirm dialog that re-sends the acceptance, a toast, or by default a primary dialog that also
 * offers to re-send it. All dialogs share one builder created from the activity, so with a null
 * activity every dialog method does nothing. Re-sends call the V2 service method when no accept
 * object is given and V3 otherwise, always passing true and the caller's listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.FriendRequestAcceptObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

public final class FriendRequestDialogHelper {
    /**
     * Package-visible so SendFriendRequestClickListener can wrap its listener with this activity;
     * it may be null.
     */
    Activity activity;
    /**
     * Stays null without an activity; the one builder is reused, so each show method sets the
     * message and both buttons again before showing.
     */
    public DDAppCompatAlertDialog.Builder dialogBuilder;

    public FriendRequestDialogHelper(Activity activity) {
        this.activity = activity;
        Activity current = this.activity;
        if (current != null) {
            this.dialogBuilder = new DDAppCompatAlertDialog.Builder(current);
        }
    }

    /**
     * The order of checks matters: codes matching isAlreadyFriendError skip every special case, so
     * "248005" reaches the primary re-send dialog while "248006" shows only the message. Codes
     * matching no case also end in the primary dialog.
     */
    public final void handleAcceptFailure(FriendRequestAcceptObject obj, long uid, String errorCode, String errorMessage, ApiEventListener listener) {
        if (!isAlreadyFriendError(errorCode)) {
            if ("248006".equals(errorCode)) {
                showMessage(errorMessage);
                return;
            } else if (isCertificationRequired(errorCode)) {
                showMessageWithAction(errorMessage, ResourceIds4.StringResources.dt_contact_certified_getCertified);
                return;
            } else if ("13013".equals(errorCode)) {
                showAddFriendConfirmDialog(uid, obj, errorMessage, listener);
                return;
            } else if (isNotAllowedError(errorCode)) {
                // A toast rather than a dialog, so this path still shows feedback when no builder
                // exists.
                ActivityUtils.showToast(errorMessage);
                return;
            }
        }
        showAddFriendPrimaryDialog(uid, obj, errorMessage, listener);
    }

    public final void showMessage(String tips) {
        if (this.dialogBuilder != null) {
            // Setting the positive button with null text hides any positive button an earlier
            // dialog left on the shared builder, so only the dismiss button shows.
            this.dialogBuilder.setMessage(tips).setNegativeButton(ResourceIds4.StringResources.dt_i_know, (DialogInterface.OnClickListener) null).setPositiveButton((CharSequence) null, (DialogInterface.OnClickListener) null).show();
        }
    }

    /**
     * Both the exact code and the enabled switch are required.
     */
    public static boolean isCertificationRequired(String errorCode) {
        return "13021".equals(errorCode) && FeatureSwitches.isCertificationGuideEnabled();
    }

    public final void showMessageWithAction(String tips, int actionStringId) {
        if (this.dialogBuilder != null) {
            this.dialogBuilder.setMessage(tips).setNegativeButton(ResourceIds4.StringResources.cancel, (DialogInterface.OnClickListener) null).setPositiveButton(actionStringId, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    ContactInterface.getInstance().openCertification((Context) FriendRequestDialogHelper.this.activity);
                }
            }).show();
        }
    }

    /**
     * Here the buttons are swapped compared with the primary dialog: the confirm text is on the
     * negative button and cancel is on the positive one, which is why the styling below recolours
     * the negative button and bolds the positive one.
     */
    private void showAddFriendConfirmDialog(final long uid, final FriendRequestAcceptObject friendRequestAcceptObject, String tips, final ApiEventListener listener) {
        if (this.dialogBuilder != null) {
            AlertDialog dialog = this.dialogBuilder.setMessage(tips).setNegativeButton(ResourceIds4.StringResources.dt_sure_to_add_friend, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    if (friendRequestAcceptObject == null) {
                        FriendServiceProvider.getService().acceptFriendRequestV2(uid, true, listener);
                    } else {
                        FriendServiceProvider.getService().acceptFriendRequestV3(uid, true, friendRequestAcceptObject, listener);
                    }
                }
            }).setPositiveButton(ResourceIds4.StringResources.cancel, (DialogInterface.OnClickListener) null).show();
            // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE; the buttons exist
            // only after show(), so the styling has to follow it.
            Button btn = dialog.getButton(-2);
            if (btn != null) {
                btn.setTextColor(ResourceUtils.getColor(ResourceIds4.ColorResources.ui_common_level1_base_color));
                btn.setTypeface(Typeface.DEFAULT);
            }
            Button positiveButton = dialog.getButton(-1);
            if (positiveButton != null) {
                positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    /**
     * Default path: cancel on the negative button, re-send on the positive one, with the server's
     * message as the body.
     */
    private void showAddFriendPrimaryDialog(final long uid, final FriendRequestAcceptObject friendRequestAcceptObject, String message, final ApiEventListener listener) {
        if (this.dialogBuilder != null) {
            this.dialogBuilder.setMessage(message).setNegativeButton(ResourceIds4.StringResources.cancel, (DialogInterface.OnClickListener) null).setPositiveButton(ResourceIds4.StringResources.dt_sure_to_add_friend, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    if (friendRequestAcceptObject == null) {
                        FriendServiceProvider.getService().acceptFriendRequestV2(uid, true, listener);
                    } else {
                        FriendServiceProvider.getService().acceptFriendRequestV3(uid, true, friendRequestAcceptObject, listener);
                    }
                }
            }).show();
        }
    }

    private static boolean isAlreadyFriendError(String errorCode) {
        return "248005".equals(errorCode) || "248009".equals(errorCode);
    }

    private static boolean isNotAllowedError(String errorCode) {
        return "13044".equals(errorCode) || "13014".equals(errorCode);
    }
}
