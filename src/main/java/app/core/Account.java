package app.core;

/**
 * The stored IPTV account (prefs "iptv"): host, user, pass, the DNS list as JSON, the client's
 * name and WhatsApp, and the last expiry text.
 */
public final class Account {
    public final String host;
    public final String user;
    public final String pass;
    public final String dnsList;
    public final String clientName;
    public final String whatsapp;
    public final String expiration;

    // Names the callers read for the same values.
    public final String server;
    public final String baseUrl;
    public final String username;
    public final String password;
    public final String dns;
    public final String fallbackWhatsapp;

    public Account(String host, String user, String pass, String dnsList, String clientName, String whatsapp, String expiration) {
        this.host = host;
        this.user = user;
        this.pass = pass;
        this.dnsList = dnsList;
        this.clientName = clientName;
        this.whatsapp = whatsapp;
        this.expiration = expiration;
        this.server = host;
        this.baseUrl = host;
        this.username = user;
        this.password = pass;
        // dns mirrors host, not the DNS list; the list stays JSON text in dnsList.
        this.dns = host;
        this.fallbackWhatsapp = whatsapp;
    }

    /** Host, user and password are all set. */
    public boolean isComplete() {
        // host, user and pass must not be null. A value of only whitespace counts as unset.
        return !host.trim().isEmpty() && !user.trim().isEmpty() && !pass.trim().isEmpty();
    }

    /**
     * isConfigured, isActive and isValid are all the same completeness check.
     */
    public boolean isConfigured() {
        return isComplete();
    }

    public boolean isActive() {
        return isComplete();
    }

    public boolean isValid() {
        return isComplete();
    }
}
