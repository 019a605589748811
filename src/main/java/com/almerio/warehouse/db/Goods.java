/*
 * Plain holder for one goods record. It has a no-argument constructor, an all-fields constructor,
 * and a getter and setter for each field, with no checks or conversion anywhere.
 */
package com.almerio.warehouse.db;

/**
 * One goods record of the offline list, keyed by barcode. Also the JSON element of the goods
 * download page, so the field names are the JSON keys.
 */
public class Goods {

    private String barcode;
    private String goods_id;
    private String goods_name;
    /**
     * Kept as a String exactly as received, so any arithmetic must parse it first, and an empty or
     * malformed value is not caught here.
     */
    private String buying_price;
    private String goods_img;
    private String goods_sn;
    private String goods_attr;

    /**
     * Leaves every field null until a setter fills it.
     */
    public Goods() {
    }

    /**
     * All seven parameters are Strings, so swapping two arguments still compiles and silently
     * stores values in the wrong fields.
     */
    public Goods(String barcode, String goods_id, String goods_name, String buying_price, String goods_img, String goods_sn, String goods_attr) {
        this.barcode = barcode;
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.buying_price = buying_price;
        this.goods_img = goods_img;
        this.goods_sn = goods_sn;
        this.goods_attr = goods_attr;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getBuying_price() {
        return buying_price;
    }

    public void setBuying_price(String buying_price) {
        this.buying_price = buying_price;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

}
