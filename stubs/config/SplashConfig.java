// Stand-in for the ad SDK's splash config (config.SplashConfig), which can't be had.
package config;

import android.view.ViewGroup;

public class SplashConfig {
    public String codeId;
    public ViewGroup container;

    public static class Builder {
        public final SplashConfig config = new SplashConfig();

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder container(ViewGroup container) {
            config.container = container;
            return this;
        }

        public SplashConfig build() {
            return config;
        }
    }
}
