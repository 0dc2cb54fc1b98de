package com.cylatra.IdealCity.gp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.function.Predicate;

/** Routes the addresses a test picks through a closed local port, as when they cannot be reached. */
final class Unreachable extends ProxySelector {
    private final Predicate<URI> mAddresses;
    private final Proxy mDead;

    private Unreachable(Predicate<URI> addresses) throws IOException {
        mAddresses = addresses;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            mDead = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), socket.getLocalPort()));
        }
    }

    /** Makes the URLs matching addresses unreachable; returns the selector to put back. */
    static ProxySelector install(Predicate<URI> addresses) throws IOException {
        ProxySelector normal = ProxySelector.getDefault();
        ProxySelector.setDefault(new Unreachable(addresses));
        return normal;
    }

    @Override
    public List<Proxy> select(URI uri) {
        return List.of(mAddresses.test(uri) ? mDead : Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
    }
}
