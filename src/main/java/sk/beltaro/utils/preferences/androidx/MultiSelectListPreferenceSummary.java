/*
 * AndroidX multi-select list preference whose summary is rebuilt on each call as the
 * comma-separated labels of the checked entries, or "-" when none is checked. Clicks are ignored
 * while the locked flag is set.
 */
package sk.beltaro.utils.preferences.androidx;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.MultiSelectListPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Version for AndroidX
 *
 */
public class MultiSelectListPreferenceSummary extends MultiSelectListPreference {

    private boolean locked = false;

    public MultiSelectListPreferenceSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String buildSummary() {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        Set<String> values = getValues();
        List<String> selected = new ArrayList<>();
        // Labels are matched to values by array index and come out in entry order. Both arrays
        // must be set before the summary is requested.
        for (int i = 0; i < entryValues.length; i++) {
            if (values.contains(entryValues[i])) {
                selected.add(entries[i].toString());
            }
        }
        String ret = selected.toString().replace("[", "").replace("]", "");
        if (ret.isEmpty()) ret = "-";
        return ret;
    }

    @Override
    public CharSequence getSummary() {
        return buildSummary();
    }

    @Override
    protected void onClick() {
        if (!locked) {
            super.onClick();
        }
    }

}
