// Stand-in for MNCalendar's range listener (com.maning.calendarlibrary): told the start and end
// dates once both are picked.
package com.maning.calendarlibrary.listeners;

import java.util.Date;

/**
 * Told of the range once both a start and a later end day have been tapped in MNCalendarVertical.
 */
public interface OnCalendarRangeChooseListener {

    void onRangeDate(Date startDate, Date endDate);

}
