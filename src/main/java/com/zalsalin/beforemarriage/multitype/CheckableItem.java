package com.zalsalin.beforemarriage.multitype;

/**
 * A list item with a checked flag, unchecked at first.
 */
public abstract class CheckableItem {

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
