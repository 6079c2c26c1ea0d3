package app.ads.slot;

public class AdTypes {

    /** Placement types; name() is the placementType sent with tracking events. */
    public enum AdType {
        SPLASH, BANNER, BANNER2, NATIVE_BANNER, NATIVE_BANNER2, INSERT, FULL_VIDEO, REWARD_VIDEO,
        NATIVE_XXL, NATIVE_ZXR, DRAW, H5
    }

    public enum AdResult {
        success, fail
    }

    /** Tracking events; the value is the event id suffix and the "action" param. */
    public enum AdEvent {
        EVENT_AD_SHOW("show"), EVENT_AD_SHOW_END("show_end"), EVENT_AD_CLICK("click");

        private final String value;

        AdEvent(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
