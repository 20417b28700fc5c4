/*
 * Open subclass of Glide's RequestOptions that adds nothing of its own.
 */
package app.core;

public class ObservableBase extends com.bumptech.glide.request.RequestOptions {

}
