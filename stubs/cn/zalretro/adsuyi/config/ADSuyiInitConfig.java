// Stand-in for the ad SDK: ad SDKs are not rebuilt. It shows no ad.
package cn.zalretro.adsuyi.config;

public class ADSuyiInitConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder agreePrivacyStrategy(boolean agree) {
            return this;
        }

        public Builder isCanUseOaid(boolean can) {
            return this;
        }

        public Builder isCanUseWifiState(boolean can) {
            return this;
        }

        public Builder openFloatingAd(boolean open) {
            return this;
        }

        public Builder isCanUseLocation(boolean can) {
            return this;
        }

        public Builder isCanUsePhoneState(boolean can) {
            return this;
        }

        public Builder filterThirdQuestion(boolean filter) {
            return this;
        }

        public Builder setOaidCertPath(String path) {
            return this;
        }

        /**
         * Every setter ignores its argument, so the config built here holds none of the settings.
         */
        public ADSuyiInitConfig build() {
            return new ADSuyiInitConfig();
        }
    }
}
