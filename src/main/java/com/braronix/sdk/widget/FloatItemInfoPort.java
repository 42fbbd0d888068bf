/*
 * Portrait menu item that stores an unchecked-state icon ID alongside what FloatItemInfo holds.
 */
package com.braronix.sdk.widget;

/**
 * Portrait menu entry: adds the icon shown while the entry is not selected.
 */
public class FloatItemInfoPort extends FloatItemInfo {
    /**
     * Package-private, so it is read directly by classes in this package.
     */
    int uncheckedIcon;

    public FloatItemInfoPort(int checkedIcon, int uncheckedIcon, String title,
                             int position) {
        super(checkedIcon, title, position);
        this.uncheckedIcon = uncheckedIcon;
    }
}
