/*
 * Lets a presenter fill brand, category and supplier choices, and read back the chosen check type,
 * category ids, brand, supplier, getGoodsSn value and remark.
 */
package com.almerio.warehouse.view;

import com.almerio.common.BaseView;
import com.almerio.warehouse.dto.RBrandListDto;
import com.almerio.warehouse.dto.RCategoryDto;
import com.almerio.warehouse.dto.RSupplierListDto;

public interface GoodsFilterView extends BaseView {
    void showBrands(RBrandListDto brands);
    void showCategories(RCategoryDto categories);
    void showSuppliers(RSupplierListDto suppliers);

    String getCheckType();
    String getCategoryIds();
    String getBrandId();
    String getSupplierId();
    String getGoodsSn();
    String getRemark();
}
