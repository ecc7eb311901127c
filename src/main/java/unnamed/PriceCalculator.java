/*
 * Both overloads compute in BigDecimal and round once at the end.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact price arithmetic for checkout: "x" multiplies, "+" adds; results have two decimals.
 */
public class PriceCalculator {

    public static BigDecimal calculate(double a, String op, double b) {
        // BigDecimal.valueOf uses the double's shortest decimal form, so 0.1 stays exactly 0.1
        // rather than its binary approximation.
        return calculate(BigDecimal.valueOf(a), op, BigDecimal.valueOf(b));
    }

    public static BigDecimal calculate(BigDecimal a, String op, BigDecimal b) {
        // Any op other than "x" adds.
        BigDecimal result = op.equals("x") ? a.multiply(b) : a.add(b);
        // Example: 2.675 x 3 gives 8.025, which HALF_UP rounds to 8.03.
        return result.setScale(2, RoundingMode.HALF_UP);
    }
}
