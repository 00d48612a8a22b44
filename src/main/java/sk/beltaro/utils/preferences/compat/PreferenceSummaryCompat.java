/*
 * Plain preference that differs from its superclass only in passing u() on while summaryLocked is
 * false.
 */
package sk.beltaro.utils.preferences.compat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class PreferenceSummaryCompat extends Preference {

	// while set, change notifications are not passed on
	private boolean summaryLocked = false;

	public PreferenceSummaryCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void u() {
		if(!summaryLocked) {
			super.u();
		}
	}
}
