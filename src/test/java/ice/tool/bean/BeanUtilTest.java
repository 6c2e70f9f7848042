/*
 * Exercises BeanUtil's field copying and map conversion on two fixtures whose fields are private
 * with no accessors, so values must move by field name and type. The three copy rules differ in
 * which source values they skip, while the map direction converts between numeric, string and
 * boolean forms.
 */
package ice.tool.bean;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BeanUtilTest {

	public static class Goods {
		private String name;
		private Integer count;
		private int age;
		private long id;
		private boolean active;
		private String text;
		private BigDecimal price;
		private List<String> tags;
		private String shared;
		private String fixed;
	}

	public static class Other {
		private String name;
		private Long count;
		private static String shared = "static";
		private final String fixed = new String("final");
	}

	private static Goods goods(String name, Integer count, List<String> tags) {
		Goods g = new Goods();
		g.name = name;
		g.count = count;
		g.tags = tags;
		g.age = 3;
		return g;
	}

	@Test
	public void copiesByNameAndTypeUnderEachRule() throws Exception {
		Goods dest = goods("旧", 1, Arrays.asList("a"));
		// copyAll writes nulls too, so name and tags become null; age stays 3 just because both
		// sides were built with 3.
		BeanUtil.copyAllProprties(goods(null, 2, null), dest);
		assertNull(dest.name);
		assertNull(dest.tags);
		assertEquals(Integer.valueOf(2), dest.count);
		assertEquals(3, dest.age);

		dest = goods("旧", 1, Arrays.asList("a"));
		BeanUtil.copyNotNullProprties(goods(null, 2, null), dest);
		assertEquals("旧", dest.name);
		assertEquals(Arrays.asList("a"), dest.tags);
		assertEquals(Integer.valueOf(2), dest.count);

		dest = goods("旧", 1, Arrays.asList("a"));
		// copyNotEmpty skips an empty string, a null and an empty list, yet copies a blank string,
		// as the second call shows.
		BeanUtil.copyNotEmptyProprties(goods("", null, new ArrayList<String>()), dest);
		assertEquals("旧", dest.name);
		assertEquals(Arrays.asList("a"), dest.tags);
		assertEquals(Integer.valueOf(1), dest.count);
		BeanUtil.copyNotEmptyProprties(goods(" ", 5, null), dest);
		assertEquals(" ", dest.name);
		assertEquals(Integer.valueOf(5), dest.count);

		Goods src = goods("新", 9, null);
		src.shared = "shared";
		src.fixed = "fixed";
		Other other = new Other();
		// Across types, name copies, but Integer count does not reach Other's Long count, and
		// Other's static and final fields keep their values.
		BeanUtil.copyAllProprties(src, other);
		assertEquals("新", other.name);
		assertNull(other.count);
		assertEquals("static", Other.shared);
		assertEquals("final", other.fixed);
	}

	@Test
	public void toMapAndCastFromMapConvert() throws Exception {
		Map<String, Object> map = BeanUtil.toMap(new Other());
		// toMap leaves out Other's static and final fields, giving just name and count.
		assertEquals(2, map.size());
		assertTrue(map.containsKey("name") && map.containsKey("count"));

		map = new HashMap<>();
		map.put("name", "名称");
		map.put("count", 7L);
		map.put("id", 7);
		map.put("age", "30");
		map.put("active", "TRUE");
		map.put("text", 12);
		map.put("price", 0.1);
		Goods g = BeanUtil.castFromMap(map, Goods.class);
		assertEquals("名称", g.name);
		assertEquals(Integer.valueOf(7), g.count);
		assertEquals(7L, g.id);
		assertEquals(30, g.age);
		assertTrue(g.active);
		assertEquals("12", g.text);
		// A double 0.1 must become BigDecimal 0.1, not the exact binary value that new
		// BigDecimal(0.1) would give.
		assertEquals(new BigDecimal("0.1"), g.price);

		map.put("price", Long.MAX_VALUE);
		// Long.MAX_VALUE must convert exactly to 9223372036854775807; going through double would
		// round it up to 2^63.
		assertEquals(new BigDecimal(Long.MAX_VALUE), BeanUtil.castFromMap(map, Goods.class).price);
	}
}
