package app.core;

public interface ConfigHolder {
    /**
     * Interface fields are implicitly static and final, so this single ConfigMap, built once from
     * DefaultConfig.values, is shared by every implementer.
     */
    ConfigMap config = new ConfigMap(DefaultConfig.values);
}
