package app.core;

public final class OnBackConsumer implements androidx.core.util.Consumer {
    public final androidx.activity.OnBackPressedDispatcher activity;

    public OnBackConsumer(androidx.activity.OnBackPressedDispatcher aVar) {
        this.activity = aVar;
    }

    @Override
    public final void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        androidx.activity.OnBackPressedDispatcher aVar = this.activity;
        aVar.getClass();
        // The argument must be a Boolean or null. c() runs only when BuildCompat.isAtLeastT()
        // holds.
        if (androidx.core.os.BuildCompat.isAtLeastT()) {
            aVar.c();
        }
    }
}
