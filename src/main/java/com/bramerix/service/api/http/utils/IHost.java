/*
 * Declares the three base-address getters that the fixed host classes implement, letting a caller
 * hold any one set behind this type.
 */
package com.bramerix.service.api.http.utils;

public interface IHost {

    String getMainHost();

    String getMarketHost();

    String getMarketImageHost();
}
