package options;

import executor.Executor2;

import androidx.annotation.NonNull;

/** Holds a {@link Mode} and a {@link Logging} setting. */
public final class Config {

  /**
   * Non-null is only annotated; the constructor stores mode as given.
   */
  @NonNull public final Mode mode;
  public final Logging logging;


  public Config(
      @NonNull Mode mode,
      Logging logging,
      Executor2 executor) {

    this.mode = mode;
    this.logging = logging;
 
  }

  /** Mutable holder for the values of a {@link Config}. */
  public static final class Builder {

    public Mode mode;
    public Logging logging;
  }
}
