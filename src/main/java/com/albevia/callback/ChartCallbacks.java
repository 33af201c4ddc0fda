/*
 * Groups chart listener interfaces: value selection or change reported by set, entry and stack
 * index with computed coordinates and value; label selection; and a no-argument action.
 */
package com.albevia.callback;

public interface ChartCallbacks {
    interface ChartEventListener {
        void onValueSelected(int setIndex, int entryIndex, int stackIndex, int computedX, int computedY, float value);
        void onLabelSelected(String label);
    }
    interface ChartValueListener {
        void onValueChanged(int setIndex, int entryIndex, int stackIndex, int computedX, int computedY, float value);
    }
    interface VoidListener {
        void onAction();
    }
}
