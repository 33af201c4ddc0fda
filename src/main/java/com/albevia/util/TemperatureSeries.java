/*
 * Assembles per-day temperature and air series on a grid of eight three-hour slots. getDayItems
 * merges history readings with forecast items for a day and fills empty slots with inserted
 * placeholders. buildLeadingItem and buildTrailingItem average a day's edge temperature with the
 * neighbouring day's edge value, found through getDayItems and filterValid. fillAirDay applies the
 * same slot filling to air items. Times are strings whose first eight characters are yyyyMMdd and
 * whose next two are the hour.
 */
package com.albevia.util;

import android.text.TextUtils;

import com.albevia.model.response.Air;
import com.albevia.model.response.History.HisItem;
import com.albevia.model.response.Poi6Days.Poi6dayItem;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemperatureSeries {
    List<Poi6dayItem> poiItems;
    List<HisItem> historyItems;

    public TemperatureSeries(List<Poi6dayItem> poiItems, List<HisItem> historyItems) {
        this.poiItems = poiItems;
        this.historyItems = historyItems;
    }

    /**
     * Parses and formats the yyyyMMdd day keys used by the edge builders.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public List<Poi6dayItem> getDayItems(String day, boolean appendHistory) {
        List<Poi6dayItem> temp = new ArrayList<>();
        if (appendHistory && historyItems != null) {
            for (HisItem item : historyItems) {
                // Keeps history at hours 2, 5, 8 up to 23, where hour+1 divides by 3, matching the
                // slot hours; e.g. hour 14 gives 15 and is kept, while 15 gives 16 and is dropped.
                int hour = Integer.valueOf(item.getTime().substring(8, 10)) + 1;
                if (item.getTime().contains(day) && hour % 3 == 0) {
                    temp.add(new Poi6dayItem().setTemperature((float) item.getTmp()).setTime(item.getTime()).setInsert(true));
                }
            }
        }
        if (poiItems != null) {
            for (Poi6dayItem item : poiItems) {
                if (item.getTime().contains(day)) {
                    temp.add(item);
                }
            }
        }
        // Slot i covers hour k = 3i+2, so k runs 2, 5, and so on up to 23. A missing hour gets a
        // placeholder with a time such as day + "05" + "0000" at position i. For example, items at
        // 02 and 08 become 02, a 05 placeholder, then 08, since earlier slots are already in
        // place.
        for (int i = 0, k = (i + 1) * 3 - 1; i < 8; i++, k = (i + 1) * 3 - 1) {
            int index = temp.size();
            for (int j = 0; j < temp.size(); j++) {
                int timeHours = Integer.valueOf(temp.get(j).getTime().substring(8, 10));
                if (timeHours == k) {
                    index = j;
                    break;
                }
            }
            if (index >= temp.size()) {
                // 当前的时段没有数据，补充数据
                temp.add(i, new Poi6dayItem().setTime(day + twoDigitFormat.format(k) + "0000").setInsert(true));
            }
        }
        return temp;
    }

    /**
     * Returns an empty item for a null or empty list. Otherwise it averages the day's first
     * temperature with the previous day's last valid one (e.g. 10 and 6 give 8) and stamps the
     * result at the day's midnight. With useDefValueForFirstItem, or when the previous day has no
     * valid data, the first value is kept.
     */
    public Poi6dayItem buildLeadingItem(List<Poi6dayItem> items, String day, boolean useDefValueForFirstItem) {
        Poi6dayItem item;
        if (items == null || items.size() == 0) {
            item = new Poi6dayItem();
        } else {
            float value = items.get(0).getTemperature();
            float last = value;
            if (!useDefValueForFirstItem) {
                try {
                    // One day is 86,400,000 ms, which fits within int range.
                    long preDayTime = dateFormat.parse(day).getTime() - 1000 * 3600 * 24;
                    String preDay = dateFormat.format(new Date(preDayTime));
                    List<Poi6dayItem> preDayItems = filterValid(getDayItems(preDay, true));
                    last = preDayItems.size() > 0 ? preDayItems.get(preDayItems.size() - 1).getTemperature() : value;
                } catch (ParseException e) {
                    e.printStackTrace();
                    ToastUtils.logDebug("message", "获取前一天转化格式失败：" + e.getMessage());
                }
            }
            value = (value + last) / 2;
            item = (new Poi6dayItem()).setTime(items.get(0).getTime().substring(0, 8) + "000000").setInsert(true).setTemperature(value);
        }
        return item;
    }

    /**
     * Mirrors buildLeadingItem but uses the next day's first valid forecast value, without
     * history, so e.g. 20 and 16 give 18. The result is stamped with the day's midnight time.
     */
    public Poi6dayItem buildTrailingItem(List<Poi6dayItem> items, String day, boolean useLastItemValue) {
        Poi6dayItem item;
        if (items == null || items.size() == 0) {
            item = new Poi6dayItem();
        } else {
            float value = items.get(items.size() - 1).getTemperature();
            float next = value;
            try {
                long nextDayTime = dateFormat.parse(day).getTime() + 1000 * 3600 * 24;
                String nextDay = dateFormat.format(new Date(nextDayTime));
                List<Poi6dayItem> nextDayItems = filterValid(getDayItems(nextDay, false));
                next = nextDayItems.size() > 0 ? nextDayItems.get(0).getTemperature() : value;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            value = (value + next) / 2;
            item = (new Poi6dayItem()).setTime(items.get(0).getTime().substring(0, 8) + "000000").setInsert(true).setTemperature(value);
        }
        return item;
    }

    /**
     * Drops items whose temperature is null and keeps the rest in their order.
     */
    public List<Poi6dayItem> filterValid(List<Poi6dayItem> items) {
        List<Poi6dayItem> temp = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Poi6dayItem item = items.get(i);
            if (item.getTemperature() != null) {
                temp.add(item);
            }
        }
        return temp;
    }

    /**
     * 填充Air 数据
     *
     * @param insertVisible true 插入的数据可见
     */
    public static List<Air.AirItem> fillAirDay(List<Air.AirItem> items, String day, boolean insertVisible) {
        // A null list gives an empty result with no placeholders. Placeholders are hidden unless
        // insertVisible is true.
        List<Air.AirItem> temp = new ArrayList<>();
        if (items != null) {
            temp.addAll(selectAirItems(items, day));
            for (int i = 0, k = (i + 1) * 3 - 1; i < 8; i++, k = (i + 1) * 3 - 1) {
                int index = temp.size();
                for (int j = 0; j < temp.size(); j++) {
                    int timeHours = Integer.valueOf(temp.get(j).getTime().substring(8, 10));
                    if (timeHours == k) {
                        index = j;
                        break;
                    }
                }
                if (index >= temp.size()) {
                    // 当前的时段没有数据，补充数据
                    temp.add(i, new Air.AirItem().setTime(day + twoDigitFormat.format(k) + "0000").setInsert(true)
                            .setNeedHide(!insertVisible));
                }
            }
        }
        return temp;
    }

    /**
     * Skips items without a time, then keeps those for the day at slot hours, as getDayItems does
     * for history.
     */
    private static List<Air.AirItem> selectAirItems(List<Air.AirItem> airItems, String day) {
        List<Air.AirItem> temp = new ArrayList<>();
        for (Air.AirItem item : airItems) {
            String time = item.getTime();
            if (TextUtils.isEmpty(time)) {
                continue;
            }
            int hour = Integer.valueOf(time.substring(8, 10)) + 1;
            if (time.contains(day) && hour % 3 == 0) {
                temp.add(item);
            }
        }
        return temp;
    }

    /**
     * Pads slot hours to two digits, e.g. 5 becomes "05".
     */
    private static DecimalFormat twoDigitFormat = new DecimalFormat("00");
}
