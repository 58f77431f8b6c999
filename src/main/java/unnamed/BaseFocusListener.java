package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;

import java.lang.reflect.InvocationTargetException;

/**
 * Receives the conference's Focus command (its content is the uid of the member everyone should
 * watch; empty clears the focus) and makes that member the session's focus. Subclasses can step
 * in at onMemberFocus, onPresenterChanged or onMemberAdd; each hands on to the next, and the last
 * sets the focus in the session's FocusManager (com.alibaba.android.moziapp.extra.FocusManager, found
 * by name so this receiver doesn't depend on the conference page's classes).
 */
public class BaseFocusListener extends ConfCommandHandler {

    private static final String FOCUS_MANAGER = "com.alibaba.android.moziapp.extra.FocusManager";

    public BaseFocusListener() {
        super(ConfCommand.CommandType.Focus);
    }

    @Override
    public void handle(IConfSession session, ConfCommand command) {
        if (session == null || command == null) {
            return;
        }
        ConfMember member = TextUtils.isEmpty(command.content) ? null : session.getMember(command.content);
        onMemberFocus(session, member);
    }

    public void onMemberFocus(IConfSession session, ConfMember member) {
        onPresenterChanged(session, member);
    }

    public void onPresenterChanged(IConfSession session, ConfMember member) {
        onMemberAdd(session, member);
    }

    public void onMemberAdd(IConfSession session, ConfMember member) {
        BaseComponent manager;
        try {
            manager = BaseComponent.getComponent(session,
                    Class.forName(FOCUS_MANAGER).asSubclass(BaseComponent.class));
        } catch (ClassNotFoundException e) {
            return;
        }
        if (manager != null) {
            try {
                manager.getClass().getMethod("setFocusedMember", ConfMember.class).invoke(manager, member);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            } catch (NoSuchMethodException | IllegalAccessException e) {
                // A focus manager without setFocusedMember keeps its focus.
            }
        }
    }
}
