/*
 * Looks up a scanned barcode on the server and turns the returned goods into a table for the view.
 * The table has one row label per item, column headers taken from the first item's attribute
 * names, and a grid of attribute values. onReceive or search sends the request, and on success
 * refresh rebuilds rows, headers and cells in that order for the view to read through the getters.
 * While these are built, the longest row, header and cell texts are kept in summary together with
 * the searched barcode.
 */
package com.almerio.warehouse.presenter;

import android.text.TextUtils;

import com.almerio.common.http.HttpCallback;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.dto.RGoodsSearchDto;
import com.almerio.warehouse.api.GoodsSearchApi;
import com.almerio.warehouse.api.GoodsSearchApiImpl;
import com.almerio.warehouse.view.BarcodeView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSearchPresenter extends BarcodePresenter {

    private final String logTag = "[" + GoodsSearchPresenter.class.getSimpleName() + "] ";

    private BarcodeView view;
    private GoodsSearchApi api;

    private String title = "";
    private ArrayList<String> rows;
    private ArrayList<String> headers;
    /**
     * cells.get(i).get(j) holds the value of item i under header j, so the grid measures rows by
     * headers.
     */
    private ArrayList<ArrayList<String>> cells;

    /**
     * The longest texts seen by the fill methods are never reset, so they hold the longest values
     * since this presenter was created, not only those of the latest search.
     */
    private String maxRowText = "";
    private String maxHeaderText = "";
    private String maxCellText = "";
    /**
     * Slots 0 to 2 take the longest row, header and cell texts, and slot 3 takes the labelled
     * barcode.
     */
    private String[] summary = new String[4];

    public GoodsSearchPresenter(BarcodeView view) {
        this.view = view;
        this.api = new GoodsSearchApiImpl();
        register(this);
    }

    /**
     * Builds a rows-by-columns grid. A null item gives a row of empty strings. For any other item,
     * each cell takes that item's own attribute name at column j and looks the name up in its
     * attribute map, giving an empty string when the name is empty.
     */
    private void fillCells(int rows, int columns, ArrayList<RGoodsSearchDto.GoodsSearchDto> data) {
        if (cells == null) {
            cells = new ArrayList<>();
        } else {
            cells.clear();
        }
        if (data != null && data.size() > 0) {
            for (int i = 0; i < rows; i++) {
                ArrayList<String> content = new ArrayList<>();
                for (int j = 0; j < columns; j++) {
                    RGoodsSearchDto.GoodsSearchDto tmpDto = data.get(i);
                    if (tmpDto == null) {
                        content.add("");
                        continue;
                    }
                    String tmpAttrs = tmpDto.getAttr2_name() == null ? "" : tmpDto.getAttr2_name().get(j);
                    String tmpCell = "";
                    if (!TextUtils.isEmpty(tmpAttrs)) {
                        tmpCell = tmpDto.getAttr2List().get(tmpAttrs);
                    }
                    if (tmpCell.length() > maxCellText.length()) {
                        maxCellText = tmpCell;
                    }
                    content.add(tmpCell);
                }
                cells.add(content);
            }
        }
    }

    /**
     * The order matters, because fillCells takes its sizes from the rows and headers built just
     * before it; for example, 3 items whose first item has 4 attribute names give a 3 by 4 grid.
     */
    private void refresh(ArrayList<RGoodsSearchDto.GoodsSearchDto> data) {
        fillRows(data);
        fillHeaders(data);
        fillCells(getRows().size(), getHeaders().size(), data);
        summary[0] = maxRowText;
        summary[1] = maxHeaderText;
        summary[2] = maxCellText;
    }

    /**
     * Headers come only from the first item, so a null first item yields no headers and therefore
     * no cell columns.
     */
    private void fillHeaders(ArrayList<RGoodsSearchDto.GoodsSearchDto> data) {
        if (headers == null) {
            headers = new ArrayList<>();
        } else {
            headers.clear();
        }
        if (data != null && data.size() > 0) {
            ArrayList<String> tmpHeaders = data.get(0) == null ? new ArrayList<String>() : data.get(0).getAttr2_name();
            for (int i = 0; i < tmpHeaders.size(); i++) {
                String tmpText = tmpHeaders.get(i);
                if (tmpText != null && tmpText.length() > maxHeaderText.length()) {
                    maxHeaderText = tmpText;
                }
                headers.add(tmpText);
            }
        }
    }

    /**
     * Each label joins the 1-based position, the warehouse and attr1 with full-width spaces, so
     * the second item starts with "2". A null item keeps its slot as an empty string, which keeps
     * positions aligned with cells.
     */
    private void fillRows(ArrayList<RGoodsSearchDto.GoodsSearchDto> data) {
        if (rows == null) {
            rows = new ArrayList<>();
        } else {
            rows.clear();
        }
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                RGoodsSearchDto.GoodsSearchDto dto = data.get(i);
                if (dto == null) {
                    rows.add("");
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(i + 1).append("\u3000").append(dto.getWarehouse()).append("\u3000").append(dto.getAttr1());
                    String tmpText = sb.toString();
                    if (tmpText.length() > maxRowText.length()) {
                        maxRowText = tmpText;
                    }
                    rows.add(tmpText);
                }
            }
        }
    }

    /**
     * Before the first search, these getters return a new empty list instead of null.
     */
    public ArrayList<String> getRows() {
        return rows == null ? new ArrayList<String>() : rows;
    }

    /**
     * Each scanned barcode is shown and searched unless the view is paused.
     */
    @Override
    public void onReceive(String barcode) {
        if (view.isPaused()) {
            return;
        }
        view.showMessage(barcode);
        search(barcode);
    }

    /**
     * Sends {"userid", "barcode"} and returns the call; the barcode is captured so that the
     * success handler can label summary[3].
     */
    public okhttp3.Call search(final String barcode) {
        JSONObject param = new JSONObject();
        try {
            param.put("userid", UserHolder.currentUser.getUserId());
            param.put("barcode", barcode);
        } catch (JSONException e) {
        }
        view.showLoadingMessage("正在查询，请稍候...");
        return api.searchGoods(param.toString(), new HttpCallback<RGoodsSearchDto>() {
            @Override
            public void onFailure(final int code, final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(code, message);
                    }
                });
            }

            @Override
            public void onSuccess(final RGoodsSearchDto dto) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // summary[3] is set here, and refresh then fills slots 0 to 2.
                        summary[3] = "商品条码:" + barcode;
                        refresh(dto.getGoods());
                        view.showSearchResult();
                    }
                });
            }
        });
    }

    public ArrayList<String> getHeaders() {
        return headers == null ? new ArrayList<String>() : headers;
    }

    public ArrayList<ArrayList<String>> getCells() {
        return cells == null ? new ArrayList<ArrayList<String>>() : cells;
    }

    /**
     * Returns the array itself, so later searches change what a caller holds.
     */
    public String[] getSummary() {
        return summary;
    }

}
