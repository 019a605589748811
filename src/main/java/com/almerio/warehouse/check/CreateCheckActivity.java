/*
 * Lets the user set up a new stock check order by picking a check type, categories, a brand and a
 * supplier, typing a goods number and a remark, then submitting. Type choices come straight from
 * the presenter, while category, brand and supplier lists are requested through it and displayed
 * when the GoodsFilterView methods showCategories, showBrands and showSuppliers are called. Each
 * picker opens a TreeDialog and keeps the clicked TreeElement in a field. The getters turn those
 * fields and inputs into trimmed strings, where "" means nothing chosen, and the create button
 * validates them before asking the presenter to create the order.
 */
package com.almerio.warehouse.check;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.almerio.common.BaseActivity;
import com.almerio.common.model.TreeNode;
import com.almerio.common.tree.TreeDialog;
import com.almerio.common.tree.TreeElement;
import com.almerio.common.tree.TreeItemClickListener;
import com.almerio.warehouse.R;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.common.GeneralTitle;
import com.almerio.warehouse.dto.CategoryChildDto;
import com.almerio.warehouse.dto.RBrandListDto;
import com.almerio.warehouse.dto.RCategoryDto;
import com.almerio.warehouse.dto.RSupplierListDto;
import com.almerio.warehouse.presenter.CheckCreatePresenter;
import com.almerio.warehouse.view.GoodsFilterView;

import java.util.ArrayList;
import java.util.List;

public class CreateCheckActivity extends BaseActivity implements View.OnClickListener, GoodsFilterView {
    private final String logPrefix = "[" + CreateCheckActivity.class.getSimpleName() + "] ";
    /**
     * Built at field initialisation, before onCreate runs, with this activity handed over as its
     * GoodsFilterView.
     */
    private CheckCreatePresenter presenter = new CheckCreatePresenter(this);
    private TextView typeView;
    private TextView categoryView;
    private TextView brandView;
    private TextView supplierView;
    private EditText goodsSnEdit;
    private EditText remarkEdit;
    private Button createButton;

    /**
     * Single-choice selections stay null until the matching dialog item is clicked, and the
     * getters below map null to "".
     */
    private TreeElement selectedType;
    private TreeElement selectedSupplier;
    private TreeElement selectedBrand;
    /**
     * Multi-choice category selection, kept in click order and unique by node id through
     * toggleCategory.
     */
    private ArrayList<TreeElement> selectedCategories = new ArrayList<TreeElement>();

    /**
     * Recursively copies a category DTO subtree into TreeNode objects so the TreeDialog can show
     * nested levels; each child's own children are filled before the list is attached, and the
     * parent's children list is replaced, not appended to.
     */
    private void fillChildren(TreeNode parent,
                              List<CategoryChildDto> children) {
        ArrayList<TreeNode> childNodes = new ArrayList<TreeNode>();
        for (int i = 0; i < children.size(); i++) {
            TreeNode node = new TreeNode();
            CategoryChildDto child = children.get(i);
            child.clone(node);
            childNodes.add(node);
            if (child.getChildren().size() > 0) {
                fillChildren(node, child.getChildren());
            }
        }
        parent.setChildren(childNodes);
    }

    // Adds the category if not yet selected, removes it otherwise
    private void toggleCategory(TreeElement ele) {
        boolean hasFind = false;
        for (int i = 0; i < selectedCategories.size(); i++) {
            TreeElement se = selectedCategories.get(i);
            // Matching is by node id, not object identity, so a new TreeElement for an already
            // chosen category still removes it; choosing ids 5, 7 and then 5 again leaves only 7.
            if (ele.getNode().getId().equals(se.getNode().getId())) {
                // The break right after the removal stops the loop before any shifted index is
                // read.
                selectedCategories.remove(se);
                hasFind = true;
                break;
            }
        }
        if (!hasFind) {
            selectedCategories.add(ele);
        }
    }

    private void initViews() {
        GeneralTitle gt = (GeneralTitle) findViewById(R.id.title);
        // The title bar's right-hand button opens the check search screen; setClick needs that
        // button to exist, which in GeneralTitle means the layout gave it a right-hand text.
        gt.setClick(new GeneralTitle.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateCheckActivity.this, CheckSearchActivity.class);
                startActivity(intent);
            }
        });
        TextView wName = (TextView) findViewById(R.id.warehouse);
        // UserHolder.currentUser must already be set when this screen is built.
        wName.setText(UserHolder.currentUser.getWarehouseName());
        typeView = (TextView) findViewById(R.id.type);
        categoryView = (TextView) findViewById(R.id.category);
        brandView = (TextView) findViewById(R.id.brand);
        supplierView = (TextView) findViewById(R.id.supplier);
        typeView.setOnClickListener(this);
        categoryView.setOnClickListener(this);
        brandView.setOnClickListener(this);
        supplierView.setOnClickListener(this);
        goodsSnEdit = (EditText) findViewById(R.id.goods_sn);
        remarkEdit = (EditText) findViewById(R.id.remark);
        createButton = (Button) findViewById(R.id.create_check);
        createButton.setOnClickListener(this);
    }

    @Override
    public void handleExtras(Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, CheckDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showBrands(RBrandListDto dto) {
        // Brands are flat: each BrandDto is cloned into a top-level TreeNode with no children.
        ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();
        for (int i = 0; i < dto.getBrandlist().size(); i++) {
            TreeNode node = new TreeNode();
            RBrandListDto.BrandDto brand = dto.getBrandlist().get(i);
            brand.clone(node);
            nodes.add(node);
        }
        // Declared final so the click listener can dismiss the dialog through the same builder.
        final TreeDialog.Builder builder = new TreeDialog.Builder(CreateCheckActivity.this);
        builder.setNodes(nodes)
                .setElementClickListener(new TreeItemClickListener.ElementClickListener() {
                    @Override
                    public void onElementClick(TreeElement element) {
                        // Single choice: the dialog closes on the first click and the label shows
                        // the element's text.
                        builder.dismiss();
                        CreateCheckActivity.this.selectedBrand = element;
                        brandView.setText(element.getText());
                    }
                }).create().show();
    }

    @Override
    public void showCategories(RCategoryDto dto) {
        // Reloading starts a fresh selection: if the label already shows names, both the label and
        // the list are cleared before the new tree is built.
        if (!TextUtils.isEmpty(categoryView.getText().toString())) {
            categoryView.setText("");
            selectedCategories.clear();
        }
        ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();
        for (int i = 0; i < dto.getCategory().size(); i++) {
            TreeNode node = new TreeNode();
            CategoryChildDto category = dto.getCategory().get(i);
            category.clone(node);
            nodes.add(node);
            if (category.getChildren().size() > 0) {
                fillChildren(node, category.getChildren());
            }
        }
        TreeDialog.Builder builder = new TreeDialog.Builder(CreateCheckActivity.this);
        builder.setNodes(nodes)
                .setElementClickListener(new TreeItemClickListener.ElementClickListener() {
                    @Override
                    public void onElementClick(TreeElement element) {
                        toggleCategory(element);
                        categoryView.setText(getCategoryNames());
                    }
                }).create().show();
    }

    @Override
    public void showSuppliers(RSupplierListDto dto) {
        ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();
        for (int i = 0; i < dto.getSupplierlist().size(); i++) {
            TreeNode node = new TreeNode();
            RSupplierListDto.SupplierDto supplier = dto.getSupplierlist().get(i);
            supplier.clone(node);
            nodes.add(node);
        }
        final TreeDialog.Builder builder = new TreeDialog.Builder(CreateCheckActivity.this);
        builder.setNodes(nodes)
                .setElementClickListener(new TreeItemClickListener.ElementClickListener() {
                    @Override
                    public void onElementClick(TreeElement element) {
                        builder.dismiss();
                        CreateCheckActivity.this.selectedSupplier = element;
                        supplierView.setText(element.getText());
                    }
                }).create().show();
    }

    /**
     * The label shows the node's name, while getCheckType returns its id.
     */
    public void showTypePicker(ArrayList<TreeNode> types) {
        final TreeDialog.Builder builder = new TreeDialog.Builder(this);
        builder.setNodes(types)
                .setElementClickListener(new TreeItemClickListener.ElementClickListener() {
                    @Override
                    public void onElementClick(TreeElement element) {
                        builder.dismiss();
                        selectedType = element;
                        typeView.setText(selectedType.getNode().getName());
                    }
                }).create().show();
    }

    @Override
    public String getCheckType() {
        if (selectedType == null || selectedType.getNode() == null) {
            return "";
        }
        return selectedType.getNode().getId().trim();
    }

    @Override
    public String getCategoryIds() {
        if (selectedCategories == null) {
            return "";
        }
        String cats = "";
        for (int i = 0; i < selectedCategories.size(); i++) {
            if (selectedCategories.get(i) != null) {
                TreeNode cat = selectedCategories.get(i).getNode();
                if (cat != null) {
                    cats += cat.getId() + ",";
                }
            }
        }
        // trim removes only surrounding whitespace, so the trailing comma stays.
        return cats.trim();
    }

    /**
     * Builds the label text the same way as getCategoryIds, but from names. For example, "A" and "B"
     * give "A,B,".
     */
    public String getCategoryNames() {
        if (selectedCategories == null) {
            return "";
        }
        String categoryNames = "";
        for (int i = 0; i < selectedCategories.size(); i++) {
            if (selectedCategories.get(i) != null) {
                TreeNode cat = selectedCategories.get(i).getNode();
                if (cat != null) {
                    categoryNames += cat.getName() + ",";
                }
            }
        }
        return categoryNames.trim();
    }

    @Override
    public String getBrandId() {
        if (selectedBrand == null || selectedBrand.getNode() == null) {
            return "";
        }
        return selectedBrand.getNode().getId().trim();
    }

    @Override
    public String getSupplierId() {
        if (selectedSupplier == null || selectedSupplier.getNode() == null) {
            return "";
        }
        return selectedSupplier.getNode().getId().trim();
    }

    @Override
    public String getGoodsSn() {
        // Reads the input at call time, so it reflects what is typed when create is pressed.
        return goodsSnEdit.getText().toString().trim();
    }

    @Override
    public String getRemark() {
        return remarkEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v == typeView) {
            // The type list is fetched and shown at once; the other three pickers only start a
            // load here, and their dialog opens when the matching show method is called.
            ArrayList<TreeNode> types = presenter.getTypes();
            showTypePicker(types);
        } else if (v == categoryView) {
            // The presenter's return value is stored in the inherited callback field.
            callback = presenter.loadCategories();
        } else if (v == brandView) {
            callback = presenter.loadBrands();
        } else if (v == supplierView) {
            callback = presenter.loadSuppliers();
        } else if (v == createButton) {
            // Checks run in order: a type is required first; then, for type id "2", at least one
            // of category, brand, supplier or goods number must be filled; only after that, and
            // only when checkNetwork passes, is the order created. Both failures report code
            // 301001 with different messages.
            if (TextUtils.isEmpty(getCheckType())) {
                showError(301001, "请选择盘点范围");
                return;
            } else if ("2".equals(getCheckType())
                    && TextUtils.isEmpty(getCategoryIds())
                    && TextUtils.isEmpty(getBrandId())
                    && TextUtils.isEmpty(getSupplierId())
                    && TextUtils.isEmpty(getGoodsSn())) {
                showError(301001, "全部盘点时，分类，品牌，供应商和编号至少选一个");
                return;
            } else if (checkNetwork()) {
                callback = presenter.createCheckOrder();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createcheck);
        initViews();
    }
}
