/*
 * Immutable record of one ad show's eCPM, revenue, currency and eCPM precision, fixed in the
 * constructor and read only through getters.
 */
package app.ad.revenue;

/**
 * Revenue of one ad show, sent with its tracking event.
 */
public class AdRevenue {
    private final double ecpm;
    private final double revenue;
    private final String currency;
    /**
     * Held as the text it was given; nothing here parses or checks it.
     */
    private final String ecpmPrecision;

    public AdRevenue(double ecpm, double revenue, String currency, String ecpmPrecision) {
        this.ecpm = ecpm;
        this.revenue = revenue;
        this.currency = currency;
        this.ecpmPrecision = ecpmPrecision;
    }

    public double getEcpm() {
        return ecpm;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEcpmPrecision() {
        return ecpmPrecision;
    }
}
