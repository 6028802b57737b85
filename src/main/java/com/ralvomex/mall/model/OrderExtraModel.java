/*
 * Holds the extra data of an order as public fields, with getters that turn nulls into empty text
 * or a flag for bound views. Only the receiver title and address getters guard against null; the
 * others return the fields as they are.
 */
package com.ralvomex.mall.model;

import java.io.Serializable;

/**
 * The extra data of an order: receiver and address, invoice, message, express and times.
 */
public class OrderExtraModel implements Serializable {
    public String reciverName;
    public String reciverInfo;
    public String mobPhone;
    public String address;
    public int goodsVat;
    public String invoiceInfo;
    public String orderMessage;
    public String shippingExpressName;
    public String cancelTime;
    public String shippingTime;
    public String receiptTime;

    /** "receiver  mobile". */
    public String getReciverTitle() {
        // Two spaces always separate the parts, even when one is null: name null and mobile "138"
        // give "  138".
        return (reciverName == null ? "" : reciverName) + "  " + (mobPhone == null ? "" : mobPhone);
    }

    /** The address as the order was saved with it: the region and the street. */
    public String getAddress() {
        return address == null ? "" : address;
    }

    /** Whether an invoice was asked for. */
    public boolean getGoodsVat() {
        // Only the value 1 counts as asked; 0, 2 or any other value gives false.
        return goodsVat == 1;
    }

    public String getInvoiceInfo() {
        return invoiceInfo;
    }

    public String getOrderMessage() {
        return orderMessage;
    }

    public String getShippingExpressName() {
        return shippingExpressName;
    }
}
