/*
 * Forwards RPC results to a wrapped LoadCallback on the main pool and records full-flow statistics
 * for the named operation. The constructor maps the operation name to a BizOperation. When that
 * operation has a biz type, it starts a statistics model for it right away. On success the
 * operation is finished. On an error, codes in DingErrorCodes.NON_FAILURE_CODES also finish it,
 * while any other code commits a failure record. These statistics steps run on the calling thread
 * right after the callback is posted, without waiting for it to run.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.wukong.settings.CloudSetting;
import com.selrovel.idl.service.ResultError;

public class DingRequestCallback<T> extends LoadCallback<T> {
    /**
     * Can be null, and then only the statistics side runs.
     */
    private final LoadCallback<T> callback;
    /**
     * Assigned once in the constructor; every branch of the switch sets a value, so it is never
     * null.
     */
    private final BizOperation bizOperation;

    public DingRequestCallback(LoadCallback callback, String operation) {
        this.callback = callback;
        BizOperation bizOperation;
        // A string switch calls hashCode on its operand, so a null operation throws
        // NullPointerException here. Each name listed gets a VersionedBizOperation with version
        // "1.0".
        switch (operation) {
            case "ding_create":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "task_create":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "retrieve_all_ding":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "retrieve_deleted_ding":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "confirm_ding":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "confirm_all_dings":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_read_all_comments":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_get_all_members":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_get_all_receivers":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_get_confirm_status_info":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "list_dings":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_update_operation_status":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "clear_deleted_dings":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_update_operation_status_batch":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_add_receivers":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "focus_ding":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_update_invitation_status":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_list_receivers_by_biztype":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_set_non_participant_check_in":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_cancel_meeting_invitation":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_update_meeting_attendee":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_delete_self_meeting":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_check_in_meeting":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_get_check_in_code":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_set_dynamic_check_in_code":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "get_ding_detail":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_get_receiver_uids_by_role":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_update_meeting_status_with_reason":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "update_task":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "update_ding":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "send_ding_again":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "update_task_finish_status":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_remind_later":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_disappear_remind":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "support_phone_ding":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_export_check_in_detail":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "recall_ding":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "update_deadline":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "update_recorder":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "update_executor_finish_status":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "get_single_chat_task_stat":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "transfer_task":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "get_sub_tasks":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "get_boards_by_cid":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "get_notification_unread_count":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "get_unread_ding_list_v2":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "get_unread_comment_list":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_update_meeting_time":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_share_meeting":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_list_comments":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_send_comment":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            case "ding_remove_comment":
                bizOperation = new VersionedBizOperation(operation, "1.0");
                break;
            default:
                // Any name not listed above, including a misspelt one, falls back to
                // DefaultBizOperation.
                bizOperation = new DefaultBizOperation();
                break;
        }
        this.bizOperation = bizOperation;
        BizOperation current = this.bizOperation;
        // The model is created only for a non-empty biz type, so statisticsModel stays null for
        // operations without one.
        if (!TextUtils.isEmpty(current.getBizType())) {
            current.statisticsModel = new FullFlowUnifyStatisticsModel();
            // startStatistics runs first, and the channel, VIP flag and subtype are then set on
            // the model it started.
            current.statisticsModel.startStatistics(current.getBizType(), current.getStatisticsExtra());
            current.statisticsModel.channelType = "lwp";
            FullFlowUnifyStatisticsModel fullFlowUnifyStatisticsModel = current.statisticsModel;
            CloudSetting setting = CloudSettingManager.getInstance().getSetting(CloudSetting.SettingKeys.VIP_USER.getModule(), CloudSetting.SettingKeys.VIP_USER.getKey());
            // The flag is "1" only when the VIP_USER setting exists and its value parses to a
            // positive int. For example, "2" gives "1", while "0" or a missing setting gives "0".
            fullFlowUnifyStatisticsModel.vipFlag = (setting == null || IdConverter.parseInt(setting.getValue()) <= 0) ? "0" : "1";
            current.statisticsModel.subType = current.getSubType();
        }
    }

    @Override
    public void onSuccess(final T result) {
        // Delivery is posted to the main pool, so the wrapped callback never runs on the RPC
        // thread.
        if (this.callback != null) {
            ThreadPools.getMainPool().post(new Runnable() {
                @Override
                public final void run() {
                    DingRequestCallback.this.callback.onLoadSuccess(result);
                }
            });
        }
        // Runs right after posting, so the statistics may close before onLoadSuccess has run.
        this.bizOperation.finish();
    }

    @Override
    public void handleCaught(ResultError resultError, Throwable throwable) {
        // Passes the error and cause to caughtImpl unchanged.
        caughtImpl(resultError, throwable);
    }

    @Override
    public void onException(final String errorCode, final String reason, final Throwable cause) {
        // The wrapped callback gets the same code, reason and cause, posted to the main pool as on
        // success.
        if (this.callback != null) {
            ThreadPools.getMainPool().post(new Runnable() {
                @Override
                public final void run() {
                    DingRequestCallback.this.callback.onException(errorCode, reason, cause);
                }
            });
        }
        // Listed codes close the statistics like a success; others are reported as failures.
        if (ErrorCodeMatcher.matches(NumberParser.parse(errorCode, 0), DingErrorCodes.NON_FAILURE_CODES)) {
            this.bizOperation.finish();
        } else {
            // The failure is committed only if statistics were started, that is, only for a
            // non-empty biz type with a created model.
            BizOperation failedOperation = this.bizOperation;
            if (!TextUtils.isEmpty(failedOperation.getBizType()) && failedOperation.statisticsModel != null) {
                failedOperation.statisticsReporter.commit(failedOperation.statisticsModel.generalFailedModel("1", errorCode, reason));
            }
        }
    }

    @Override
    public void onLoadSuccess(T result) {
    }
}
