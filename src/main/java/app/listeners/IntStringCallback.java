package app.listeners;

/**
 * Callback that delivers an integer result together with a message string.
 */
public interface IntStringCallback {

    void onResult(int result, String message);
}
