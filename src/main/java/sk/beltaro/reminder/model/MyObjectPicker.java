/*
 * A NumberPicker that shows the labels of PickerItem objects and returns the chosen object;
 * configureObjects must run before getSelectedObject, which reads the stored array.
 */
package sk.beltaro.reminder.model;

import picker.PickerItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

public class MyObjectPicker extends NumberPicker {

    private PickerItem[] objects;

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }

    public MyObjectPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String[] toDisplayStrings(PickerItem[] objects) {
        String[] displayStrings = new String[objects.length];
        for (int i = 0; i < objects.length; i++) {
            displayStrings[i] = objects[i].getLabel();
        }
        return displayStrings;
    }

    /**
     * Each object supplies the label for its position and the array is kept for lookups; the wheel
     * does not wrap and the text field cannot take focus.
     */
    public void configureObjects(PickerItem[] objects, int minValue, int maxValue, int value) {
        setValue(getMinValue());
        setDisplayedValues(toDisplayStrings(objects));
        this.objects = objects;

        setMinValue(minValue);
        setMaxValue(maxValue);
        setValue(value);

        setWrapSelectorWheel(false);
        setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * The raw picker value is the array index, so with minValue 0 a value of 2 returns objects[2].
     */
    public PickerItem getSelectedObject() {
        return objects[getValue()];
    }

}
