/*
 * Holds shared static values: a mobile browser user-agent string and a fixed list of 30 device
 * model names. userAgent is public and not final, so other code can replace it at run time.
 */
package com.brilavo.bkvv.util;

public final class Constants
{
	public static String userAgent = "Mozilla/5.0 (Linux; Android 4.0.4; Galaxy Nexus Build/IMM76B) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.133 Mobile Safari/535.19";
	private static String TAG = "Util";

	public static final String[] deviceModels = {
		"Avy 870",
		"Avy 861",
		"Avy 806",
		"Avy 796",
		"Avy 749",
		"Avy 714",
		"Avy 710",
		"Avy 691",
		"Avy 688",
		"Avy 642",
		"Avy 633",
		"Avy 621",
		"Avy 567",
		"Avy 542",
		"Avy 538",
		"Avy 508",
		"Avy 500",
		"Avy 476",
		"Avy 441",
		"Avy 435",
		"Avy 414",
		"Avy 404",
		"Avy 385",
		"Avy 375",
		"Avy 351",
		"Avy 344",
		"Avy 333",
		"Avy 327",
		"Avy 316",
		"Avy 308"
	};
}
