/*
 * Records one page of a web view history with its URL and position. redirect starts false and
 * changes only through setRedirect after the object is built.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * A page of a web view history: its URL and whether loading it was only a redirect (skipped on back).
 */
public class UrlStatusBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private int index; // position in the history
    private boolean redirect;

    public UrlStatusBean(String url, int index) {
        this.url = url;
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

}
