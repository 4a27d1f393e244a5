/*
 * Checks the CommonUtils conversions of programme times: day labels that sort in day order across
 * a year's end and parse back to their midnight, the hour and minute part, and blank text.
 */
package cn.com.landanor.media;

import static org.junit.Assert.*;

import cn.com.landanor.util.CommonUtils;

import org.junit.Test;

/** The forms NewLiveFragment sorts, filters and labels the programme days by. */
public class CommonUtilsTest {

	@Test
	public void liveDaysCompareInDayOrderAcrossYears() throws Exception {
		String dec31 = CommonUtils.convertLiveTime("2014-12-31 23:00:00");
		String jan1 = CommonUtils.convertLiveTime("2015-01-01 07:05:00");
		// Plain string comparison is enough because the label begins with year, month and day.
		assertTrue(jan1.compareTo(dec31) > 0);
		assertEquals(CommonUtils.getCurrentDate(), CommonUtils.convertLiveTime(CommonUtils.getCurrentDate2()));
		// a day label parses back to that day's midnight (its weekday label rests on it)
		assertEquals(CommonUtils.stringToLong("2015-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"),
				CommonUtils.stringToLong(jan1, "yyyy-MM-dd MM月dd日"));
		assertEquals("07:05", CommonUtils.convertHourMinute("2015-01-01 07:05:00"));
		assertTrue(CommonUtils.isNull(null) && CommonUtils.isNull(" ") && !CommonUtils.isNull("a"));
	}
}
