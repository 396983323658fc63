// Plain stand-in for Google Play billing (the Play service is not on these machines and is not rebuilt).
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    final List<String> skus;

    private SkuDetailsParams(List<String> skus) {
        this.skus = skus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> skus;

        public Builder setSkusList(List<String> skus) {
            this.skus = skus;
            return this;
        }

        /** The stand-in sells in-app products only. */
        public Builder setType(String type) {
            return this;
        }

        /**
         * Never checks the type or list, where the billing library throws if either is unset.
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams(skus);
        }
    }
}
