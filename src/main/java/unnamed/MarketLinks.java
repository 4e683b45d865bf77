/*
 * Holds the market URL prefix and reports availability, which is always true.
 */
package unnamed;

public class MarketLinks {

	public static boolean isAvailable() {
        return true;
    }

    public static String MARKET_URL_PREFIX = "market://details?id=";
}
