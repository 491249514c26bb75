/*
 * Wraps an Android LocaleList behind LocaleListWrapper and parses comma-separated language tags
 * into it, returning the shared EMPTY value for null or empty input. Equality, hash and text all
 * come from the wrapped LocaleList, so two instances parsed from the same string compare equal.
 */
package app.compat;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {

  public static final class PseudoLocales {
    public static final int $stable;

    static {
      $stable = 0;
      new Locale("en", "XA");
      new Locale("ar", "XB");
    }
  }

  public final LocaleListWrapper wrapper;

  public LocaleListCompat(LocaleListWrapper wrapper) {
    this.wrapper = wrapper;
  }

  public static final LocaleListCompat EMPTY;

  public static final LocaleListCompat parse(String str) {
    if (str == null || str.isEmpty()) {
      return EMPTY;
    } else {
      // A limit of -1 keeps trailing empty entries, so "en,fr," gives three parts rather than two.
      String[] parts = str.split(",", -1);
      Locale[] locales = new Locale[parts.length];
      for (int i = 0; i < parts.length; i++) {
        // Reading the field makes sure PseudoLocales is initialized
        int stable = PseudoLocales.$stable;
        locales[i] = Locale.forLanguageTag(parts[i]);
      }
      // LocaleList rejects repeated locales, so input such as "en,en" throws
      // IllegalArgumentException here.
      return new LocaleListCompat(new LocaleListWrapper(new LocaleList(locales)));
    }
  }
  @Override
  public final boolean equals(Object obj) {
    return obj instanceof LocaleListCompat && wrapper.equals(((LocaleListCompat) obj).wrapper);
  }
  @Override
  public final int hashCode() {
    return wrapper.localeList.hashCode();
  }

  @Override
  public final String toString() {
    return wrapper.localeList.toString();
  }

  static {
    Locale[] locales = new Locale[0];
    EMPTY = new LocaleListCompat(new LocaleListWrapper(new LocaleList(locales)));
  }
}
