/*
 * Backs the screen that creates a check order. Three filter lists (categories, brands, suppliers)
 * are each fetched once and then cached; later calls redraw from memory with no request. The
 * presenter also builds a fixed two-entry type list. createCheckOrder gathers the chosen type,
 * filters and remark from the view and posts them. It then saves the returned lines in the local
 * GoodsCheck table and hands the order to the view in a Bundle. Network results are posted to the
 * main looper before they touch the view or the caches, so the cache fields are written only on
 * the UI thread.
 */
package com.almerio.warehouse.presenter;

import android.os.Bundle;

import com.almerio.common.model.TreeNode;
import com.almerio.common.http.ApiCallback;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.api.BaseDataApi;
import com.almerio.warehouse.api.BaseDataApiImpl;
import com.almerio.warehouse.db.GoodsCheck;
import com.almerio.warehouse.db.manager.DBManager;
import com.almerio.warehouse.dto.CheckOrderInfoDto;
import com.almerio.warehouse.dto.RBrandListDto;
import com.almerio.warehouse.dto.RCategoryDto;
import com.almerio.warehouse.dto.RCheckOrderDto;
import com.almerio.warehouse.dto.RSupplierListDto;
import com.almerio.warehouse.view.GoodsFilterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

public class CheckCreatePresenter extends BarcodePresenter {

    private final String logTag = "[" + CheckCreatePresenter.class.getSimpleName() + "] ";

    private GoodsFilterView view;
    private BaseDataApi model;
    /**
     * Cache fields: each stays null until its first successful load and is never reset. A failed
     * load leaves it null, so the next call retries.
     */
    private RCategoryDto categories;
    private RBrandListDto brands;
    private RSupplierListDto suppliers;
    /**
     * Filled once by the constructor; getTypes returns this same list object.
     */
    private ArrayList<TreeNode> types = new ArrayList<>();

    public CheckCreatePresenter(GoodsFilterView view) {
        this.view = view;
        model = new BaseDataApiImpl();
        initTypes();
    }

    private void initTypes() {

        // Ids "1" and "2" are the two type choices the view can offer.
        TreeNode treeNode1 = new TreeNode();
        treeNode1.setId("1");
        treeNode1.setName("全部盘点");
        types.add(treeNode1);

        TreeNode treeNode2 = new TreeNode();
        treeNode2.setId("2");
        treeNode2.setName("部分盘点");
        types.add(treeNode2);
    }

    public Call loadCategories() {
        // A cache hit redraws and returns null. Callers must accept a null Call here and after a
        // failed network check.
        if (categories != null) {
            view.showCategories(categories);
            return null;
        }
        //stop if the network is not available
        if(!view.checkNetwork()){
            // Returns before any loading message is shown.
            return null;
        }

        JSONObject post = new JSONObject();
        try {
            post.put("userid", UserHolder.currentUser.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shown only once the request is about to be sent; both callbacks dismiss it.
        view.showLoadingMessage("商品分类拉取中，请稍后");
        return model.allCategory(post.toString(), new ApiCallback<RCategoryDto>() {
            @Override
            public void onSuccess(final RCategoryDto category) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // Cached before showing, so the next loadCategories takes the early-return
                        // path.
                        categories = category;
                        view.showCategories(category);
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // The cache is not touched on error, so a retry sends a new request.
                        view.showError(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Same cache-then-network pattern as loadCategories, for the brand list.
     */
    public Call loadBrands() {
        if (brands != null) {
            view.showBrands(brands);
            return null;
        }
        if(!view.checkNetwork()){
            return null;
        }

        JSONObject post = new JSONObject();
        try {
            post.put("userid", UserHolder.currentUser.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        view.showLoadingMessage("商品品牌清单拉取中，请稍后");
        return model.allBrand(post.toString(), new ApiCallback<RBrandListDto>() {
            @Override
            public void onSuccess(final RBrandListDto brandList) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // Cached on the UI thread so later loadBrands calls skip the request.
                        brands = brandList;
                        view.showBrands(brandList);
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Same pattern again, for suppliers.
     */
    public Call loadSuppliers() {
        if (suppliers != null) {
            view.showSuppliers(suppliers);
            return null;
        }
        if(!view.checkNetwork()){
            return null;
        }

        JSONObject post = new JSONObject();
        try {
            post.put("userid", UserHolder.currentUser.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        view.showLoadingMessage("供应商清单拉取中，请稍后");
        return model.allSupplier(post.toString(), new ApiCallback<RSupplierListDto>() {
            @Override
            public void onSuccess(final RSupplierListDto supplierList) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        suppliers = supplierList;
                        // Passes the field just assigned, which is the same object as
                        // supplierList.
                        view.showSuppliers(suppliers);
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Has no cache and no network check; each call posts a new create request built from the
     * view's current selections.
     */
    public Call createCheckOrder() {

        JSONObject post = new JSONObject();
        try {
            post.put("userid", UserHolder.currentUser.getUserId());
            post.put("warehouse_id", UserHolder.currentUser.getWarehouseId());
            post.put("type", view.getCheckType());
            post.put("category", view.getCategoryIds());
            post.put("brand", view.getBrandId());
            post.put("supplier", view.getSupplierId());
            post.put("goods_sn", view.getGoodsSn());
            post.put("remark", view.getRemark());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        view.showLoadingMessage("盘点单生成中，请稍后");
        return model.createPdOrder(post.toString(), new ApiCallback<RCheckOrderDto>() {
            @Override
            public void onSuccess(final RCheckOrderDto checkOrder) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        List<GoodsCheck> checks = new ArrayList<>();
                        // Null entries in the returned lines are skipped; every other line becomes
                        // one GoodsCheck row.
                        for (CheckOrderInfoDto infoDto : checkOrder.getOrder_info()) {
                            if(infoDto==null){
                                continue;
                            }
                            // The order id is stamped on each line before it is turned into a
                            // GoodsCheck row.
                            infoDto.setOrder_id(checkOrder.getOrder_id());

                            GoodsCheck goodsCheck = new GoodsCheck();
                            goodsCheck.clone(infoDto);
                            checks.add(goodsCheck);
                        }
                        // The status is set locally on the returned object before it goes to the
                        // view.
                        checkOrder.setOrder_status("0");
                        // Rows are stored before the view moves on. CheckDetailPresenter later
                        // updates them on each scan and deletes them once uploaded.
                        DBManager.getInstance().getGoodsCheckDBManager().insertOrReplace(checks);

                        Bundle extras = new Bundle();
                        // The view receives the order under this key; CheckSearchPresenter uses
                        // the same keys.
                        extras.putSerializable("CHECKDETAILOBJ", checkOrder);
                        // 0 here, against 1 in CheckSearchPresenter.loadOrderDetail, matches mode
                        // 0 (create) in CheckDetailPresenter.
                        extras.putInt("CHECKDETAILFROM", 0);
                        view.handleExtras(extras);
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    public ArrayList<TreeNode> getTypes(){
        return types;
    }
}
