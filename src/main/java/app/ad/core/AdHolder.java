/*
 * Contract for an ad that loads, shows, reports readiness and is destroyed.
 */
package app.ad.core;

public interface AdHolder {
    void load();

    void show();

    boolean isReady();

    void destroy();
}
