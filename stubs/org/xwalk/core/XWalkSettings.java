/*
 * Stand-in for the Crosswalk web runtime's XWalkSettings (not served by any registry): hands each
 * setting on to the WebSettings of the WebView inside XWalkView.
 */
package org.xwalk.core;

import android.webkit.WebSettings;

public class XWalkSettings {
    private final WebSettings settings;

    XWalkSettings(WebSettings settings) {
        this.settings = settings;
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    public void setDomStorageEnabled(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    /** android.webkit.WebView always moves focus with the arrow keys; nothing to hand on. */
    public void setSupportSpatialNavigation(boolean enable) {
    }
}
