/*
 * Serializable description of an app upgrade: intro text, download URL, force flag, package name,
 * version name and version code, all set and read through plain accessors.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {

    /**
     * An explicit serialVersionUID of 2 identifies this class's serialized form; instances written
     * under another value fail to deserialize.
     */
    private static final long serialVersionUID = 2L;

    private String upgrade_intro;
    private String upgrade_url;
    /**
     * isForce is an int, not a boolean; this class gives its values no meaning.
     */
    private int isForce;
    private String upgrade_PackageName;
    private String VersionName;
    private int VersionCode;

    /**
     * getIntro and setIntro map to upgrade_intro, and getPackageName and setPackageName map to
     * upgrade_PackageName, so property names derived from the accessors differ from the field
     * names.
     */
    public String getIntro() {
        return upgrade_intro;
    }

    public int getIsForce() {
        return isForce;
    }

    public String getPackageName() {
        return upgrade_PackageName;
    }

    public String getUpgrade_url() {
        return upgrade_url;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setIntro(String intro) {
        this.upgrade_intro = intro;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public void setPackageName(String packageName) {
        this.upgrade_PackageName = packageName;
    }

    public void setUpgrade_url(String upgrade_url) {
        this.upgrade_url = upgrade_url;
    }

    public void setVersionCode(int versionCode) {
        this.VersionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.VersionName = versionName;
    }
}
