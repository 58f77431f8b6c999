package unnamed;

/** After a successful interaction, on the main thread: the begin toast goes, the success text shows, the status is "success". */
final class ResponsePostTask implements Runnable {
    private final InteractionCallback interactionCallback;

    ResponsePostTask(InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    @Override
    public void run() {
        CardUpdateTask task = interactionCallback.task;
        CardDataSourceImpl.dismissToast(task.owner, task.interaction);
        if (CardDataSourceImpl.needShowSuccessToast(task.interaction)) {
            CardDataSourceImpl.showInteractionToast(task.owner, task.interaction, task.interaction.successActionText, false);
        }
        CardDataSourceImpl.updateRequestStatus(task.owner, task.request, task.interaction, task.param, "success");
        CardDataSourceImpl.notifySendSuccess(task.cardParam);
    }
}
