/*
 * Holds a name and a value string, exposed both as public fields and through getters.
 */
package com.galrero.pbkit.utils;

public class PbNameValuePair {
	
	public String name;
	public String value;
	
	public PbNameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	public String getName() {
		return name;
	}
	
	public String getValue() {
		return value;
	}
}
