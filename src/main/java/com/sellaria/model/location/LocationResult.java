/*
 * Flat location record that keeps every field as a string: address parts, region codes, error code
 * and info, coordinates and POI name.
 */
package com.sellaria.model.location;

public class LocationResult {
	public String address;
	public String city;
	public String district;
	public String province;
	public String street;
	public String number;
	public String errorCode;
	public String errorInfo;
	public String cityCode;
	public String adCode;
	public String country;
	public String township;
	public String latitude;
	public String longitude;
	public String poiName;
}
