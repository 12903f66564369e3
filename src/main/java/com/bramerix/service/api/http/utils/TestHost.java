/*
 * Returns one fixed set of three base addresses through IHost; the market and market-image getters
 * share one address, and all three getters are final so subclasses cannot replace them.
 */
package com.bramerix.service.api.http.utils;

public class TestHost implements IHost {

    @Override
    public final String getMainHost() {
        return "http://test.service.example";
    }

    @Override
    public final String getMarketHost() {
        return "http://test-market.service.example";
    }

    @Override
    public final String getMarketImageHost() {
        return "http://test-market.service.example";
    }
}
