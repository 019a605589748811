/*
 * Holds one line of a stock-check order as strings: the goods identity fields, the counted and
 * system quantities, and the price figures. clone copies every field from a GoodsCheck record, so
 * a filled GoodsCheck can be turned into this transferable form in one call. The difference is not
 * read back from storage. getDifference recomputes it from the two counts each time it is called.
 */
package com.almerio.warehouse.dto;

import com.almerio.warehouse.db.GoodsCheck;

import java.io.Serializable;

/**
 * Every field is a String, so whoever does arithmetic on quantities or prices must parse them
 * first.
 */
public class CheckOrderInfoDto implements Serializable {

    private String barcode;
    private String difference;
    private String good_type;
    private String goods_attr;
    private String goods_count;
    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_sn;
    private String goods_total;
    private String order_id;
    private String system_count;

    /**
     * Copies all twelve fields from goodsCheck through the setters and overwrites whatever this
     * object held. A null goodsCheck throws NullPointerException on the first getter call.
     */
    public void clone(GoodsCheck goodsCheck) {
        setBarcode(goodsCheck.getBarcode());
        setGoods_name(goodsCheck.getGoods_name());
        setGoods_sn(goodsCheck.getGoods_sn());
        setSystem_count(goodsCheck.getSystem_count());
        setGoods_count(goodsCheck.getGoods_count());
        setDifference(goodsCheck.getDifference());
        setGoods_price(goodsCheck.getGoods_price());
        setGoods_total(goodsCheck.getGoods_total());
        setGoods_attr(goodsCheck.getGoods_attr());
        setGood_type(goodsCheck.getGood_type());
        setGoods_id(goodsCheck.getGoods_id());
        setOrder_id(goodsCheck.getOrder_id());
    }

    public String getBarcode() {
        return barcode;
    }

    /**
     * Returns the counted quantity minus the system quantity, rebuilt from the two count strings.
     * For example, system_count "10" and goods_count "7" give 7 - 10 = "-3", so a shortfall shows
     * as negative. Either count being null or non-integer text throws NumberFormatException.
     */
    public String getDifference() {
        int sys = Integer.parseInt(getSystem_count());
        int goods = Integer.parseInt(getGoods_count());
        // Concatenating with an empty string turns the int result into its decimal text.
        return goods - sys + "";
    }

    public String getGood_type() {
        return good_type;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getGoods_total() {
        return goods_total;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getSystem_count() {
        return system_count;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setDifference(String difference) {
        this.difference = difference;
    }

    public void setGood_type(String good_type) {
        this.good_type = good_type;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public void setGoods_total(String goods_total) {
        this.goods_total = goods_total;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setSystem_count(String system_count) {
        this.system_count = system_count;
    }

}
