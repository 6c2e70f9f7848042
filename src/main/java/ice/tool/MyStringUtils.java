/*
 * Builds identifier and code strings and masks runs of digits. getCode joins a fixed prefix and
 * the caller's part with a timestamp and a two-digit number that are both set once when the class
 * loads, so every call in one run gets the same suffix. The createCode variants either put a
 * sequence name before a number padded by a DecimalFormat pattern, or join the current date text
 * with a random part. replaceIgnoreChinese keeps everything up to the last CJK ideograph and hands
 * only the tail to replace, which masks the middle digits with a regex.
 */
package ice.tool;

import ice.tool.math.MathUtils;
import ice.tool.process.DateProcesser;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class MyStringUtils {
	private static String start = "s_";
	/**
	 * Set once at class load, so getCode repeats this same timestamp for as long as the class
	 * stays loaded.
	 */
	private static String date = new Date().getTime() + "";
	/**
	 * nextInt(89) gives 0..88, and adding 10 gives 10..98, so this part is always two digits.
	 */
	private static String end = new Random().nextInt(89) + 10 + "";
	private static String SPLIT = "_";
	public static final String CODE_LENGTH="000000";

	public static String getCode(String centre) {
		return start + centre + date + end;
	}

	public static String getUUIDCode() {
		String uuid = UUID.randomUUID().toString();
		return uuid.replaceAll("-", "");
	}

	/**
	 * For example join(",", 1, 2, 3) gives "1,2,3"; null or no elements give null, not "".
	 */
	public static <T> String join(String split, T... eles) {
		if (eles == null || eles.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < eles.length; i++) {
			sb.append(eles[i]);
			if (i < eles.length - 1) {
				sb.append(split);
			}
		}
		return sb.toString();
	}

	public static String getGroupCode(String before, Integer after) {
		StringBuilder sb = new StringBuilder(10);
		return sb.append(before).append(SPLIT).append(after).toString();
	}

	public static String getGroupCode(String before, String after) {
		StringBuilder sb = new StringBuilder(20);
		return sb.append(before).append(SPLIT).append(after).toString();
	}

	public static String createCode(String sequenceName, Integer num,String format) {
		DecimalFormat decimalFormat = new DecimalFormat(format);
		StringBuilder code = new StringBuilder(12);
		code.append(sequenceName);
		// With the default "000000" pattern, "ORD" and 42 give "ORD000042"; a wider number is not
		// cut, so 1234567 gives "ORD1234567".
		code.append(decimalFormat.format(num));
		return code.toString();
	}
	
	public static String createCode(String sequenceName, Integer num) {
		return createCode(sequenceName,num,CODE_LENGTH);
	}
	
	public static String createCode() {
		int num = MathUtils.random(100);
		// Unlike createCode(pattern), no "-" is put between the date and the number part.
		return StringUtils.join(getDateSequence("yyyyMMddHHmmss") , MathUtils.format(num, "00") );
	}
	
	public static String createCode(String pattern) {
		int num = MathUtils.random(100);
		StringBuilder builder = new StringBuilder() ;
		builder.append(getDateSequence(pattern)).append("-");
		builder.append(MathUtils.format(num, "00"));
		return builder.toString();
	}
		
	public static String getDateSequence(String pattern){
		return DateProcesser.change2String(new Date(), pattern) ;
	}
	
	public static String replaceIgnoreChinese(String src , String pattern ,int startBit , int endBit){
		String startStr = "";
		if(StringUtils.isNotBlank(src)){
			int index = lastChineseIndexOf(src);
			if(index >= 0){
				// The prefix keeps the ideograph itself, so only the text after it is masked and
				// then added back behind it.
				startStr = src.substring(0, index+1);
				src = src.substring(index+1) ;
			}
		}
		src = replace(src, pattern, startBit, endBit) ;
		src = StringUtils.isBlank(startStr) ? src : (startStr + src) ;
		return src;
	}
	
	public static String replace(String src , String pattern ,int startBit , int endBit){
		// Example: "13812345678" with startBit 3 and endBit 4 gives len 7 and regex
		// (\d{3})\d{4}(\w{4}), so a pattern of "****" gives "138****5678"; a text no longer than
		// len comes back unchanged.
		int len = startBit + endBit;
		if(StringUtils.isBlank(src))
			return src ;
		if(src.length() > len){
			pattern = pattern == null ? "" : pattern ;
			StringBuilder regex = new StringBuilder(25) ;
			regex.append("(\\d{").append(startBit).append("})\\d{");
			regex.append(src.length() - len);
			regex.append("}(\\w{").append(endBit).append("})");
			// The pattern goes into the replacement text, so "$" or "\" inside it are read as
			// group references or escapes.
			return src.replaceAll(regex.toString(), "$1"+pattern+"$2");
		}
		return src ;
	}
	
	public static int lastChineseIndexOf(String str){
		if(StringUtils.isBlank(str)){
			return -1;
		}
		char[] chars = str.toCharArray();
		for(int i = chars.length-1; i >= 0 ; i --){
			// Walks back from the end and returns the first char in the CJK unified ideograph
			// range, so the result is the last such index.
			if(String.valueOf(chars[i]).matches("[\\u4e00-\\u9fa5]+")){
				return i ;
			}
		}
		return -1 ;
	}
}
