package com.welvolin.roammgr;

import carrier.CarrierServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the carrier and crash servers' stand-in on a free loopback port and points the JVM's
 * proxy at it for one test; clears the proxy and stops the server afterwards.
 */
public class CarrierStandIn extends ExternalResource {
    public CarrierServer server;

    @Override
    protected void before() throws Throwable {
        server = new CarrierServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }
}
