package ice.tool.process;

import ice.tool.validation.StringValidator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期类处理函数
 * @ClassName: DateProcesser 
 * @Description: 日期处理类
 */
public class DateProcesser {
	/**
	 * 计算两个日期相关的毫秒
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static long getDiffOf2DateInMS(Date d1,Date d2){
		// Positive when d1 is later than d2. A null date throws NullPointerException.
		long l = d1.getTime() - d2.getTime(); 
		return l;
	}
	
	/**
	 * 计算相差天数
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static long getDiffOf2DateInDay(Date d1,Date d2){
		long l = d1.getTime() - d2.getTime(); 
		// Integer division truncates toward zero, so 36 hours gives 1 and -36 hours gives -1.
		long dd = l / (1000 * 60 * 60 * 24);
		return dd;
	}
	
	/**
	 * 计算相差小时数
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static long getDiffOf2DateInHour(Date d1,Date d2){
		long l = d1.getTime() - d2.getTime(); 
		long dd = l / (1000 * 60 * 60);
		return dd;
	}

	/**
	 * 计算相差分钟数
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static long getDiffOf2DateInMin(Date d1,Date d2){
		long l = d1.getTime() - d2.getTime(); 
		long dd = l / (1000 * 60);
		return dd;
	}
	
	/**
	 * Date转换为指定格式字符串
	 * @param d1
	 * @param format 转换的格式，默认格式(yyyy-MM-dd HH:mm:ss)
	 * @return
	 */
	public static String change2String(Date d1,String format){
		if(StringValidator.isEmpty(format)){format="yyyy-MM-dd HH:mm:ss";}
		// A new formatter on each call lets this static method be used from several threads, since
		// SimpleDateFormat is not thread-safe.
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(d1);
	}
	
	/**
	 * 日期字符串转换为Date
	 * @param src
	 * @param format 日期字符串的格式
	 * 默认格式(yyyy-MM-dd HH:mm:ss)
	 * @return
	 */
	public static Date change2Date(String src,String format){
		if(StringValidator.isEmpty(format)){format="yyyy-MM-dd HH:mm:ss";}
		SimpleDateFormat sm=new SimpleDateFormat(format);
		try {
			// Returns null when src does not match the format.
			return sm.parse(src);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
}
