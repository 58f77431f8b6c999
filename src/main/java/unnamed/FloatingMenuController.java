package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.android.calendar.menu.FloatingMenuListener;
import com.alibaba.android.calendar.widget.menu.CalendarFloatingActionButton;
import com.alibaba.android.calendar.widget.menu.FloatingActionMenu;

/**
 * The schedule page's floating buttons: create (or, with the create panel on, the panel of create
 * choices) and back to today. While the page is hidden the buttons take no input.
 */
public final class FloatingMenuController {
    public final View rootView;
    public FloatingMenuListener menuListener;
    public CalendarFloatingActionButton createButton;
    public CalendarFloatingActionButton todayButton;
    public View newCreateMenuRoot;
    public View blurBackground;
    public FloatingActionMenu floatingActionMenu;
    public CalendarFloatingActionButton createCalendarButton;
    public CalendarFloatingActionButton createFlashMeetingButton;
    public CalendarFloatingActionButton closeButton;
    boolean menuEnabled;

    public FloatingMenuController(View rootView) {
        this.rootView = rootView;
    }

    /** An icon-font glyph as the buttons show it. */
    public static Drawable createIconDrawable(int glyphRes) {
        return new TextIconDrawable(ResourceUtils.getString(glyphRes), ResourceUtils.getColor(R.color.ui_common_fg_color));
    }

    public void setMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
        if (createButton != null) {
            createButton.setEnabled(enabled);
        }
        if (todayButton != null) {
            todayButton.setEnabled(enabled);
        }
    }

    /** Shows or closes the create panel; the floating buttons take no input while it shows. */
    public void setCreateMenuShowing(boolean showing) {
        if (newCreateMenuRoot == null) {
            return;
        }
        newCreateMenuRoot.setVisibility(showing ? View.VISIBLE : View.GONE);
        setMenuEnabled(!showing);
        if (menuListener != null) {
            if (showing) {
                menuListener.onShowMenuOptionMenu();
            } else {
                menuListener.onCloseMenuOptionMenu();
            }
        }
    }

    /** Create: the panel when there is one, else a new event at once. */
    void onCreateClick() {
        if (newCreateMenuRoot != null) {
            setCreateMenuShowing(true);
        } else if (menuListener != null) {
            menuListener.onCreateCalendar();
        }
    }

    /** The create button. */
    public static final class CreateClickListener implements View.OnClickListener {
        final FloatingMenuController controller;

        public CreateClickListener(FloatingMenuController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            controller.onCreateClick();
        }
    }

    /** The back-to-today button. */
    public static final class TodayClickListener implements View.OnClickListener {
        final FloatingMenuController controller;

        public TodayClickListener(FloatingMenuController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            if (controller.menuListener != null) {
                controller.menuListener.onBackToday();
            }
        }
    }

    /** A tap outside the create panel's buttons closes it. */
    public static final class BackgroundClickListener implements View.OnClickListener {
        final FloatingMenuController controller;

        public BackgroundClickListener(FloatingMenuController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            controller.setCreateMenuShowing(false);
        }
    }

    /** A tap on the panel's column outside its buttons closes it. */
    public static final class MenuColumnClickListener implements View.OnClickListener {
        final FloatingMenuController controller;

        public MenuColumnClickListener(FloatingMenuController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            controller.setCreateMenuShowing(false);
        }
    }

    /** The panel's new event button: closes the panel and creates an event. */
    public static final class NewEventClickListener implements View.OnClickListener {
        final FloatingMenuController controller;

        public NewEventClickListener(FloatingMenuController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            controller.setCreateMenuShowing(false);
            if (controller.menuListener != null) {
                controller.menuListener.onCreateCalendar();
            }
        }
    }

    /** The panel's flash meeting button: closes the panel and creates a flash meeting. */
    public static final class FlashMeetingClickListener implements View.OnClickListener {
        final FloatingMenuController controller;

        public FlashMeetingClickListener(FloatingMenuController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            controller.setCreateMenuShowing(false);
            if (controller.menuListener != null) {
                controller.menuListener.onCreateFlashMeeting();
            }
        }
    }

    /** The panel's close button. */
    public static final class CloseClickListener implements View.OnClickListener {
        final FloatingMenuController controller;

        public CloseClickListener(FloatingMenuController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            controller.setCreateMenuShowing(false);
        }
    }
}
