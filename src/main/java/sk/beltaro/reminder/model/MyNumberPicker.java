/*
 * A NumberPicker that shows either a list of integer labels (configureValues) or plain numbers in
 * a range (configureRange); getSelectedValue turns the chosen position back into an integer in
 * both modes.
 */
package sk.beltaro.reminder.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

public class MyNumberPicker extends NumberPicker {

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

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String[] toDisplayStrings(Integer[] values) {
        String[] displayStrings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            displayStrings[i] = values[i].toString();
        }
        return displayStrings;
    }

    /**
     * values gives one label per position, so it needs at least maxValue-minValue+1 entries. The
     * wheel does not wrap, and the inner text field cannot take focus, so no keyboard opens.
     */
    public void configureValues(Integer[] values, int minValue, int maxValue, int value) {
        setValue(getMinValue());
        setDisplayedValues(toDisplayStrings(values));

        setMinValue(minValue);
        setMaxValue(maxValue);
        setValue(value);

        setWrapSelectorWheel(false);
        setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    public void configureRange(int minValue, int maxValue, int value) {
        // Labels are cleared first, so the numbers shown are the values themselves and
        // getSelectedValue returns getValue directly.
        setDisplayedValues(null);

        setMinValue(minValue);
        setMaxValue(maxValue);
        setValue(value);

        setWrapSelectorWheel(false);
        setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * The label at the value's offset from minValue. Example: values {5,10,15} with minValue 0
     * and value 1 gives 10.
     */
    public int getSelectedValue() {
        String[] displayedValues = getDisplayedValues();
        if (displayedValues == null) {
            return super.getValue();
        }
        // The labels were built with Integer.toString, so they parse back to the same integers.
        return Integer.valueOf(displayedValues[super.getValue() - getMinValue()]);
    }

}
