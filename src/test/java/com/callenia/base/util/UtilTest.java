/*
 * Plain unit tests of the JSON getters, which return the value or a fallback for a missing key,
 * and of the date formatter with its default and named patterns.
 */
package com.callenia.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class UtilTest {

	@Test
	public void jsonGettersGiveTheValueOrTheirFallback() throws Exception {
		JSONObject json = new JSONObject("{\"name\":\"张三\",\"age\":30,\"price\":2.5,\"vip\":true,\"items\":[{\"id\":1}]}");
		assertEquals("张三", JsonUtil.getString(json, "name"));
		assertEquals(Integer.valueOf(30), JsonUtil.getInteger(json, "age"));
		assertEquals(Double.valueOf(2.5), JsonUtil.getDouble(json, "price"));
		assertTrue(JsonUtil.getBoolean(json, "vip"));
		JSONArray items = JsonUtil.getArray(json, "items");
		assertEquals(1, JsonUtil.getJSONObjectFromJSONArrayByIndex(items, 0).getInt("id"));

		// Missing keys give an empty string, 0, 0.0 or false from the scalar getters and null from
		// getArray; an index past the end of an array gives null.
		assertEquals("", JsonUtil.getString(json, "none"));
		assertEquals(Integer.valueOf(0), JsonUtil.getInteger(json, "none"));
		assertEquals(Double.valueOf(0D), JsonUtil.getDouble(json, "none"));
		assertFalse(JsonUtil.getBoolean(json, "none"));
		assertNull(JsonUtil.getArray(json, "none"));
		assertNull(JsonUtil.getJSONObjectFromJSONArrayByIndex(items, 1));

		// add writes the key into the given object in place.
		JsonUtil.add(json, "city", "北京");
		assertEquals("北京", json.getString("city"));
	}

	@Test
	public void dateFormats() {
		// The calendar month argument is zero-based, so 0 means January; the default format is
		// year-month-day with 24-hour time, and a null date gives null with or without a pattern.
		Date date = new GregorianCalendar(2026, 0, 2, 3, 4, 5).getTime();
		assertEquals("2026-01-02 03:04:05", DateUtil.format(date));
		assertEquals("20260102_030405", DateUtil.format(date, DateUtil.YYYYMMDD_HHMMSS));
		assertNull(DateUtil.format(null));
		assertNull(DateUtil.format(null, DateUtil.YYYYMMDD));
	}

}
