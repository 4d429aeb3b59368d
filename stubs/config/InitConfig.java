// Stand-in for the ad SDK's init config (config.InitConfig), which can't be had: what the builder
// was given.
package config;

import com.beizi.fusion.BeiZiCustomController;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.kwad.sdk.api.KsCustomController;
import com.sigmob.windad.WindCustomController;

public class InitConfig {
    public String appId;
    public boolean testMode;
    public boolean directDownload;
    public boolean multiProcess;
    public String channel;
    public TTCustomController ttCustomController;
    public KsCustomController ksCustomController;
    public WindCustomController windCustomController;
    public BeiZiCustomController beiZiCustomController;

    public static class Builder {
        public final InitConfig config = new InitConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder testMode(boolean testMode) {
            config.testMode = testMode;
            return this;
        }

        public Builder directDownload(boolean directDownload) {
            config.directDownload = directDownload;
            return this;
        }

        public Builder multiProcess(boolean multiProcess) {
            config.multiProcess = multiProcess;
            return this;
        }

        public Builder channel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder ttCustomController(TTCustomController controller) {
            config.ttCustomController = controller;
            return this;
        }

        public Builder ksCustomController(KsCustomController controller) {
            config.ksCustomController = controller;
            return this;
        }

        public Builder windCustomController(WindCustomController controller) {
            config.windCustomController = controller;
            return this;
        }

        public Builder beiZiCustomController(BeiZiCustomController controller) {
            config.beiZiCustomController = controller;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
