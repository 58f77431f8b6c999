package unnamed;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.language.LanguageService;
import com.alibaba.android.mozisdk.conf.service.confrpc.model.JoinConfResultModel;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;

/**
 * Result handler for the app join-conf request.
 */
final class AlirtcConfSession$2 extends RequestCallback {
   final AlirtcConfSession this$0;
   final DDCallback val$callback;
   final StatRecord val$statRecord;

   AlirtcConfSession$2(AlirtcConfSession session, StatRecord statRecord, DDCallback callback) {
      this.this$0 = session;
      this.val$statRecord = statRecord;
      this.val$callback = callback;
   }

   @Override
   public void onLoadSuccess(Object result) {
      JoinConfResultModel model = (JoinConfResultModel)result;
      DDLog.d("AliRtcConfSession", "app join conf success " + this.this$0.getConfId());
      AlirtcConfSession.access$16900(this.this$0);
      AlirtcConfSession.access$17000(this.this$0);
      ClientEventReporter.getInstance().success(this.val$statRecord);
      if (this.this$0.shouldRecordMuteOnJoin()) {
         this.this$0.getLocalExtension().put("mute_on_join_local", String.valueOf(MicControlUtils.getMuteOnJoinLimit(this.this$0)));
      }

      // A null liveUuid keeps the previously stored value.
      if (model.liveUuid != null) {
         this.this$0.confInfo.liveUuid = model.liveUuid;
      }

      this.this$0.syncConfInfo(model.confInfoModel);
      this.this$0.joinMonitor.onJoinSuccess();
      ConfSessionListener.getListener().onSessionEnded(this.this$0);
      this.this$0.onConfInfoSynced();
      AlirtcConfSession session = this.this$0;
      // Built after syncConfInfo because it reads confInfo.bizType and subBizType.
      session.joinStrategy = JoinStrategyFactory.create(session.confInfo.bizType, this.this$0.confInfo.subBizType,
         this.this$0.getEngineType(), this.this$0.getSessionConfig());
      // Checked after syncing, so ending during the request fails the callback instead of marking
      // self Active.
      if (this.this$0.isEnded()) {
         CallbackUtils2.fail(this.val$callback, ErrorInfo2.ofMessages(new String[]{"conf has been ended"}));
      } else {
         LanguageService languageService = this.this$0.getAPI(LanguageService.class);
         if (languageService != null) {
            languageService.processLanguage();
         }

         AlirtcConfSession.access$17900(this.this$0, model.alertType, model.alertTitle, model.alertMessage);
         this.this$0.getSelf().setAttendState(ConfMember.AttendState.Active);
         if (this.this$0.shouldEnterCalling()) {
            this.this$0.changeState(IConfSession.ConfState.Calling);
         }

         AlirtcConfSession.access$18000(this.this$0, model);
         // Publishes now if default publish is on and either the OPT_PUBLISH_FLOW gray key is set
         // or the join strategy neither pre-publishes nor waits for stream readiness.
         if (this.this$0.publishConfig.isDefaultPublishEnabled()
            && (this.this$0.getSessionConfig().getProperty(SessionConfig.GrayKey.OPT_PUBLISH_FLOW) || !this.this$0.joinStrategy.isPrePublish() && !this.this$0.joinStrategy.isJoinAppAfterStreamReady())) {
            AlirtcConfSession.access$17500(this.this$0);
         }

         this.this$0.afterJoinConf();
         // statusSeqNum is optional, but the heartbeat period is always parsed.
         if (model.statusSeqNum != null) {
            this.this$0.eventTimestampManager.setLocalPushVersion(NumberUtils.parseLong(model.statusSeqNum));
         }

         this.this$0.eventTimestampManager.setHeartBeatPeriod(NumberUtils.parseLong(model.heartBeatPeriodMillis));
         // Activated only after the push version and heartbeat period are set.
         this.this$0.eventTimestampManager.setActivated(true);
         CallbackUtils2.complete(this.val$callback, (Object) null);
      }
   }

   @Override
   public void onException(String code, String message, Throwable throwable) {
      ErrorInfo2 error = ErrorInfo2.of(code, message);
      // Overwrites the message with the raw server message.
      error.message = message;
      AlirtcConfSession.access$17300(this.this$0, error);
      DDLog.e("AliRtcConfSession", StringUtils4.concat("app join conf failed: ", this.this$0.getConfId(), ErrorInfo2.describe(error)));
      AlirtcConfSession.access$16900(this.this$0);
      ClientEventReporter.getInstance().fail(this.val$statRecord, error);
      this.this$0.joinMonitor.onJoinFail();
      ConfSessionListener.getListener().onSessionFailed(this.this$0, error);
      AlirtcConfSession.access$17400(this.this$0);
      // The caller is failed only after the session, the reporter and the listeners have seen the
      // error.
      CallbackUtils2.fail(this.val$callback, error);
   }
}
