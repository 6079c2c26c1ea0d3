/*
 * Wraps a base object of type a in a final request. Builder forwards each setter to an inherited
 * method and returns itself for chaining, and build wraps the object returned by OooO0o0 in a new
 * AdRequest.
 */
package ad.request;

import ms.bz.bd.c.Pgl.a;

/**
 * 包装一个基础对象，由 {@link Builder} 创建。
 */
public final class AdRequest extends a {

    /**
     * Final and set only by the constructor; the constructor stores whatever it is given,
     * including null.
     */
    public final a base; // 基础请求对象

    public AdRequest(a base) {
        this.base = base;
    }

    public a getBase() {
        return base;
    }

    /** 构建器类，用于配置并创建 AdRequest 实例。 */
    public static class Builder extends a.pgla<Builder> {

        public Builder(String schemaVersion, String eventId, String timestamp, int flags) {
            super(schemaVersion, eventId, timestamp, flags);
        }

        public Builder addExtra(String key, String value) {
            this.OooO0Oo(key, value);
            return this;
        }

        public Builder setFlags(int flags) {
            this.OooO0O0(flags);
            return this;
        }

        public Builder setUrl(String url) {
            this.OooO0OO(url);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(OooO0o0());
        }
    }
}
