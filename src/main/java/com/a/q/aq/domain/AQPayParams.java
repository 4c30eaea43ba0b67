/*
 * Carries one purchase request as a mutable bean that the game fills through setters. AQGooglePay
 * passes it unchanged to GooglePlaySDK, and AQAppEvents reads its price, currency and product id.
 */
package com.a.q.aq.domain;

/**
 * One purchase as the game asks for it. The price is in hundredths of the currency unit.
 */
public class AQPayParams {

    private String productId;
    private String productName;
    /**
     * With two decimals: 499 means 4.99, which AQAppEvents builds as BigDecimal.valueOf(499, 2).
     */
    private int price;
    /**
     * AQAppEvents hands this to Currency.getInstance; a null or unknown code makes it log a plain
     * pay_success event.
     */
    private String currency;
    private String extension;
    private String payNotifyUrl;
    private String paySdk;
    private String orderID;
    /**
     * Stays 0, meaning not given, when setAgeRange is never called.
     */
    private int ageRange;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getPaySdk() {
        return paySdk;
    }

    public void setPaySdk(String paySdk) {
        this.paySdk = paySdk;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * The age range the user gave for the monthly purchase limits: 0 not given, 1 under 16, 2
     * from 16 to 19, 3 from 20.
     */
    public int getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(int ageRange) {
        this.ageRange = ageRange;
    }
}
