/*
 * A mutable grid-cell model: value is fixed when the item is built, and selected changes later.
 */
package common.call.setting.core;

/** A reminder delay in minutes, selectable in a grid. */
public class TimeItem {
    private final int value;
    private boolean selected;

    public TimeItem(int value, boolean selected) {
        this.value = value;
        this.selected = selected;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the same value as getValue.
     */
    public int getTime() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
