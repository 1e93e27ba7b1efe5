/*
 * Stand-in for the maker's shared library (com.pelbevex.mylibs): one promoted app of the ads list.
 */
package com.pelbevex.mylibs.json;

public class AdsObject {
    private final String packagename;
    private final String urlImage;
    private final boolean isapp;

    public AdsObject(String packagename, String urlImage, boolean isapp) {
        this.packagename = packagename;
        this.urlImage = urlImage;
        this.isapp = isapp;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public boolean isapp() {
        return isapp;
    }
}
