/*
 * Holds one contact's id, display name and list of phone numbers.
 */
package com.sellaria.model;

import java.util.List;

public class ContactsInfo {
	public String contactId;
	public String contactName;
	public List<String> listContactPhone;
}
