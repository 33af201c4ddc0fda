package com.albevia.model.event;

/**
 * Posted when a row's edit action is pressed: the row position and the list type (0 followed
 * people, 1 frequent places).
 */
public class PoiActionEvent {

    private int position;
    private int type;

    public PoiActionEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
