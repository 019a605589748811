/*
 * Response for a page of goods records: the Goods entities themselves plus paging fields.
 */
package com.almerio.warehouse.dto;

import com.almerio.common.net.response.BaseResponse;
import com.almerio.warehouse.db.Goods;

import java.util.List;

public class RGoodsDto extends BaseResponse {
    private List<Goods> goods;

    /**
     * A primitive int, so it reads 0 when absent rather than null.
     */
    private int is_end;

    /**
     * Also an int that defaults to 0.
     */
    private int total;

    public List<Goods> getGoods() {
        return goods;
    }

    public int getIs_end() {
        return is_end;
    }

    public int getTotal() {
        return total;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
