/*
 * Packs one address into a flat JSON object string under fixed keys, where countyName becomes
 * district and the coordinates become lat and lng, kept as the strings passed in. org.json drops a
 * key when its value is null, so null arguments are absent from the output.
 */
package com.calvenor.merchant.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the address handed to the map page (its getResults(json) function).
 */
public class AddressJsonBuilder {

    public static String buildAddressParams(String country, String provinceName, String cityName, String countyName,
                                            String street, String address, String name,
                                            String latitude, String longitude) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("country", country);
        json.put("province", provinceName);
        json.put("city", cityName);
        json.put("district", countyName);
        json.put("street", street);
        json.put("address", address);
        json.put("name", name);
        json.put("lat", latitude);
        json.put("lng", longitude);
        return json.toString();
    }
}
