/*
 * Base for observable, serializable models, with money helpers. They work through BigDecimal, so
 * decimal values such as 0.1 add and multiply without binary rounding noise before going back to
 * double.
 */
package com.ralvomex.xlibs.model;

import android.databinding.BaseObservable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Base of the models (observable by the bindings): money amounts shown with two decimals, and exact sums and products.
 */
public class BaseModel extends BaseObservable implements Serializable {

    /** The amount with two decimals; "0.00" for an empty or unreadable amount. */
    public String getPrice(String price) {
        if (price == null || price.trim().isEmpty()) {
            return "0.00";
        }
        try {
            // Rounds half up to two places: "3.005" gives "3.01", "7" gives "7.00", and " abc "
            // lands in the catch and gives "0.00".
            return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    public String getPrice(double price) {
        // valueOf goes through Double.toString, so 0.1 stays exactly 0.1 and prints "0.10".
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** a times b, exactly. */
    public double multiply(double a, double b) {
        // 0.1 times 3 gives 0.3 here, not the 0.30000000000000004 of plain double multiplication.
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    /** The price of amount pieces at the unit price, exactly. */
    public double calcPrice(Double price, int amount) {
        // A null unit price counts as 0, so the total is 0.0.
        return multiply(price == null ? 0 : price, amount);
    }

    /** a plus b, exactly. */
    public double add(double a, double b) {
        // 0.1 plus 0.2 gives 0.3 rather than 0.30000000000000004.
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }
}
