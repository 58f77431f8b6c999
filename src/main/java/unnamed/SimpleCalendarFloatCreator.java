/*
 * Fills the floating window from the notification's own display data: its plain or formatted
 * title, the base detail rows, and its caller-supplied content action and buttons. The time row is
 * shown only when the formatted title is used, because this creator routes `addTimeItem` through
 * that flag.
 */
package unnamed;

import android.text.SpannableString;
import android.view.View;

import com.alibaba.android.calendar.popup.floatingwindow.util.FloatingViewUtil;
import com.alibaba.android.dingtalkbase.widgets.popup.PopupDisplayAsyncObject;
import com.alibaba.android.dingtalkui.floatwindow.model.DtFloatWindowBtnStyle;

import java.util.List;

final public class SimpleCalendarFloatCreator extends BaseCalendarFloatCreator
{
    public SimpleCalendarFloatCreator(CalendarNotification event)
    {
        super(event);
    }


    /**
     * Text and summary share one object, and `selected` mirrors `useFormattedTitle`.
     * `addDetailItems` runs last and calls this class's `addTimeItem`.
     */
    @Override
    protected final void bindContent()
    {
        if (event == null) return;
        SpannableString summary;
        if (event.useFormattedTitle)
        {
            summary = FloatingViewUtil.buildFormattedTitle(event);
        }
        else
        {
            summary = new SpannableString(event.title);
        }
        contentModel.text = summary;
        contentModel.summary = summary;
        contentModel.selected = event.useFormattedTitle;
        addDetailItems();
    }

    @Override
    protected final void addTimeItem()
    {
        // With a plain title no time row is added; the remaining detail rows still are.
        if (event != null && event.useFormattedTitle)
        {
            super.addTimeItem();
        }
    }

    /**
     * Only forwards to the event's primary action listener; the base click handler then dismisses
     * and tracks whether or not an action exists.
     */
    @Override
    protected final void onContentClick(View v)
    {
        if (event == null) return;
        PopupDisplayAsyncObject.ContentAction action = event.primaryAction;
        if (action == null)
        {
            return;
        }

        if (action.clickListener != null)
        {
            action.clickListener.onClick(v);
        }
    }

    @Override
    protected final void addCustomButtons()
    {
        if (event == null) return;
        List<PopupDisplayAsyncObject.ButtonAction> buttons = event.buttons;

        if (CollectionUtils.isEmpty(buttons))
        {
            return;
        }

        ButtonItem item;
        DtFloatWindowBtnStyle style;
        for (final PopupDisplayAsyncObject.ButtonAction button : buttons)
        {
            if (button != null && button.text != null)
            {
                // `WHITE_BUTTON` maps to white, and any other style, including null, maps to blue.
                style = button.style == PopupDisplayAsyncObject.ActionStyle.WHITE_BUTTON
                        ? DtFloatWindowBtnStyle.WHITE_BUTTON
                        : DtFloatWindowBtnStyle.BLUE_BUTTON;
                item = new ButtonItem(
                        button.text,
                        style,
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The window is dismissed before the caller's listener runs, so
                                // that listener sees it already cancelled.
                                dismissWindow();
                                if (button.clickListener != null)
                                {
                                    button.clickListener.onClick(v);
                                }
                            }
                        });

                contentModel.addButton(item);
            }
        }
    }
}
