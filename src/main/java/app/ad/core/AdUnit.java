/*
 * Loadable, destroyable unit; AdTracker.fetchOaid calls its load right after requesting the OAID.
 */
package app.ad.core;

public interface AdUnit {
    void load();

    void destroy();
}
