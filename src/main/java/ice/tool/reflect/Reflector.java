package ice.tool.reflect;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射工具类
 * @ClassName: Reflector 
 * @Description: 反射工具类
 */
public class Reflector {
	private Class c;
	/** 
	 * @Title: getInstance 
	 * @Description: 获取指定类的反射工具实例
	 * @param c
	 * @return
	 */
	public static Reflector getInstance(Class c){
		return new Reflector(c);
	}
	
	protected Reflector(Class c) {
		this.c=c;
	}
	
	/**
	 * 获取指定字段的类型
	 * @Title: getFieldType 
	 * @param f
	 * @return
	 */
	public String getFieldType(Field f){
		try {
			Class type = f.getType();
			return type.getName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据字段名称获取指定字段元素
	 * @Title: getField 
	 * @param name
	 * @return
	 */
	public Field getField(String name){
		try {
			// Only fields declared on c itself are found, not inherited ones. An unknown name
			// returns null.
			return c.getDeclaredField(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public List<Field> getAllFields(){
		List<Field> l=new ArrayList<>();
		// Includes private fields but no inherited ones. The order is not guaranteed.
		Field[] fs = c.getDeclaredFields();
		for (Field f : fs) {
			l.add(f);
		}
		return l;
	}
	/** 
	 * @Title: getFieldValue 
	 * @Description: 获取指定属性值
	 * @param f 属性
	 * @param o 对象实例
	 */
	@SuppressWarnings("unchecked")
	public <T>T getFieldValue(Field f,Object o){
		try {
			// Lets private fields be read. o may be null only for a static field.
			f.setAccessible(true);
			// The cast is unchecked, so a wrong T fails with ClassCastException in the caller.
			return (T)f.get(o);
		} catch (IllegalArgumentException e) {
			System.out.println("Reflector+++++++=====类型转换错误");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			System.out.println("Reflector+++++++=====属性不存在");
			e.printStackTrace();
		}
		return null;
	}
	
	public static void main(String[] args) {
		Reflector r = Reflector.getInstance(Reflector.class);
		String s = r.getFieldType(r.getField("c"));
		System.out.println(s);
	}
}
