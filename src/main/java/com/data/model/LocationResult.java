/*
 * A mutable bean for a location outcome, with a plain getter and setter for each field and no
 * checks.
 */
package com.data.model;

/** The last location result: state 1 located (city, code = adCode...), 0 failed. */
public class LocationResult {
    /**
     * A new instance has state 0, the failed value, and null strings until the setters are called.
     */
    private int state;
    private String city;
    private String code;
    private String province;
    private String district;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
}
