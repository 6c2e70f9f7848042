/*
 * Pins down the string helpers: date-stamped and padded codes, joining, and masking that keeps
 * head and tail.
 */
package ice.tool;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class MyStringUtilsTest {

	@Test
	public void codesCarryTheDate() {
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// createCode() must be today's yyyyMMdd plus eight digits; createCode(pattern) is the
		// date, a dash and two digits.
		assertTrue(MyStringUtils.createCode().matches(day + "\\d{6}\\d{2}"));
		assertTrue(MyStringUtils.createCode("yyyyMMdd").matches(day + "-\\d{2}"));
		assertEquals(day, MyStringUtils.getDateSequence("yyyyMMdd"));
		// Short numbers are zero-padded to six digits, while 1234567 is written in full, not cut.
		assertEquals("SEQ000042", MyStringUtils.createCode("SEQ", 42));
		assertEquals("SEQ1234567", MyStringUtils.createCode("SEQ", 1234567));
		assertEquals(MyStringUtils.getCode("c"), MyStringUtils.getCode("c"));
		assertTrue(MyStringUtils.getUUIDCode().matches("[0-9a-f]{32}"));
		assertEquals("1-2-3", MyStringUtils.join("-", 1, 2, 3));
		assertNull(MyStringUtils.join("-"));
		assertEquals("g_7", MyStringUtils.getGroupCode("g", 7));
	}

	@Test
	public void masksKeepHeadAndTail() {
		assertEquals("138****5678", MyStringUtils.replace("13812345678", "****", 3, 4));
		// Keeping three in front and four at the end, a seven-character input leaves nothing to
		// mask and returns unchanged.
		assertEquals("1381234", MyStringUtils.replace("1381234", "****", 3, 4));
		assertEquals("张三138****5678", MyStringUtils.replaceIgnoreChinese("张三13812345678", "****", 3, 4));
		assertEquals(1, MyStringUtils.lastChineseIndexOf("张三138"));
		assertEquals(-1, MyStringUtils.lastChineseIndexOf("138"));
	}
}
