/*
 * Holds a start and an end time of day. It turns them into dates, tests the current time against
 * them, and serializes them to a string that the string constructor parses back. The no-argument
 * constructor gives 22:00 to 06:00, flagged as default.
 */
package sk.beltaro.utils.preferences;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeRange {

	private int startHour = 0;
	private int startMinute = 0;
	private int endHour = 0;
	private int endMinute = 0;
	boolean isDefault = true;
	private String separator = "x";

	public TimeRange(int startHour, int startMinute, int endHour, int endMinute) {
		this.startHour = startHour;
		this.startMinute = startMinute;
		this.endHour = endHour;
		this.endMinute = endMinute;
		isDefault = false;
	}

	/**
	 * Expects the toString form, such as "22x0x6x0xtrue": at least five parts split on "x", the
	 * first four being integers. A fifth part other than "true" in any letter case reads as false.
	 */
	public TimeRange(String value) {
		String[] parts = value.split(separator);
		startHour = Integer.valueOf(parts[0]);
		startMinute = Integer.valueOf(parts[1]);
		endHour = Integer.valueOf(parts[2]);
		endMinute = Integer.valueOf(parts[3]);
		isDefault = Boolean.valueOf(parts[4]);
	}

	public TimeRange() {
		startHour = 22;
		startMinute = 0;
		endHour = 6;
		endMinute = 0;
		isDefault = true;
	}

	public Date getEndTime() {
		// Both dates take today's date and the current seconds. For 22:00 to 06:00, today's 06:00
		// falls before today's 22:00, so the end moves to 06:00 tomorrow.
		Date startTime = getStartTime();
		Calendar c = Calendar.getInstance(Locale.getDefault());
		c.set(Calendar.HOUR_OF_DAY, endHour);
		c.set(Calendar.MINUTE, endMinute);
		Date endTime = c.getTime();
		// Extra processing - if end time is before start time
		// (If start time would be later, it would be logically wrong)
		if (endTime.before(startTime)) {
			// Add 1 day more
			c.add(Calendar.DAY_OF_MONTH, 1);
			endTime = c.getTime();
		}
		return endTime;
	}

	public int getEndHour() {
		return endHour;
	}

	public int getStartHour() {
		return startHour;
	}

	public int getEndMinute() {
		return endMinute;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public Date getStartTime() {
		Calendar c = Calendar.getInstance(Locale.getDefault());
		c.set(Calendar.HOUR_OF_DAY, startHour);
		c.set(Calendar.MINUTE, startMinute);
		return c.getTime();
	}

	public boolean isNowInRange() {
		Calendar c = Calendar.getInstance();
		double now = c.get(Calendar.HOUR_OF_DAY)
				+ (c.get(Calendar.MINUTE) / 60.0);
		double start = startHour + (startMinute / 60.0);
		// Times become fractional hours, so 06:30 is 6.5. Both ends are inclusive. A start later
		// than the end wraps past midnight, so 23.5 matches 22:00 to 06:00 and 7.0 does not. Equal
		// start and end match nothing.
		double end = endHour + (endMinute / 60.0);
		if (start < end) {
			if ((now >= start) && (now <= end)) {
				return true;
			}
		} else if (start > end) {
			if ((now >= start) || (now <= end)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return startHour + separator + startMinute + separator + endHour
				+ separator + endMinute + separator + isDefault;
	}

}
