package app.core;

import java.util.List;

/** get_config answer (MacConfigFetchTask mode 1): the login type ("MAC" or "USER") and the DNS list. */
public final class ConfigResult {
    public final String loginType;
    /**
     * Untyped list; callers cast its elements.
     */
    public final List dnsList;

    public ConfigResult(String loginType, List dnsList) {
        this.loginType = loginType;
        this.dnsList = dnsList;
    }
}
