// Stand-in for the ad SDK that MainActivity starts with Myin.All(this). No registry serves that SDK,
// and ads are not rebuilt here: this class only lets the app's code run, and shows nothing.
package com.android.airdemon;

import android.content.Context;

public final class Myin {

	public static void All(Context context) {
	}
}
