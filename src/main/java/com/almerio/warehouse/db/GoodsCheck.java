/*
 * Holds one stock-check line as twelve String fields and carries it between storage and
 * CheckOrderInfoDto. The all-fields constructor and the clone method fill the same fields. Nothing
 * here parses, validates or recomputes a value, so difference and goods_total stay as given even
 * after a count or the price changes.
 */
package com.almerio.warehouse.db;

import com.almerio.warehouse.dto.CheckOrderInfoDto;

/**
 * One line of a stock check kept locally, keyed by barcode. Counts and money are kept as text.
 */
public class GoodsCheck {

    /**
     * Two lines with the same barcode have the same key, and null is accepted here without
     * complaint.
     */
    private String barcode;
    private String goods_name;
    private String goods_sn;
    private String system_count;
    private String goods_count;
    private String difference;
    private String goods_price;
    private String goods_total;
    private String goods_attr;
    private String good_type;
    private String goods_id;
    /**
     * clone copies this value, so a line filled from a dto carries that dto's order id.
     */
    private String order_id;

    /**
     * Leaves all fields null until setters or clone fill them.
     */
    public GoodsCheck() {
    }

    /**
     * Twelve String parameters mean the compiler cannot catch two swapped arguments, so callers
     * must keep the order exactly.
     */
    public GoodsCheck(String barcode, String goods_name, String goods_sn, String system_count, String goods_count, String difference, String goods_price, String goods_total, String goods_attr, String good_type, String goods_id, String order_id) {
        this.barcode = barcode;
        this.goods_name = goods_name;
        this.goods_sn = goods_sn;
        this.system_count = system_count;
        this.goods_count = goods_count;
        this.difference = difference;
        this.goods_price = goods_price;
        this.goods_total = goods_total;
        this.goods_attr = goods_attr;
        this.good_type = good_type;
        this.goods_id = goods_id;
        this.order_id = order_id;
    }

    /**
     * Copies every field from a CheckOrderInfoDto into this record, the reverse of
     * CheckOrderInfoDto.clone(GoodsCheck).
     */
    public void clone(CheckOrderInfoDto infoDto) {
        // Every field is overwritten, with null wherever the dto has none, so no earlier value
        // survives; infoDto itself must not be null.
        setBarcode(infoDto.getBarcode());
        setGoods_name(infoDto.getGoods_name());
        setGoods_sn(infoDto.getGoods_sn());
        setSystem_count(infoDto.getSystem_count());
        setGoods_count(infoDto.getGoods_count());
        setDifference(infoDto.getDifference());
        setGoods_price(infoDto.getGoods_price());
        setGoods_total(infoDto.getGoods_total());
        setGoods_attr(infoDto.getGoods_attr());
        setGood_type(infoDto.getGood_type());
        setGoods_id(infoDto.getGoods_id());
        // This object is updated in place rather than replaced, so every holder of this reference
        // sees the new values.
        setOrder_id(infoDto.getOrder_id());
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getSystem_count() {
        return system_count;
    }

    public void setSystem_count(String system_count) {
        this.system_count = system_count;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getDifference() {
        return difference;
    }

    public void setDifference(String difference) {
        this.difference = difference;
    }

    public String getGoods_price() {
        return goods_price;
    }

    /**
     * The price is stored as text, so turning it into a number is left to the caller, and an empty
     * string is not rejected.
     */
    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(String goods_total) {
        this.goods_total = goods_total;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getGood_type() {
        return good_type;
    }

    public void setGood_type(String good_type) {
        this.good_type = good_type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

}
