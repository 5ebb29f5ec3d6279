/*
 * Holds one offered update as plain fields with getters and setters: display text, download
 * location, expected size and the forceUpdate flag. Every field is a String, long or boolean, so
 * Java serialization needs no further types. Any new field must also be Serializable, or
 * serializing the object fails.
 */
package com.landalio.bean;

import java.io.Serializable;

/**
 * Reply of /check/update: the newer version on offer. It travels to UpdateDialogFragment in a
 * Bundle, hence Serializable.
 */
public class VersionInfoResp implements Serializable {

    private String versionName;
    /** Size in MB as shown to the user, e.g. "12.5". */
    private String sizeM;
    /** Size in KB; the download expects (sizeKB + 1) * 1024 bytes at most. */
    private long sizeKB;
    private String description;
    private String fileUrl;
    private String fileName;
    /**
     * Defaults to false when never set.
     */
    private boolean forceUpdate;

    public String getDescription() {
        return description;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * With sizeKB 2048, the limit given in the field note is (2048 + 1) * 1024 = 2,098,176 bytes.
     */
    public long getSizeKB() {
        return sizeKB;
    }

    public String getSizeM() {
        return sizeM;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setSizeKB(long sizeKB) {
        this.sizeKB = sizeKB;
    }

    public void setSizeM(String sizeM) {
        this.sizeM = sizeM;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
