/*
 * Stand-in for the Crosswalk web runtime's XWalkResourceClient (not served by any registry):
 * XWalkView asks it whether to take over each navigation; by default the page loads it.
 */
package org.xwalk.core;

public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }
}
