/*
 * Ringtone preference whose summary shows the title of the ringtone stored under its key, looked
 * up each time the summary is requested. It can be locked so it dims and ignores taps. After the
 * picker returns, the summary is refreshed from the stored value, or set to the result code when
 * the pick was not confirmed.
 */
package sk.beltaro.utils.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

/**
 * RingtonePreference with working summary
 */
public class RingtonePreferenceSummary extends RingtonePreference {

	private boolean locked = false;
	
	public RingtonePreferenceSummary(Context context) {
		super(context);
	}

	public RingtonePreferenceSummary(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RingtonePreferenceSummary(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public String getRingtoneTitle() {
		// The preference's context must be an Activity, since this cast is made before the try
		// block.
		Activity activity = (Activity) getContext();
		String storedUri = null;
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
			storedUri = sp.getString(getKey(), null);
			Uri uri = null;
			// With nothing stored under the key, the system default alarm sound is shown.
			if (storedUri == null) {
				uri = Settings.System.DEFAULT_ALARM_ALERT_URI;
			} else {
				uri = Uri.parse(storedUri);
			}
			Ringtone rt = RingtoneManager.getRingtone(activity, uri);
			if (rt != null) {
				return rt.getTitle(activity);
			} else {
				return "-";
			}
		} catch (Exception e) {
			// Any failure while reading preferences, parsing the URI or reading the title yields
			// this fixed message instead of propagating.
			return "Problem reading ringtone!";
		}
	}
	
	@Override
	public CharSequence getSummary() {
		return getRingtoneTitle();
	}	
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			this.setSummary(getRingtoneTitle());
		} else {
			this.setSummary("Result code: "+resultCode);
		}
		return super.onActivityResult(requestCode, resultCode, data);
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
