package model;

import java.util.Map;

/**
 * The SDK's config as the config server answers it.
 */
public class InitConfigResponse {
    public int code;
    public String msg;
    public Map<String, Object> data;
}
