/*
 * Describes a finished purchase for the game: the product id and name, the pay SDK type code and
 * the price. It is the argument type of IAQSDKListener.onPayResult, and every field is set on its
 * own.
 */
package com.a.q.aq.domain;

public class AQPayResult {

    private String productID;
    private String productName;
    private int paySdkType;
    private int price;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPaySdkType() {
        return paySdkType;
    }

    public void setPaySdkType(int paySdkType) {
        this.paySdkType = paySdkType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
