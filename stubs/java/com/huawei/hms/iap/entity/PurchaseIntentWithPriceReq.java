// Stand-in for Huawei IAP: a purchase whose product and price are given by the app, not the catalogue.
package com.huawei.hms.iap.entity;

public class PurchaseIntentWithPriceReq extends PurchaseIntentReq {
    private String productName;
    private String amount;
    private String country;
    private String currency;
    private String sdkChannel;
    private String serviceCatalog;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSdkChannel(String sdkChannel) {
        this.sdkChannel = sdkChannel;
    }

    public void setServiceCatalog(String serviceCatalog) {
        this.serviceCatalog = serviceCatalog;
    }
}
