/*
 * Holds a LocaleList and exposes it through LocaleWrapper.unwrap. Equality compares this list with
 * whatever another LocaleWrapper unwraps, and hash and text come straight from the list.
 */
package app.compat;

import android.os.LocaleList;

public final class LocaleListWrapper implements LocaleWrapper {
   public final LocaleList localeList;

   public LocaleListWrapper(LocaleList localeList) {
      this.localeList = localeList;
   }

   @Override
   public Object unwrap() {
      return this.localeList;
   }

   @Override
   public boolean equals(Object other) {
      Object localeList = ((LocaleWrapper) other).unwrap();
      return this.localeList.equals(localeList);
   }

   @Override
   public int hashCode() {
      return this.localeList.hashCode();
   }

   @Override
   public String toString() {
      return localeList.toString();
   }


}
