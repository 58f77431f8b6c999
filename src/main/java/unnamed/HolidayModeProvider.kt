/*
 * Default holiday lookup. It reports HolidayModeEnum.NONE for every day unless a subclass
 * overrides getHolidayMode.
 */
package unnamed

import com.alibaba.android.calendarui.widget.base.HolidayModeEnum
import java.util.Calendar

public open class HolidayModeProvider {
    public open fun getHolidayMode(day: Calendar): HolidayModeEnum {
        return HolidayModeEnum.NONE
    }
}
