/*
 * A mutable grid-cell model: style and imageRes are fixed when the item is built, and selected
 * changes as the user picks.
 */
package common.model.helper.bean;

/** An incoming-call style and its picker image. */
public class StyleItem {
    private final int style;
    private final int imageRes;
    private boolean selected;

    public StyleItem(int style, int imageRes, boolean selected) {
        this.style = style;
        this.imageRes = imageRes;
        this.selected = selected;
    }

    public int getStyle() {
        return style;
    }

    public int getImageRes() {
        return imageRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
