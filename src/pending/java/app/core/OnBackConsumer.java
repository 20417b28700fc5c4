package app.core;

public final class OnBackConsumer implements ValueConsumer {
    public final androidx.activity.a activity;

    public OnBackConsumer(androidx.activity.a aVar) {
        this.activity = aVar;
    }

    @Override
    public final void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        androidx.activity.a aVar = this.activity;
        aVar.getClass();
        // The argument must be a Boolean or null. c() runs only when PlatformCheck.isSupported()
        // holds.
        if (PlatformCheck.isSupported()) {
            aVar.c();
        }
    }
}
