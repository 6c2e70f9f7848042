/*
 * Copies field values between objects by reflection, and turns objects into maps and maps back
 * into objects. Field lists come from Reflector.getAllFields. The three copy methods and toMap
 * skip static and final fields. The copy methods pair fields by name and type name and differ only
 * in which source values they write: all of them, only non-null ones, or only ones that are
 * neither null nor empty. castFromMap creates the target with its no-arg constructor and converts
 * each map value to the field type with isNumberClass and the two parseNumber overloads.
 */
package ice.tool.bean;

import ice.tool.math.MathUtils;
import ice.tool.reflect.Reflector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BeanUtil {
	public static void copyAllProprties(Object src , Object dest) throws Exception{
		Reflector srcReflect = Reflector.getInstance(src.getClass()) ;
		Reflector destReflect = Reflector.getInstance(dest.getClass()) ;
		List<Field> srcFields = srcReflect.getAllFields() ;
		List<Field> destFields = destReflect.getAllFields() ;
		for(Field sf : srcFields){
			sf.setAccessible(true) ;
			String mds = Modifier.toString(sf.getModifiers()) ;
			// Modifier.toString gives keywords separated by spaces, such as "private static
			// final", so a substring test is enough here.
			if(mds.contains("static") || mds.contains("final"))
				continue;
			for(Field df : destFields) {
				String mds1 = Modifier.toString(df.getModifiers()) ;
				if(mds1.contains("static") || mds1.contains("final"))
					continue;
				df.setAccessible(true) ;
				if(sf.getName().equals(df.getName()) 
					&& sf.getType().getName().equals(df.getType().getName())){
					Object o = sf.get(src) ;
					// The value is set as it is, with no conversion, and a null source value
					// overwrites the destination.
					df.set(dest, o) ;
					break;
				}
			}
		}
	}
	
	public static void copyNotNullProprties(Object src , Object dest) throws Exception{
		Reflector srcReflect = Reflector.getInstance(src.getClass()) ;
		Reflector destReflect = Reflector.getInstance(dest.getClass()) ;
		List<Field> srcFields = srcReflect.getAllFields() ;
		List<Field> destFields = destReflect.getAllFields() ;
		for(Field sf : srcFields){
			sf.setAccessible(true) ;
			String mds = Modifier.toString(sf.getModifiers()) ;
			if(mds.contains("static") || mds.contains("final"))
				continue;
			sf.setAccessible(true) ;
			for(Field df : destFields) {
				String mds1 = Modifier.toString(df.getModifiers()) ;
				if(mds1.contains("static") || mds1.contains("final"))
					continue;
				df.setAccessible(true) ;
				if(sf.getName().equals(df.getName()) 
					&& sf.getType().getName().equals(df.getType().getName())){
					Object o = sf.get(src) ;
					// Only nulls are skipped, so the destination keeps its old value; primitive
					// fields read as boxed non-null values and are always copied.
					if(o != null){
						df.set(dest, o) ;
					}
					break;
				}
			}
		}
	}
	
	public static void copyNotEmptyProprties(Object src , Object dest) throws Exception{
		Reflector srcReflect = Reflector.getInstance(src.getClass()) ;
		Reflector destReflect = Reflector.getInstance(dest.getClass()) ;
		List<Field> srcFields = srcReflect.getAllFields() ;
		List<Field> destFields = destReflect.getAllFields() ;
		for(Field sf : srcFields){
			sf.setAccessible(true) ;
			String mds = Modifier.toString(sf.getModifiers()) ;
			if(mds.contains("static") || mds.contains("final"))
				continue;
			sf.setAccessible(true) ;
			for(Field df : destFields) {
				String mds1 = Modifier.toString(df.getModifiers()) ;
				if(mds1.contains("static") || mds1.contains("final"))
					continue;
				df.setAccessible(true) ;
				if(sf.getName().equals(df.getName()) 
					&& sf.getType().getName().equals(df.getType().getName())){
					Object o = sf.get(src) ;
					// Skips null, "" and empty collections; a blank string such as " ", an empty
					// array or an empty Map is still copied.
					if(o == null ||
							((o instanceof String) && "".equals(o))
							|| ((o instanceof Collection) && ((Collection)o).isEmpty()) ){
						break;
					}else{
						df.set(dest, o) ;
					}
					break;
				}
			}
		}
	}
	
	public static Map<String,Object>	 toMap(Object o) throws Exception{
		Reflector reflect = Reflector.getInstance(o.getClass()) ;
		List<Field> srcFields = reflect.getAllFields() ;
		Map<String,Object> map = new HashMap<String,Object>() ;
		for(Field sf : srcFields){
			sf.setAccessible(true) ;
			String mds = Modifier.toString(sf.getModifiers()) ;
			if(mds.contains("static") || mds.contains("final"))
				continue;
			// HashMap allows null values, so a field that is null still appears as a key mapped to
			// null.
			map.put(sf.getName(), sf.get(o)) ;
		}
		return map ;
	}
	
	public static <T> T castFromMap(Map map , Class<T> c) throws Exception{
		// Needs a no-arg constructor it can reach; map keys that match no field are simply
		// ignored.
		T t = c.newInstance() ;
		Reflector reflect = Reflector.getInstance(c) ;
		List<Field> srcFields = reflect.getAllFields() ;
		Set<Map.Entry> s = map.entrySet() ;
		for(Map.Entry en : s){
			for(Field f : srcFields){
				f.setAccessible(true) ;
				if(f.getName().equals(en.getKey())){
					// A primitive field's class never passes isInstance for a boxed value, so int,
					// long and the like always go to the conversion branches below.
					if(f.getType().isInstance(en.getValue())){
						f.set(t, en.getValue()) ;
					}else if( isNumberClass(f.getType()) && (en.getValue() instanceof Number) ){
						Number n = (Number)en.getValue() ;
						// For example Integer 5 into a long field gives Long 5, while Long 300
						// into a byte field gives 44 because byteValue keeps only the low eight
						// bits.
						Number nn = (Number) parseNumber(n, f.getType()) ;
						f.set(t, nn) ;
					}else if(f.getType().isAssignableFrom(String.class)
							&& (en.getValue() instanceof Number || en.getValue() instanceof Boolean)){
						f.set(t, en.getValue().toString()) ;
					}else if((f.getType().isAssignableFrom(Boolean.class) || f.getType() == boolean.class)
							&& en.getValue() instanceof String ){
						Boolean b= null ;
						// Any text other than "true" or "false", ignoring case, leaves b null, and
						// setting null on a primitive boolean field makes Field.set throw
						// IllegalArgumentException.
						if("true".equalsIgnoreCase(en.getValue().toString())){
							b = true ; 
						}else if("false".equalsIgnoreCase(en.getValue().toString())){
							b = false ;
						}
						f.set(t, b) ;
					} else if(isNumberClass(f.getType()) && en.getValue() instanceof String){
						// For example "12" into an int field gives Integer 12; text that is not a
						// number makes valueOf or the constructor throw NumberFormatException.
						Number n = (Number) parseNumber(en.getValue().toString(), f.getType()) ;
						f.set(t, n) ;
					}
 
				}
			}
		}
		
		return t ;
	}
	
	@SuppressWarnings("unchecked")
	private static <T> T  parseNumber(String text, Class<T> targetClass) {
		// Each branch accepts both the wrapper and the primitive class; a field typed as Number
		// gets a BigDecimal, and any other class throws IllegalArgumentException.
		if (Byte.class == targetClass || byte.class == targetClass) {
			return (T) Byte.valueOf(text);
		}
		else if (Short.class == targetClass || short.class == targetClass) {
			return (T) Short.valueOf(text);
		}
		else if (Integer.class == targetClass || int.class == targetClass) {
			return (T) Integer.valueOf(text);
		}
		else if (Long.class == targetClass || long.class == targetClass) {
			return (T) Long.valueOf(text);
		}
		else if (BigInteger.class == targetClass) {
			return (T) new BigInteger(text);
		}
		else if (Float.class == targetClass || float.class == targetClass) {
			return (T) Float.valueOf(text);
		}
		else if (Double.class == targetClass || double.class == targetClass) {
			return (T) Double.valueOf(text);
		}
		else if (BigDecimal.class == targetClass || Number.class == targetClass) {
			return (T) new BigDecimal(text);
		}
		else {
			throw new IllegalArgumentException(
					"Cannot convert String [" + text + "] to target class [" + targetClass.getName() + "]");
		}
	}

	/**
	 * convert the number to the given numeric target class
	 */
	@SuppressWarnings("unchecked")
	private static <T> T  parseNumber(Number n, Class<T> targetClass) {
		if (Byte.class == targetClass || byte.class == targetClass) {
			return (T) Byte.valueOf(n.byteValue());
		}
		else if (Short.class == targetClass || short.class == targetClass) {
			return (T) Short.valueOf(n.shortValue());
		}
		else if (Integer.class == targetClass || int.class == targetClass) {
			return (T) Integer.valueOf(n.intValue());
		}
		else if (Long.class == targetClass|| long.class == targetClass) {
			return (T) Long.valueOf(n.longValue());
		}
		else if (BigInteger.class == targetClass) {
			// Goes through longValue, so a fraction is dropped: 2.9 becomes 2.
			return (T) new BigInteger(""+n.longValue());
		}
		else if (Float.class == targetClass || float.class == targetClass) {
			return (T) Float.valueOf(n.floatValue());
		}
		else if (Double.class == targetClass || double.class == targetClass) {
			return (T) Double.valueOf(n.doubleValue());
		}
		else if (BigDecimal.class == targetClass || Number.class == targetClass) {
			// Built from the printed digits, so 0.1 stays 0.1 and a long keeps every digit.
			return (T) MathUtils.numberToBigDecimal(n);
		}
		else {
			throw new IllegalArgumentException(
					"Cannot convert Number [" + n + "] to target class [" + targetClass.getName() + "]");
		}
	}

	/**
	 *  check the class is a Number class or a numeric primitive
	 */
	private static  boolean isNumberClass(Class c){
		// Covers the wrappers, BigInteger and BigDecimal; primitive classes are not subclasses of
		// Number, so they need the checks below.
		if(Number.class.isAssignableFrom(c)){
			return true ;
		}

		// isAssignableFrom between primitive classes is true only for the same class, so char and
		// boolean fall through to false.
		if(c.isAssignableFrom(long.class) ||
				c.isAssignableFrom(int.class) ||
				c.isAssignableFrom(short.class) ||
				c.isAssignableFrom(float.class) ||
				c.isAssignableFrom(double.class) ||
				c.isAssignableFrom(byte.class) ){
			return true ;
		}
		return false ;
	}
	
	/**
	 * Empty entry point with no behaviour.
	 */
	public static void main(String[] args) {
	

	}

}
