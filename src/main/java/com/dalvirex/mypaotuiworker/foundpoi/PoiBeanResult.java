/*
 * Wraps PoiBean, a mutable place record with a name, an address, sshi and coordinates; sshi can be
 * set but is not read back here.
 */
package com.dalvirex.mypaotuiworker.foundpoi;

import java.io.Serializable;

public class PoiBeanResult {

	/** A place picked in SearchPOIActivity; travels back in the result Intent. */
	public static class PoiBean implements Serializable {
		private String addressName;
		private String address;
		private String sshi;
		/**
		 * lat and lng start at 0.0, which is a valid coordinate, so they cannot mark a place as
		 * unset.
		 */
		private double lat;
		private double lng;

		public String getAddressName() {
			return addressName;
		}

		public void setAddressName(String addressName) {
			this.addressName = addressName;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setSshi(String sshi) {
			this.sshi = sshi;
		}

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public double getLng() {
			return lng;
		}

		public void setLng(double lng) {
			this.lng = lng;
		}
	}
}
