/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package app.ad.listener;

public interface AdCallback {
    void onEvent();
}
