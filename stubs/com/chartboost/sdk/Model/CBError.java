/* Stand-in for the Chartboost SDK's error kinds (see Chartboost). */
package com.chartboost.sdk.Model;

public class CBError {
	/**
	 * This has no constants, so only null can be passed; the SDK defines many errors.
	 */
	public enum CBImpressionError {
	}
}
