/*
 * Returns one fixed set of three base addresses through IHost; the market and market-image getters
 * give the same address, and every getter is final so subclasses cannot change them.
 */
package com.bramerix.service.api.http.utils;

public class DevHost implements IHost {

    @Override
    public final String getMainHost() {
        return "http://dev.service.example";
    }

    @Override
    public final String getMarketHost() {
        return "http://dev-market.service.example";
    }

    @Override
    public final String getMarketImageHost() {
        return "http://dev-market.service.example";
    }
}
