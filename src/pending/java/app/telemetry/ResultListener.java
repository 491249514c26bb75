/*
 * Callback that receives one response object for each onResult call.
 */
package app.telemetry;

public interface ResultListener {
    void onResult(com.facebook.g_2 graphResponse);
}
