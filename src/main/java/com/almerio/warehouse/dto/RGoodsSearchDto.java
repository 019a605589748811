/*
 * Response for a goods search: a list of results, each with ids, name, warehouse and two attribute
 * fields. The second attribute arrives as a JSON object string. getAttr2List turns it into a
 * key-to-string map on demand and parses it again on every call.
 */
package com.almerio.warehouse.dto;

import com.almerio.common.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RGoodsSearchDto extends BaseResponse {

    private ArrayList<GoodsSearchDto> goods;

    public ArrayList<GoodsSearchDto> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GoodsSearchDto> goods) {
        this.goods = goods;
    }

    /**
     * This is a non-static inner class, so each result is bound to an enclosing RGoodsSearchDto
     * instance.
     */
    public class GoodsSearchDto {

        private String attr1;

        /**
         * Expected to hold JSON object text, which getAttr2List reads.
         */
        private String attr2;
        private ArrayList<String> attr2_name;

        private String good_id;
        private String goods_name;
        private String goods_sn;

        private String warehouse;

        public String getAttr1() {
            return attr1;
        }

        public String getAttr2() {
            return attr2;
        }

        /**
         * Maps each key of the attr2 object to its value converted to text. For example,
         * {"color":"red","size":42} gives color to "red" and size to "42", and nested objects or
         * arrays become their JSON text. On malformed JSON the stack trace is printed and an empty
         * map is returned. Map order does not follow the JSON order.
         */
        public HashMap<String, String> getAttr2List() {
            HashMap<String, String> map = new HashMap<>();
            try {
                JSONObject js = new JSONObject(getAttr2());
                Iterator it = js.keys();
                while (it.hasNext()) {
                    String key = it.next() + "";
                    String value = js.get(key) + "";
                    map.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return map;
        }

        public ArrayList<String> getAttr2_name() {
            return attr2_name;
        }

        public String getGood_id() {
            return good_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public String getWarehouse() {
            return warehouse;
        }

        public void setAttr1(String attr1) {
            this.attr1 = attr1;
        }

        public void setAttr2(String attr2) {
            this.attr2 = attr2;
        }

        public void setAttr2_name(ArrayList<String> attr2_name) {
            this.attr2_name = attr2_name;
        }

        public void setGood_id(String good_id) {
            this.good_id = good_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public void setWarehouse(String warehouse) {
            this.warehouse = warehouse;
        }

    }

}
