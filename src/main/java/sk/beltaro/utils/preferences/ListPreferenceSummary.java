/*
 * List preference whose summary is the label of the selected entry, or "-" when no entry matches,
 * and which can be locked so it dims and stops opening its dialog. getSummary reads the entry
 * afresh on each call, so the summary follows the stored value without extra bookkeeping.
 */
package sk.beltaro.utils.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

/**
 * ListPreference with working summary
 */
public class ListPreferenceSummary extends ListPreference {
	
	private boolean locked = false;
	
	public ListPreferenceSummary(Context context) {
		super(context);
	}

	public ListPreferenceSummary(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public String getEntryText() {
		if (this.getEntry() != null) {
			return this.getEntry().toString();
		} else {
			return "-";
		}
	}
	
	public void setLocked(boolean locked, Preference.OnPreferenceClickListener listener) {
		this.locked = locked;
		if (locked) {
			this.setOnPreferenceClickListener(listener);
		}
	}

	@Override
	public CharSequence getSummary() {
		return getEntryText();
	}
	
	@Override
	public CharSequence getEntry() {
		// Snooze preference without a valid entry falls back to "10"
		if (super.getEntry() == null) {
			// For the snooze key only, a missing entry is repaired by storing "10" before the
			// label is read again. Calling this getter can therefore write a persisted value.
			if ("keyAlarmSnooze".equalsIgnoreCase(getKey())) {
				this.setValue("10");
			}
		}
		return super.getEntry();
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
			this.setSummary(getEntryText());
		}
	}

}
