package com.payu.android.sdk.internal.widget.license.model;

import java.io.Serializable;

/**
 * One licence notice (library name, home page, copyright holder, licence) of the list that
 * Notices writes to a Parcel through writeList, hence Serializable.
 */
public class Notice implements Serializable {

    public final String name;
    public final String url;
    public final String copyright;
    public final Serializable license;

    public Notice(String name, String url, String copyright, Serializable license) {
        this.name = name;
        this.url = url;
        this.copyright = copyright;
        this.license = license;
    }
}
