// Stand-in for the ad SDK's reward video config (config.RewardVideoConfig), which can't be had.
package config;

public class RewardVideoConfig {
    public String codeId;
    public String userId;
    public String extra;

    public static class Builder {
        public final RewardVideoConfig config = new RewardVideoConfig();

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder userId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder extra(String extra) {
            config.extra = extra;
            return this;
        }

        public RewardVideoConfig build() {
            return config;
        }
    }
}
