/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not served by Maven Central).
 * One NumberPicker wheel showing the setPicker items, starting on setSelectOptions' row.
 * returnData() hands the row on the wheel to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final NumberPicker wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = addWheel(null);
    }

    /**
     * Takes strings only, whereas the library's generic setPicker also accepts other item objects
     * and shows a text taken from each.
     */
    public void setPicker(List<String> items) {
        fill(wheel, 0, items.toArray(new String[0]), options.cyclic1);
        wheel.setValue(options.option1);
    }

    /** Calls the OnOptionsSelectListener with the row now on the wheel. */
    public void returnData() {
        options.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, contentView);
    }
}
