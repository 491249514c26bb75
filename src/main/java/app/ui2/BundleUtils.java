/*
 * Reads a Parcelable from a Bundle by key, typed only as Object.
 */
package app.ui2;

import android.os.Bundle;
import android.os.Parcelable;

public final class BundleUtils {
	public static Object getParcelable(Bundle bundle, String key) {
		return bundle.getParcelable(key, Parcelable.class);
	}
}
