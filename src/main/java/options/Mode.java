package options;

import androidx.annotation.NonNull;

/** A mode identified by an integer value. */
public final class Mode {

  /** The mode with value 0. */
  @NonNull public static final Mode DEFAULT = new Mode(0);

  public final int value;

  /**
   * Any int is accepted; there is no range check.
   */
  public Mode(int value) {
    this.value = value;
  }
}
