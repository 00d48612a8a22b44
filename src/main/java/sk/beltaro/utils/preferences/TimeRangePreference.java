/*
 * Dialog preference that edits a TimeRange with two time pickers, start above end, and stores it
 * as the range's string form. onSetInitialValue loads the range from storage or the default. It is
 * copied into the pickers built by onCreateDialogView when the dialog binds, and rebuilt from them
 * when the dialog is confirmed. The summary shows the formatted range unless the range is still
 * flagged as default.
 */
package sk.beltaro.utils.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.DateFormat;

/**
 * Preference for picking a time range with two time pickers
 */
public class TimeRangePreference extends DialogPreference {

	private boolean locked = false;
	private TimePicker startPicker = null;
	private TimePicker endPicker = null;
	private TimeRange range = null;
	/**
	 * Time format of the device locale, used to render both ends in the summary.
	 */
	private DateFormat timeFormat = null;

	public TimeRangePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		range = new TimeRange();
		timeFormat = android.text.format.DateFormat.getTimeFormat(context);
	}
	
	/**
	 * Build.VERSION_CODES.M is the level where TimePicker's getHour and setHour replace the
	 * current-hour methods used on older systems.
	 */
	public static boolean isSdkAtLeast(int sdk) {
		return Build.VERSION.SDK_INT >= sdk;
	}
	
	public String getRangeText() {
		return timeFormat.format(range.getStartTime()) + " - " + timeFormat.format(range.getEndTime());
	}

	@Override
	public CharSequence getSummary() {
		if (!range.isDefault) {
			return getRangeText();
		}
		return super.getSummary();
	}

	@Override
	protected void onBindDialogView(View view) {
		// Relies on onCreateDialogView having just created both pickers for this dialog.
		super.onBindDialogView(view);
		if (isSdkAtLeast(Build.VERSION_CODES.M)) {
			startPicker.setHour(range.getStartHour());
			startPicker.setMinute(range.getStartMinute());
			endPicker.setHour(range.getEndHour());
			endPicker.setMinute(range.getEndMinute());
		} else {
			startPicker.setCurrentHour(range.getStartHour());
			startPicker.setCurrentMinute(range.getStartMinute());
			endPicker.setCurrentHour(range.getEndHour());
			endPicker.setCurrentMinute(range.getEndMinute());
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

	@Override
	protected View onCreateDialogView() {
		Context context = getContext();
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		startPicker = new TimePicker(context);
		startPicker.setScaleX(0.9f);
		startPicker.setScaleY(0.9f);
		// Each picker follows the device's 12- or 24-hour setting. Both are scaled to 90% and
		// stacked inside a scroll view.
		startPicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(context));
		endPicker = new TimePicker(context);
		endPicker.setScaleX(0.9f);
		endPicker.setScaleY(0.9f);
		endPicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(context));
		linearLayout.addView(startPicker);
		linearLayout.addView(endPicker);
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(linearLayout);
		return scrollView;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			if (isSdkAtLeast(Build.VERSION_CODES.M)) {
				this.range = new TimeRange(startPicker.getHour(), startPicker.getMinute(), endPicker.getHour(), endPicker.getMinute());
			} else {
				this.range = new TimeRange(startPicker.getCurrentHour(), startPicker.getCurrentMinute(), endPicker.getCurrentHour(), endPicker.getCurrentMinute());
			}
			// The in-memory range and the summary change even if the change listener rejects the
			// value; only persisting is skipped.
			if (callChangeListener(this.range.toString())) {
				persistString(this.range.toString());
			}
			this.setSummary(getRangeText());
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// A default given in XML must use the same string form that TimeRange parses.
		return a.getString(index);
	}
	
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		String value = null;
		if (restoreValue) {
			if (defaultValue == null) {
				// Without a supplied default, the fallback is the constructor's default range of
				// 22:00 to 06:00.
				value = getPersistedString(this.range.toString());
			} else {
				value = getPersistedString(defaultValue.toString());
			}
		} else {
			// When not restoring, a non-null default value is required here.
			value = defaultValue.toString();
		}
		this.range = new TimeRange(value);
	}

}
