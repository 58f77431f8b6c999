/*
 * Loads per-day calendar items for a six-week month grid into a shared cache and tells a view to
 * refresh. getOACalendarInfo runs on the main thread and debounces requests: it posts a
 * PendingLoadTask 500 ms later and cancels any earlier task still waiting. The task first checks
 * whether every one of the 42 grid cells is cached. Only on a miss does it check the corp id
 * (unless config disables that), build a request over the grid's date range and call
 * OACalendarIService. The success callback fills the cache and calls updateUI.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.idl.OACalendarIService;
import com.alibaba.lightapp.runtime.idl.model.OACalDailyItem;
import com.alibaba.lightapp.runtime.idl.model.OACalRequest;
import com.alibaba.lightapp.runtime.idl.model.OACalResponse;
import com.alibaba.lightapp.runtime.mvp.contract.CalendarWidgetContract;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * @Description 日历插件实现类
 */
public final class CalendarWidgetPresenter implements CalendarWidgetContract.CalendarWidgetMVPPresenter {
    /**
     * Load responses write into this cache, and getOACalDailyItemCache returns the same instance,
     * so readers see entries as they are added.
     */
    private CalendarDailyItemCache calDailyItemCache;
    private String corpId;
    /**
     * Most recently posted load task, kept so the next getOACalendarInfo call can remove it from
     * the handler before it runs.
     */
    private PendingLoadTask pendingLoadTask;
    /**
     * When null, getOACalendarInfo posts nothing; otherwise each entry is sent as a business type
     * in the request.
     */
    private int[] bizTypes;

    /**
     * Deferred load for one month; holds the date and the fragment view to refresh once that
     * month's items have been cached.
     */
    final class PendingLoadTask implements Runnable {
        private CalendarDate date;
        private CalendarWidgetContract.CalendarWidgetFragmentMVPView view;

        PendingLoadTask(CalendarDate date, CalendarWidgetContract.CalendarWidgetFragmentMVPView view) {
            this.date = date;
            this.view = view;
        }

        @Override
        public final void run() {
            if(this.date == null) {
                return;
            }

            int year = this.date.year;
            int month = this.date.month;
            // On a full cache hit the task ends without sending a request and without calling
            // updateUI.
            boolean hasCache = hasCache(year, month);

            CalendarDate startDate = null;
            CalendarDate endDate = null;
            if(!hasCache) {
                // 重新取
                int days = CalendarUtils.getFirstDayOfWeek(year, month, 1);
                startDate = new CalendarDate(year, month, -days);
                endDate = new CalendarDate(year, month, 6 * 7 - (days - 1));
            }

            // 如果不命中缓存
            if(startDate != null) {
                // The flag defaults to false, so corp id validation runs unless the config
                // explicitly disables it.
                boolean checkCorpId = !MainModuleInterface.getInstance().getConfigBoolean("general", "calendar_disable_check_corp_id", false);

                if (checkCorpId) {
                    if (TextUtils.isEmpty(corpId)) {
                        Logger.log("SW", "CalendarBean", "OACalendarIService.get ignore, corpId empty");
                        return;
                    }

                    // 校验 corpId
                    long defaultCorpId = ContactInterface.getInstance().getOrgIdByCorpId(corpId);
                    // A zero org id counts as an unknown corp id; the request is skipped and the
                    // cache is left as it was.
                    if (defaultCorpId == 0L) {
                        Logger.log("SW", "CalendarBean", StringUtils.join(new String[]{"OACalendarIService.get fail, corpId invalid, corpId=", corpId}));
                        return;
                    }
                }

                OACalRequest request = new OACalRequest();

                // One Calendar is reused for both ends with only year, month and day set, so
                // out-of-range days such as -3 depend on how this Calendar resolves them.
                Calendar rangeCal = CalendarFactory.create();
                rangeCal.set(Calendar.YEAR, startDate.year);
                rangeCal.set(Calendar.MONTH, startDate.month);
                rangeCal.set(Calendar.DAY_OF_MONTH, startDate.day);
                request.startDate = rangeCal.getTimeInMillis();

                rangeCal.set(Calendar.YEAR, endDate.year);
                rangeCal.set(Calendar.MONTH, endDate.month);
                rangeCal.set(Calendar.DAY_OF_MONTH, endDate.day);
                request.endDate = rangeCal.getTimeInMillis();

                request.corpId = corpId;
                List<Integer> bizTypeList = new ArrayList<Integer>();
                // A null or empty bizTypes array yields an empty list rather than null.
                if(bizTypes != null && bizTypes.length > 0) {
                    for(int business : bizTypes) {
                        bizTypeList.add(Integer.valueOf(business));
                    }
                }
                request.bizTypes = bizTypeList;
                // The raw offset ignores daylight saving, and integer division truncates: UTC+8
                // gives 28800000/3600000 = 8, while UTC+5:30 gives 19800000/3600000 = 5.
                request.timezone = TimeZone.getDefault().getRawOffset()/3600000;
                OACalendarIService oaCalendarIService = ServiceLocator.getService(OACalendarIService.class);
                oaCalendarIService.get(request, new LoadCallback() {

                    @Override
                    public final void onLoadSuccess(Object calResponse) {
                        OACalResponse response = (OACalResponse)calResponse;
                        // 设置缓存
                        if (response != null && response.items != null) {
                            List<OACalDailyItem> items = response.items;
                            // A null response, a missing list or an empty list leaves the cache
                            // untouched and skips updateUI.
                            if (items.size() > 0) {
                                Iterator iterator = items.iterator();
                                // The outer while(true) runs only once: after the iterator is
                                // drained, the view is refreshed and the break exits.
                                while(true) {
                                    while(iterator.hasNext()) {
                                        OACalDailyItem item = (OACalDailyItem)iterator.next();
                                        CalendarDailyItem dailyItem;
                                        if (item == null) {
                                            dailyItem = null;
                                        } else {
                                            // Numeric fields are converted through ValueUtils with
                                            // 0 as the fallback value.
                                            dailyItem = new CalendarDailyItem();
                                            dailyItem.itemDate = ValueUtils.toLong(item.itemDate, 0L);
                                            dailyItem.subType = ValueUtils.toInt(item.subType, 0);
                                            dailyItem.subEventCount = ValueUtils.toInt(item.subEventCount, 0);
                                            dailyItem.subTitle = item.subTitle;
                                            dailyItem.subColor = item.subColor;
                                            dailyItem.dayType = ValueUtils.toInt(item.dayType, 0);
                                        }

                                        if(dailyItem != null) {
                                            // Items are keyed by their day in the device's default
                                            // time zone.
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTimeInMillis(dailyItem.itemDate);
                                            CalendarDate date = new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                                            // Items whose key is null or empty are not cached.
                                            String key = CalendarDailyItemCache.keyOf(date);
                                            if (key != null && !TextUtils.isEmpty(key)) {
                                                calDailyItemCache.put(key, dailyItem);
                                            }
                                        }
                                    }

                                    // Called once per successful non-empty response, after all
                                    // items are cached, on the view captured when this task was
                                    // created.
                                    view.updateUI();
                                    break;
                                }
                            }
                        }

                    }

                    @Override
                    public final void onException(String code,
                                                  String reason, Throwable cause) {
                        // Failures are only logged; no retry is scheduled and neither the cache
                        // nor the view changes.
                        Logger
                                .log(
                                        "SW",
                                        "uploadLocByBeacon",
                                        StringUtils
                                                .join(new String[] {
                                                        "uploadLocByBeacon exception ",
                                                        code, reason }));
                    }
                });

            }
        }

        /**
         * Returns true only if all 42 cells of the month's six-week grid have entries. Leading
         * cells are days 2-firstDay..0, then 1..lastDay, then trailing days up to 43-firstDay. For
         * example, firstDay 3 in a 30-day month checks -1..0, 1..30 and 31..40, which is 2+30+10 =
         * 42 cells.
         */
        private boolean hasCache(int year, int month) {
            boolean hasCache = true;
            // An empty cache short-circuits all the per-day lookups.
            if(calDailyItemCache.size() == 0) {
                hasCache = false;
            } else {
                int firstDay = CalendarUtils.getFirstDayOfWeek(year, month, 1);
                int lastDay = CalendarUtils.getDaysInMonth(year, month);
                // A single CalendarDate is reused through set instead of allocating one per cell.
                CalendarDate cacheDate = null;

                int i;
                for (i = firstDay - 1; i > 0; --i) {
                    if (cacheDate == null) {
                        cacheDate = new CalendarDate(year, month, 1 - i);
                    } else {
                        cacheDate.set(year, month, 1 - i);
                    }

                    if (calDailyItemCache.get(cacheDate) == null) {
                        hasCache = false;
                        // break only leaves this loop; the later loops still run but cannot set
                        // hasCache back to true.
                        break;
                    }
                }

                for (i = 1; i <= lastDay; ++i) {
                    if (cacheDate == null) {
                        cacheDate = new CalendarDate(year, month, i);
                    } else {
                        cacheDate.set(year, month, i);
                    }

                    if (calDailyItemCache.get(cacheDate) == null) {
                        hasCache = false;
                        break;
                    }
                }

                // The upper bound 42-(firstDay-1) keeps the total at 42 cells for any month
                // length.
                for (i = lastDay + 1; i <= 42 - (firstDay - 1); ++i) {
                    if (cacheDate == null) {
                        cacheDate = new CalendarDate(year, month, i);
                    } else {
                        cacheDate.set(year, month, i);
                    }

                    if (calDailyItemCache.get(cacheDate) == null) {
                        hasCache = false;
                        break;
                    }
                }
            }
            return hasCache;
        }
    }

    /**
     * Registers itself with the given view; loads later need a non-null bizTypes and, unless
     * config disables the check, a corp id that maps to a nonzero org id.
     */
    public CalendarWidgetPresenter(String corpId, int[] bizTypes, CalendarWidgetContract.CalendarWidgetMVPView view) {
        this.calDailyItemCache = new CalendarDailyItemCache();
        this.corpId = corpId;
        this.bizTypes = bizTypes;
        view.setPresenter(this);
    }

    @Override
    public final void getOACalendarInfo(CalendarDate date, CalendarWidgetContract.CalendarWidgetFragmentMVPView view) {
        // Must be called on the main thread, so pendingLoadTask is read and replaced on the same
        // thread as the handler.
        CommonUtils.throwExceptionNotMainThread();
        if(date != null && bizTypes != null) {
            if(pendingLoadTask != null) {
                // Each call restarts the 500 ms wait, so a task runs only if no newer call arrives
                // within that time.
                MainThreadHandler.getHandler().removeCallbacks(pendingLoadTask);
            }
            pendingLoadTask = new PendingLoadTask(date, view);
            MainThreadHandler.getHandler().postDelayed(pendingLoadTask, 500L);
        }
    }

    @Override
    public final CalendarDailyItemCache getOACalDailyItemCache() {
        // Returns the live cache instance that load responses write into.
        return calDailyItemCache;
    }
}
