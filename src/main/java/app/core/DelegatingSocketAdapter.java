/*
 * Socket adapter that builds its real delegate lazily from a factory the first time a matching SSL
 * socket is seen. It then routes protocol lookup and TLS extension setup through that cached
 * delegate. Matching is answered by the factory directly, and the trust-manager and socket-factory
 * queries use the SocketAdapter default implementations.
 */
package app.core;

import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

public final class DelegatingSocketAdapter implements SocketAdapter {

    public final DeferredSocketAdapter.Factory factory;
    /**
     * Null until findDelegate sees a socket the factory matches, then reused for every later
     * socket.
     */
    public SocketAdapter delegate;

    public DelegatingSocketAdapter(DeferredSocketAdapter.Factory factory) {
        this.factory = factory;
    }

    /**
     * Synchronized so concurrent callers create at most one delegate. Before one exists, a
     * non-matching socket gets null; once set, the delegate is returned for any socket.
     */
    public final synchronized SocketAdapter findDelegate(SSLSocket sslSocket) {
        if (delegate == null && this.factory.matchesSocket(sslSocket)) {
            delegate = this.factory.create(sslSocket);
        }
        return delegate;
    }

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        return this.factory.matchesSocket(sslSocket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        SocketAdapter find = findDelegate(sslSocket);
        // Null when no delegate exists for this socket.
        return find != null ? find.getSelectedProtocol(sslSocket) : null;
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sslSocket, String hostname, List list) {
        Intrinsics.checkNotNullParameter(list, "protocols");
        SocketAdapter find = findDelegate(sslSocket);
        // Without a delegate the TLS extensions are left as they are.
        if (find != null) {
            find.configureTlsExtensions(sslSocket, hostname, list);
        }
    }

    @Override
    public final boolean isSupported() {
        // Always reports support; whether a given socket can be handled is decided through
        // matchesSocket.
        return true;
    }

    @Override
    public final X509TrustManager trustManager(SSLSocketFactory sslSocketFactory) {
        return SocketAdapter.DefaultImpls.trustManager(this, sslSocketFactory);
    }

    @Override
    public final boolean matchesSocketFactory(SSLSocketFactory sslSocketFactory) {
        return SocketAdapter.DefaultImpls.matchesSocketFactory(this, sslSocketFactory);
    }
}
