/*
 * List preference whose m() returns its own I() value as text, or "-" when I() is null; for the
 * key keyAlarmSnooze, a null I() first calls M("10") and the value is read again.
 */
package sk.beltaro.utils.preferences.compat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class ListPreferenceSummaryCompat extends ListPreference {

	// while set, change notifications are not passed on
	private boolean summaryLocked = false;

	public ListPreferenceSummaryCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public CharSequence I() {
		// The key is compared ignoring case, so "KEYALARMSNOOZE" also matches; for any other key a
		// null result stays null.
		if(super.I() == null && "keyAlarmSnooze".equalsIgnoreCase(g())) {
			M("10");
		}

		return super.I();
	}

	public String buildSummary() {
		String value = (I() != null) ? I().toString() : "-";

		return value;
	}

	@Override
	public CharSequence m() {
		return buildSummary();
	}

	@Override
	protected void u() {
		if(!summaryLocked) {
			super.u();
		}
	}
}
