package app.core;

import okhttp3.FormBody;

/** OkHttp's FormBody.Builder (a final class) under the name the code uses. */
public final class FormBuilder {
    private final FormBody.Builder builder = new FormBody.Builder();

    public FormBuilder add(String name, String value) {
        builder.add(name, value);
        return this;
    }

    public FormBody build() {
        return builder.build();
    }
}
