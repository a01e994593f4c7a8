package com.lz.localgameqslx;

import org.junit.After;
import org.junit.Before;

import appserver.AppServer;

/** Each test runs in a fresh app process against its own app-server stand-in. */
public abstract class AppTestCase {
    protected AppServer server;

    @Before
    public void startAppProcess() throws Exception {
        AppDriver.newProcess();
        server = AppDriver.startServer();
        AppDriver.createProviders();
    }

    /** For a test that buys VIP: its server answers orders paid. Call before the app starts. */
    protected void usePayingServer() throws Exception {
        AppDriver.stopServer(server);
        server = AppDriver.startServer(new PayingAppServer());
    }

    @After
    public void stopServer() {
        AppDriver.stopServer(server);
    }
}
