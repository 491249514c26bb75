/*
 * Reads a ParcelData from a Bundle by key. From API 34 on it uses the typed getParcelable in
 * Api34Impl; below that it uses the untyped call plus an isInstance check that yields null for
 * other types.
 */
package app.compat;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.ParcelData;

public final class ParcelableCompat {
   public static Object getParcelable(Bundle bundle, String key) {
      if (Build.VERSION.SDK_INT >= 34) {
         return Api34Impl.getParcelable(bundle, key);
      }
      Class<ParcelData> type = ParcelData.class;
      Parcelable parcelable = bundle.getParcelable(key);
      return type.isInstance(parcelable) ? parcelable : null;
   }

   public static final class Api34Impl {
      public static Object getParcelable(Bundle bundle, String key) {
         return bundle.getParcelable(key, ParcelData.class);
      }
   }
}
