/*
 * Multi-select list preference whose summary lists the labels of every checked entry, or "-" when
 * nothing is checked. It can be locked so it dims and ignores taps. The summary is rebuilt from
 * the current values on each getSummary call.
 */
package sk.beltaro.utils.preferences;

import android.content.Context;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Set;

public class MultiSelectListPreferenceSummary extends MultiSelectListPreference {

    private boolean locked = false;

    public MultiSelectListPreferenceSummary(Context context) {
        super(context);
    }

    public MultiSelectListPreferenceSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getSelectedText() {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        Set<String> values = getValues();
        ArrayList<String> selected = new ArrayList<>();
        // Entries and entry values are matched by index, so both arrays must be non-null and
        // entries must be at least as long as entryValues. Labels appear in array order, not
        // selection order.
        for (int i = 0; i < entryValues.length; i++) {
            if (values.contains(entryValues[i])) {
                selected.add(entries[i].toString());
            }
        }
        // The list's toString gives "[Alarm, Radio]", and stripping the brackets leaves "Alarm,
        // Radio". An empty list becomes "" and then "-". Brackets inside a label are removed too.
        String ret = selected.toString().replace("[", "").replace("]", "");
        if (ret.isEmpty()) ret = "-";
        return ret;
    }

    public void setLocked(boolean locked, Preference.OnPreferenceClickListener listener) {
        this.locked = locked;
        if (locked) {
            this.setOnPreferenceClickListener(listener);
        }
    }

    @Override
    public CharSequence getSummary() {
        return getSelectedText();
    }

    // Dim the view while locked
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        if (locked) {
            view.setAlpha(0.3f);
        } else {
            view.setAlpha(1.0f);
        }
    }

    @Override
    protected void onClick() {
        if (!locked) {
            super.onClick();
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult == true) {
            this.setSummary(getSelectedText());
        }
    }

}
