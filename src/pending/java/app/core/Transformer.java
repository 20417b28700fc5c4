package app.core;

/**
 * Produces a task from the given task and context for the target width and height.
 */
public interface Transformer extends Charsets {
    Task transform(TransformContext context, Task task, int width, int height);
}
