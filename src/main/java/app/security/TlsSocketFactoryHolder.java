/*
 * Wraps another SSLSocketFactory, assigned through the public socketFactory field before any call,
 * and passes each socket it creates through tls before returning it. Cipher suite queries go
 * straight to the wrapped factory.
 */
package app.security;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/** The push client's socket factory: the wrapped factory's sockets with only TLS 1.2 and 1.3 enabled (of those the platform has). */
public final class TlsSocketFactoryHolder extends SSLSocketFactory {
    /**
     * Null until assigned; every method here dereferences it, so any call before assignment throws
     * NullPointerException.
     */
    public SSLSocketFactory socketFactory;

    /**
     * Non-SSL sockets are returned unchanged. For SSL sockets the enabled list is rebuilt from the
     * supported list: a socket supporting TLSv1, TLSv1.1 and TLSv1.2 ends with TLSv1.2 alone
     * enabled.
     */
    private Socket tls(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            java.util.List<String> protocols = new java.util.ArrayList<>();
            for (String p : ssl.getSupportedProtocols()) {
                if (p.equals("TLSv1.2") || p.equals("TLSv1.3")) protocols.add(p);
            }
            // When the platform supports neither version, an empty array is set and no protocol
            // stays enabled.
            ssl.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return socketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return socketFactory.getSupportedCipherSuites();
    }

    /**
     * This form layers TLS over an already connected socket; its result is restricted the same
     * way.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return tls(socketFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return tls(socketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return tls(socketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return tls(socketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return tls(socketFactory.createSocket(address, port, localAddress, localPort));
    }
}
