/*
 * Multi-select list preference whose m() summary joins, with commas, the names from G() whose
 * matching value in H() is in the set from I(), or gives "-" when none match.
 */
package sk.beltaro.utils.preferences.compat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.MultiSelectListPreference;

import java.util.HashSet;
import java.util.Set;

public class MultiSelectListPreferenceSummaryCompat extends MultiSelectListPreference {

	// while set, change notifications are not passed on
	private boolean summaryLocked = false;

	public MultiSelectListPreferenceSummaryCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String buildSummary() {
		CharSequence[] entries = G();
		CharSequence[] entryValuesSet = H();

		// A HashSet, so the order of names follows hashing rather than the entry list, and two
		// entries with equal text appear once.
		Set<String> strings = new HashSet<>();

		Set<String> tempSetValues = I();

		// G() and H() are read as parallel arrays by index i, so G() must be at least as long as
		// H().
		for (int i = 0; i < entryValuesSet.length; i++) {
			if (tempSetValues.contains(entryValuesSet[i])) {
				strings.add(entries[i].toString());
			}
		}

		String toRemoveSet = strings.toString();
		// Set.toString gives for example "[Alpha, Beta]", and stripping the brackets leaves
		// "Alpha, Beta"; brackets inside an entry name are removed as well.
		String summary = toRemoveSet.replace("[", "").replace("]", "");

		if(summary.isEmpty()) {
			summary = "-";
		}

		return summary;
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
