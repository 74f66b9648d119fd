/*
 * Shared DecimalFormat instances built on US symbols, so the decimal separator is '.' on any
 * device. Only integer is set to HALF_UP; the others keep the default HALF_EVEN. threeDecimals
 * omits the leading zero, so 0.5 gives ".500".
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberFormats {

	static DecimalFormatSymbols symbols;

	static {
		// This static block must stay above the formatter fields, which read symbols during
		// initialization in textual order.
		symbols = new DecimalFormatSymbols(Locale.US);
	}
	
	static DecimalFormat oneDecimal = new DecimalFormat("0.0",
			symbols);

	static DecimalFormat integer = new DecimalFormat("0",
			symbols);
	static {
		integer.setRoundingMode(RoundingMode.HALF_UP);
	}
	
	static DecimalFormat twoDecimals = new DecimalFormat("0.00",
			symbols);

	static DecimalFormat threeDecimals = new DecimalFormat(
			".000", symbols);

	static DecimalFormat groupedFormat = new DecimalFormat(
			"###,###,###,###", symbols);

	/**
	 * 四舍五入保留一位小数 *
	 */
	public static float roundToOneDecimal(float value) {
		// new BigDecimal(float) uses the exact binary value. 0.25f is exact and rounds up to 0.3,
		// while values not exactly representable round by their stored value rather than their
		// decimal literal.
		return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP)
				.floatValue();
	}
	
}
