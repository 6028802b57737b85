// Stand-in for the Baidu location SDK (com.baidu.location): the address of a location fix.
package com.baidu.location;

public class Address {
    public final String country;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;
    public final String address;

    public Address(String country, String province, String city, String district, String street,
                   String streetNumber, String address) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.address = address;
    }
}
