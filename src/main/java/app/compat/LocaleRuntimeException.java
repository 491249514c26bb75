/*
 * Runtime exception that carries only the given message.
 */
package app.compat;

public final class LocaleRuntimeException extends RuntimeException {
  public LocaleRuntimeException(String message) {
    super(message.toString());
  }
}
