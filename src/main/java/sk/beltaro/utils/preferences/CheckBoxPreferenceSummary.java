/*
 * Check box preference that can be locked: while locked, its row is drawn faded and taps no longer
 * toggle the value. Clicks go to a listener supplied when locking, which the framework still calls
 * after onClick.
 */
package sk.beltaro.utils.preferences;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

public class CheckBoxPreferenceSummary extends CheckBoxPreference {

	private boolean locked = false;

	private String summaryOn = "";
	private String summaryOff = "";
	
	public CheckBoxPreferenceSummary(Context context) {
		super(context);
	}

	public CheckBoxPreferenceSummary(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckBoxPreferenceSummary(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Locking installs the given click listener. Unlocking only clears the flag and leaves any
	 * listener already set in place.
	 */
	public void setLocked(boolean locked, Preference.OnPreferenceClickListener listener) {
		this.locked = locked;
		if (locked) {
			this.setOnPreferenceClickListener(listener);
		}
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

}
