/*
 * Static numeric helpers for rounding, null-tolerant BigDecimal addition and subtraction, zero
 * tests, decimal formatting and random ints. Numbers are converted through String.valueOf, so a
 * double becomes its short decimal text rather than its exact binary value.
 */
package ice.tool.math;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Random;

public class MathUtils {

    public static Double setScale(Double newScale, int figure, int roundingMode) {
        // Going through the string keeps 2.675 as exactly 2.675, so rounding to 2 places with
        // ROUND_HALF_UP gives 2.68. roundingMode is one of BigDecimal's int rounding constants.
        BigDecimal formatNum = new BigDecimal(String.valueOf(newScale));
        formatNum = formatNum.setScale(figure, roundingMode);
        // With figure 0 the integer part comes back as a double, so 3.6 rounded half-up becomes
        // 4.0.
        return figure == 0 ? (double) formatNum.intValue() : formatNum.doubleValue();
    }

    public static BigDecimal numberToBigDecimal(Number scale) {
        if(scale == null) {
            return null;
        }
        return new BigDecimal(String.valueOf(scale));
    }

    public static boolean isNotEmpty(Number scale) {
        return !isEmpty(scale);
    }

    public static boolean isEmpty(Number scale) {
        // compareTo ignores scale, so 0, 0.0 and 0.00 all count as empty.
        return scale == null
                || new BigDecimal("0").compareTo(numberToBigDecimal(scale)) == 0;
    }

    /**
     * A null operand is treated as absent, and two nulls give null.
     */
    public static BigDecimal add(BigDecimal scale1, BigDecimal scale2) {
        if(scale1 == null) {
            return scale2;
        }
        return scale2 == null ? scale1 : scale1.add(scale2);
    }

    /**
     * Operands may be any object whose text is a number, so "1.5" plus 2 gives 3.5.
     */
    public static BigDecimal add(Object scale1, Object scale2) {
        if(scale1 == null) {
            return scale2 == null ? null : new BigDecimal(String.valueOf(scale2));
        }
        return scale2 == null ? new BigDecimal(String.valueOf(scale1))
                : new BigDecimal(String.valueOf(scale1)).add(new BigDecimal(String.valueOf(scale2)));
    }

    public static BigDecimal subtract(BigDecimal scale1, BigDecimal scale2) {
        if(scale1 == null) {
            // A missing left operand counts as zero, so subtract(null, 5) gives -5.
            return scale2 == null ? null : new BigDecimal("0").subtract(scale2);
        }
        return scale2 == null ? scale1 : scale1.subtract(scale2);
    }

    public static BigDecimal subtract(Object scale1, Object scale2) {
        if(scale1 == null) {
            return scale2 == null ? null : new BigDecimal("0").subtract(new BigDecimal(String.valueOf(scale2)));
        }
        return scale2 == null ? new BigDecimal(String.valueOf(scale1))
                : new BigDecimal(String.valueOf(scale1)).subtract(new BigDecimal(String.valueOf(scale2)));
    }

    public static String format(Object obj, String pattern) {
        // With pattern #,##0.00, for example, 1234.5 is formatted as 1,234.50.
        DecimalFormat decimalFormat=new DecimalFormat(pattern);
        //format 一个 数字，返回形式为 string
        return decimalFormat.format(obj);
    }

    public static int random(int bound) {
        Random random = new Random();
        // The result lies in [0, bound), and bound must be positive or nextInt throws.
        return random.nextInt(bound);
    }

}
