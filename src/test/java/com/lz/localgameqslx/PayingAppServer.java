package com.lz.localgameqslx;

import appserver.AppServer;

/** Test-side billing answer: the app-server stand-in with every VIP order paid. */
public class PayingAppServer extends AppServer {
    public PayingAppServer() {
        super(0);
    }

    @Override
    protected boolean isOrderPaid(String orderid) {
        return true;
    }
}
