/*
 * Checks splitting into lists and numbers, capitalising, and date formatting, parsing and
 * differences.
 */
package ice.tool.process;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class ProcesserTest {

	@Test
	public void splitSkipsEmptyPiecesOnly() {
		// As with String.split, trailing empty pieces vanish while leading and inner ones stay as
		// empty strings.
		assertEquals(Arrays.asList("", "a", "", "b"), StringProcesser.splitToList(",a,,b,,", ","));
		// The numeric variants drop empty pieces, but a blank one is parsed and throws
		// NumberFormatException.
		assertEquals(Arrays.asList(1, 2), StringProcesser.splitToInteger(",1,,2", ","));
		assertEquals(Arrays.asList(1.5f, 2f), StringProcesser.splitToFloat("1.5,,2", ","));
		assertEquals(Arrays.asList(1.5d, 2d), StringProcesser.splitToDouble(",1.5,,2,", ","));
		try {
			StringProcesser.splitToInteger("1, ,2", ",");
			fail("a blank piece is not empty");
		} catch (NumberFormatException e) {
		}
		assertEquals("Name", StringProcesser.capFirst("name"));
	}

	@Test
	public void datesDefaultToFullFormat() throws Exception {
		Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 07:08:09");
		// A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss.
		assertEquals("2024-03-05 07:08:09", DateProcesser.change2String(d, null));
		assertEquals("2024-03-05 07:08:09", DateProcesser.change2String(d, ""));
		assertEquals("20240305", DateProcesser.change2String(d, "yyyyMMdd"));
		assertEquals(d, DateProcesser.change2Date("2024-03-05 07:08:09", ""));
		assertNull(DateProcesser.change2Date("not a date", null));

		// later is 36 hours, 1 minute and 0.5 seconds after d: 36 whole hours, 2161 minutes, and 1
		// day since days are truncated.
		Date later = new Date(d.getTime() + (36 * 60 + 1) * 60 * 1000L + 500);
		assertEquals((36 * 60 + 1) * 60 * 1000L + 500, DateProcesser.getDiffOf2DateInMS(later, d));
		assertEquals(1, DateProcesser.getDiffOf2DateInDay(later, d));
		// Reversed order gives -1, so truncation is toward zero, not down to -2.
		assertEquals(-1, DateProcesser.getDiffOf2DateInDay(d, later));
		assertEquals(36, DateProcesser.getDiffOf2DateInHour(later, d));
		assertEquals(36 * 60 + 1, DateProcesser.getDiffOf2DateInMin(later, d));
	}
}
