/*
 * Push message payload: its message type and a URL, both strings.
 */
package com.sellaria.model.push;

public class PushMsg {

    public String msgType;
    public String url;
}
