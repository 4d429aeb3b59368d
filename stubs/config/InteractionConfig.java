// Stand-in for the ad SDK's interstitial config (config.InteractionConfig), which can't be had.
package config;

public class InteractionConfig {
    public String codeId;
    public int viewWidth;

    public static class Builder {
        public final InteractionConfig config = new InteractionConfig();

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder viewWidth(int viewWidth) {
            config.viewWidth = viewWidth;
            return this;
        }

        public InteractionConfig build() {
            return config;
        }
    }
}
