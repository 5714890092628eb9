/*
 * Base result with code, message and error strings; subclasses add payload fields.
 */
package com.sellaria.model;

public class Result {
	public String resultCode;
	public String resultMsg;
	public String error;


}
