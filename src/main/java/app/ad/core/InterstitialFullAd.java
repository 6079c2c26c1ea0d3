package app.ad.core;

/**
 * Full-screen interstitial contract: showButtons places its buttons, showCustomerService and
 * showPrivacyPolicy open its dialogs, plus show and hide.
 */
public interface InterstitialFullAd {
    void showCustomerService();

    void showButtons();

    void hide();

    void showPrivacyPolicy();

    void show();

    void destroy();
}
