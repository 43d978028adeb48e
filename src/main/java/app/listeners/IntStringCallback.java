package app.listeners;

/**
 * Reports a tapped card: its id and its category id.
 */
public interface IntStringCallback {

    void onResult(int cardId, String category);
}
