package ice.tool.process;

import ice.tool.validation.StringValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串处理类
 * @ClassName: StringProcesser 
 */
public class StringProcesser {
	/**
	 * 根据指定正则表达式切割字符串返回list
	 * 
	 * @Title: splitToList 
	 * @param src
	 * @param sReg
	 * @return
	 */
	public static List<String> splitToList(String src,String sReg){
		List<String> list = new ArrayList<>();
		if(src == null){return list;}
		// split drops trailing empty pieces but keeps leading and inner ones, so ",a,,b,," split
		// on "," gives ["", "a", "", "b"].
		String ss[] = src.split(sReg);
		for (String s : ss) {
			list.add(s);
		}
		return list;
	}
	
	/**
	 * 根据指定正则表达式切割字符串返回int的list
	 * 
	 * @Title: splitToInteger 
	 * @param src
	 * @param sReg
	 * @return
	 */
	public static List<Integer> splitToInteger(String src,String sReg){
		List<Integer> list = new ArrayList<>();
		if(src == null){return list;}
		String ss[] = src.split(sReg);
		for (String s : ss) {
			// Empty pieces are skipped, so ",1,,2" gives [1, 2]. Any other non-numeric piece
			// throws NumberFormatException.
			if(!StringValidator.isEmpty(s)){
				list.add(Integer.parseInt(s));
			}
		}
		return list;
	}
	/**
	 * 根据指定正则表达式切割字符串返回float的list
	 * 
	 * @Title: splitToFloat 
	 * @param src
	 * @param sReg
	 * @return
	 */
	public static List<Float> splitToFloat(String src,String sReg){
		List<Float> list = new ArrayList<>();
		if(src == null){return list;}
		String ss[] = src.split(sReg);
		for (String s : ss) {
			if(!StringValidator.isEmpty(s)){
				list.add(Float.parseFloat(s));
			}
		}
		return list;
	}
	/**
	 * 根据指定正则表达式切割字符串返回double的list
	 * 
	 * @Title: splitToDouble 
	 * @param src
	 * @param sReg
	 * @return
	 */
	public static List<Double> splitToDouble(String src,String sReg){
		List<Double> list = new ArrayList<>();
		if(src == null){return list;}
		String ss[] = src.split(sReg);
		for (String s : ss) {
			if(!StringValidator.isEmpty(s)){
				list.add(Double.parseDouble(s));
			}
		}
		return list;
	}
	
	/**
	 * 首字母大写
	 * @Title: capFirst 
	 * @param src
	 * @return
	 */
	public static String capFirst(String src){
		// src must be non-null and at least one character long. Otherwise substring or the call
		// itself throws.
		String first = src.substring(0, 1);
		src = src.substring(1, src.length());
		first=first.toUpperCase();
		src=first+src;
		return src;
	}
}
