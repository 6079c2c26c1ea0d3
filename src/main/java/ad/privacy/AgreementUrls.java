package ad.privacy;

import com.ht.adsdk.core.config.AdConfigHolder;

/**
 * Agreement pages, served by the HT API host per company (COMPANY_CODE). They are only opened in
 * HTWebActivity.
 */
public class AgreementUrls {

    public static String privacyPolicyUrl() {
        return pageUrl("privacy");
    }

    public static String userAgreementUrl() {
        return pageUrl("agreement");
    }

    private static String pageUrl(String page) {
        return "https://" + HostProvider.getHost(AdConfigHolder.hostEnv, AdConfigHolder.channel)
                + "/" + page + "/" + AdConfigHolder.companyCode + ".html";
    }
}
