/*
 * Checks decimal rounding, null-tolerant add and subtract, zero tests, float conversion and number
 * formatting.
 */
package ice.tool.math;

import static org.junit.Assert.*;

import java.math.BigDecimal;

import org.junit.Test;

public class MathUtilsTest {

    @Test
    public void decimalArithmeticWithNullsAsAbsent() {
        // The double 2.675 is really slightly below 2.675, so getting 2.68 means the value is
        // rounded from its decimal string, not its exact binary form.
        assertEquals(2.68, MathUtils.setScale(2.675, 2, BigDecimal.ROUND_HALF_UP), 0);
        assertEquals(3.0, MathUtils.setScale(2.5, 0, BigDecimal.ROUND_HALF_UP), 0);

        assertEquals(new BigDecimal("0.3"), MathUtils.add(new BigDecimal("0.1"), new BigDecimal("0.2")));
        assertEquals(new BigDecimal("0.1"), MathUtils.add(null, new BigDecimal("0.1")));
        assertNull(MathUtils.add((BigDecimal) null, null));
        assertEquals(new BigDecimal("0.3"), MathUtils.add((Object) 0.1, (Object) "0.2"));

        // A null left operand counts as zero here, giving -5, while a null right one leaves 5.
        assertEquals(new BigDecimal("-5"), MathUtils.subtract(null, new BigDecimal("5")));
        assertEquals(new BigDecimal("5"), MathUtils.subtract(new BigDecimal("5"), null));
        assertEquals(new BigDecimal("0.1"), MathUtils.subtract((Object) "0.3", (Object) 0.2));

        // Zero at any scale counts as empty, so 0.00 is empty though it is not equal to
        // BigDecimal.ZERO.
        assertTrue(MathUtils.isEmpty(new BigDecimal("0.00")));
        assertTrue(MathUtils.isEmpty(null));
        assertTrue(MathUtils.isNotEmpty(0.01f));
        assertEquals(new BigDecimal("0.1"), MathUtils.numberToBigDecimal(0.1f));

        assertEquals("007", MathUtils.format(7, "000"));
        int r = MathUtils.random(3);
        assertTrue(r >= 0 && r < 3);
    }
}
