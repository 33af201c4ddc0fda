/*
 * Orders Alarm objects by their event type ID for sorting; the raw Comparator casts both
 * arguments, and any failure while comparing makes the two count as equal.
 */
package com.albevia.util;

import com.albevia.model.entity.Alarm;

import java.util.Comparator;

public class AlarmTypeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareAlarms((Alarm) lhs, (Alarm) rhs);
    }

    public int compareAlarms(Alarm a, Alarm b){
        int comparResult = 0;
        try {
            comparResult = a.getEventTypeID().compareTo(b.getEventTypeID());
        }
        catch (Exception e) {}

        return comparResult;
    }
}
