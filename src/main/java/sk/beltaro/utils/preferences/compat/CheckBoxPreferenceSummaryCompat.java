/*
 * Check box preference whose m() returns a summary chosen by I(): the text from H() when I() is
 * true, otherwise the text from G(). u() is passed to the superclass only while summaryLocked is
 * false.
 */
package sk.beltaro.utils.preferences.compat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

public class CheckBoxPreferenceSummaryCompat extends CheckBoxPreference {

	// while set, change notifications are not passed on
	private boolean summaryLocked = false;

	/**
	 * These defaults are used only when H() or G() gives null, so the summary is then empty rather
	 * than null.
	 */
	private String defaultSummaryOn = "";
	private String defaultSummaryOff = "";

	public CheckBoxPreferenceSummaryCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String buildSummary() {

		String valueOn = (H() != null) ? H().toString() : defaultSummaryOn;
		String valueOff = (G() != null) ? G().toString() : defaultSummaryOff;

		String summary;

		if(I()) {
			summary = valueOn;
		} else {
			summary = valueOff;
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
