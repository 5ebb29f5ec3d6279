// Stand-in for the AMap search SDK (com.amap.api.services.core.AMapException): the SDK's
// exception carrying a message, and the result code of a successful search.
package com.amap.api.services.core;

/**
 * Only a message here; AMap's exception also carries an error code, read through getErrorCode().
 */
public class AMapException extends Exception {

    /**
     * Result code of a search that succeeded.
     */
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
