/*
 * Runnable that passes the enterprise-group flag it was built with to the chat activity's
 * onEnterpriseGroupChanged.
 */
package com.alibaba.android.dingtalkim.activities;

/** An enterprise-group change of this chat reloads it. */
final class EnterpriseGroupChangedTask implements Runnable {
    private final ChatMsgActivityReceiver receiver;
    private final boolean enterpriseGroup;

    EnterpriseGroupChangedTask(ChatMsgActivityReceiver receiver, boolean enterpriseGroup) {
        this.receiver = receiver;
        this.enterpriseGroup = enterpriseGroup;
    }

    @Override
    public void run() {
        // The activity is looked up through the receiver when the task runs, not when it is built.
        receiver.getActivity().onEnterpriseGroupChanged(enterpriseGroup);
    }
}
