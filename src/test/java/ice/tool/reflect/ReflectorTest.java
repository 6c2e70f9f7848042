/*
 * Checks Reflector on a subclass fixture: lookups see only the class's own fields, types come back
 * as names, and private values are readable.
 */
package ice.tool.reflect;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ReflectorTest {

	static class Parent {
		int inherited;
	}

	static class Sample extends Parent {
		private String secret = "隐藏值";
		private long count;
	}

	@Test
	public void readsDeclaredFields() {
		Reflector r = Reflector.getInstance(Sample.class);
		// Reference types give the qualified class name, primitives their keyword, such as long.
		assertEquals("java.lang.String", r.getFieldType(r.getField("secret")));
		assertEquals("long", r.getFieldType(r.getField("count")));
		// Inherited fields are not found; getField returns null instead.
		assertNull(r.getField("inherited"));
		Set<String> names = new HashSet<>();
		for (Field f : r.getAllFields()) {
			names.add(f.getName());
		}
		assertTrue(names.contains("secret") && names.contains("count") && !names.contains("inherited"));
		// The private value is read without access errors and returned as the caller's type.
		String value = r.getFieldValue(r.getField("secret"), new Sample());
		assertEquals("隐藏值", value);
	}

	@Test
	public void mainPrintsClass() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			Reflector.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("java.lang.Class", buf.toString().trim());
	}
}
