/*
 * Static helpers that store a Size or SizeF in a Bundle under a key by calling the Bundle's own
 * putSize and putSizeF. A single INSTANCE is kept, and the private constructor blocks any other.
 */
package app.compat;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;

import org.jetbrains.annotations.NotNull;

public final class BundleSizes {
  @NotNull
  public static final BundleSizes INSTANCE = new BundleSizes();

  private BundleSizes() {
  }

  public static final void putSize(@NotNull Bundle bundle, @NotNull String key, Size value) {
    bundle.putSize(key, value);
  }

  public static final void putSizeF(@NotNull Bundle bundle, @NotNull String key, SizeF value) {
    bundle.putSizeF(key, value);
  }
}
