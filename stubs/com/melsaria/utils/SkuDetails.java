// Stand-in for the store's billing helper: it answers unpaid unless a test has paid.
// A product's details as the store lists them.
package com.melsaria.utils;

public class SkuDetails {

    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
