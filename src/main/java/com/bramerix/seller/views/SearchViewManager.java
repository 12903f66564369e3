/*
 * Holds only a three-value State enum and carries no behaviour.
 */
package com.bramerix.seller.views;

@Deprecated
public class SearchViewManager {

    public enum State {
        GONE,
        ONGOING,
        RESULT
    }
}
