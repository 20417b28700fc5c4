package app.core;

public interface ResourceSource extends Lifecycle {
}
