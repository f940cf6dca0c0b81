/*
 * An immutable holder for one cid, set in the constructor and only read after that.
 */
package com.data.model;

/** A weather city id (cid) looked up for a position. */
public class CityIdResult {
    private final String cid;

    public CityIdResult(String cid) { this.cid = cid; }

    public String getCid() { return cid; }
}
