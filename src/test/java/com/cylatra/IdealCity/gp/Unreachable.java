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

/** Routes the hosts a test picks through a closed local port, as when those hosts cannot be reached. */
final class Unreachable extends ProxySelector {
    private final Predicate<String> mHosts;
    private final Proxy mDead;

    private Unreachable(Predicate<String> hosts) throws IOException {
        mHosts = hosts;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            mDead = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), socket.getLocalPort()));
        }
    }

    /** Makes the hosts matching hosts unreachable; returns the selector to put back. */
    static ProxySelector install(Predicate<String> hosts) throws IOException {
        ProxySelector normal = ProxySelector.getDefault();
        ProxySelector.setDefault(new Unreachable(hosts));
        return normal;
    }

    @Override
    public List<Proxy> select(URI uri) {
        return List.of(mHosts.test(uri.getHost()) ? mDead : Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
    }
}
