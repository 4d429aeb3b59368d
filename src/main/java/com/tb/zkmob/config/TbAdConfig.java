package com.tb.zkmob.config;

/**
 * A host's ad load: the code id asked for.
 */
public class TbAdConfig {
    public String codeId;

    public TbAdConfig(String codeId) {
        this.codeId = codeId;
    }
}
