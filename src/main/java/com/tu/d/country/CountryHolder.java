/*
 * Wraps one Country value, stored once by the constructor.
 */
package com.tu.d.country;

import com.tu.net.model.Country;

public class CountryHolder {
    private Country country;

    public CountryHolder(Country country) {
        this.country = country;
    }
}
