/*
 * Holds the mkId and shareId pair from a share cancellation reply; both stay null until they are
 * set.
 */
package com.landalio.bean;

public class ShareCancelResp {
    private String mkId;
    private String shareId;

    public String getMkId() {
        return mkId;
    }

    public String getShareId() {
        return shareId;
    }

    public void setMkId(String mkId) {
        this.mkId = mkId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
}
