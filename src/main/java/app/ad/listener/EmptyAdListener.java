/*
 * Listener whose onEvent does nothing; a subclass can override it.
 */
package app.ad.listener;

public class EmptyAdListener {
    public void onEvent() {
    }
}
