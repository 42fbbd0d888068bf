/*
 * Holds one float-menu entry: an icon resource, a title, a position and a red-dot flag. The fields
 * are package-private, so MainMenuItemView reads checkedIcon and title directly, and checkedIcon
 * has no getter. The position and the title can be changed after the entry is built.
 */
package com.braronix.sdk.widget;

public class FloatItemInfo {
    /**
     * Drawable resource id that MainMenuItemView passes to setBackgroundResource.
     */
    int checkedIcon;
    String title;
    int position;
    boolean isShowRedCot;

    /**
     * Leaves isShowRedCot at false, so the red dot starts hidden.
     */
    public FloatItemInfo(int checkedIcon, String title,
                         int position) {
        this.checkedIcon = checkedIcon;
        this.title = title;
        this.position = position;
    }

    public FloatItemInfo(int checkedIcon, String title,
                         int position, boolean isShowRedCot) {
        this.checkedIcon = checkedIcon;
        this.title = title;
        this.position = position;
        this.isShowRedCot = isShowRedCot;
    }


    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowRedCot() {
        return isShowRedCot;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShowRedCot(boolean showRedCot) {
        isShowRedCot = showRedCot;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
