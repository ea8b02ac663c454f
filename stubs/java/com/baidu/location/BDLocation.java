// Stand-in for the Baidu location SDK's fix: position, accuracy radius, city and street address.
package com.baidu.location;

public class BDLocation {

    public static class Address {
        public final String address;

        Address(String address) {
            this.address = address;
        }
    }

    private double latitude, longitude;
    private float radius;
    private String city;
    private Address address = new Address(null);

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public String getCity() { return city; }
    public Address getAddress() { return address; }

    public void setLatitude(double latitude) { this.latitude = latitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public void setRadius(float radius) { this.radius = radius; }
    public void setCity(String city) { this.city = city; }
    public void setAddress(String address) { this.address = new Address(address); }
}
