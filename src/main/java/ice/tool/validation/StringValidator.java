package ice.tool.validation;

/**
 * 字符串校验
 * @ClassName: StringValidator 
 */
public class StringValidator {
	/**
	 * null 或 "" 为空，空白字符串不算空
	 * @param s
	 * @return
	 */
	public static boolean isEmpty(String s){
		return s == null || s.length() == 0;
	}
}
