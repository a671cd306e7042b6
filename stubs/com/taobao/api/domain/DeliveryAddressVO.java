// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

public class DeliveryAddressVO extends TaobaoObject {
	private String addressSign;
	private String name;
	private String phoneNumber;
	private String concreteAddress;
	private String province;
	private String city;
	private String area;

	public String getAddressSign() {
		return addressSign;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getConcreteAddress() {
		return concreteAddress;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}
}
