package org.elrolix.elrolix;

import org.junit.rules.ExternalResource;

import webservice.WebService;

/**
 * Starts the web service stand-in (stubs/webservice) on 127.0.0.1:443 around each test, inside the
 * Robolectric sandbox, so that it uses the same TLS provider as the app's Volley client. Each test
 * gets a fresh server with the seed data.
 */
public class WebServiceRule extends ExternalResource {
    public WebService server;

    @Override
    protected void before() throws Throwable {
        server = WebService.start(443, System.getProperty("webservice.keystore"), "changeit");
        AppDriver.networkQuiet = () -> server.quiet(300);
    }

    @Override
    protected void after() {
        AppDriver.networkQuiet = () -> true;
        if (server != null) server.stop();
        server = null;
    }
}
