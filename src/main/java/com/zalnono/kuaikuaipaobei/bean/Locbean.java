/*
 * Holds a location as address, name and city strings and is serializable so it can be passed
 * whole; the accessors store and return values unchanged, with no checks.
 */
package com.zalnono.kuaikuaipaobei.bean;

import java.io.Serializable;

/**
 * 地理信息的描述
 * 
 */public class Locbean  implements Serializable {
	private static final long serialVersionUID = 1L;
	private String loc_address;
	public String getLoc_address() {
		return loc_address;
	}

	public void setLoc_address(String loc_address) {
		this.loc_address = loc_address;
	}

	public String getLoc_name() {
		return loc_name;
	}

	public void setLoc_name(String loc_name) {
		this.loc_name = loc_name;
	}

	public String getLoc_city() {
		return loc_city;
	}

	public void setLoc_city(String loc_city) {
		this.loc_city = loc_city;
	}

	private String loc_name;
	private String loc_city;

	/**
	 * Always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
