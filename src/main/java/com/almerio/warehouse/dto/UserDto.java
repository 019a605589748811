package com.almerio.warehouse.dto;

/**
 * The logged-in user as kept in UserHolder: ids and display names of the user and warehouse, and
 * the chosen company.
 */
public class UserDto {
    /**
     * Every field starts null until its setter is called.
     */
    private String userId;
    private String userName;
    private String warehouseId;
    private String warehouseName;
    /**
     * companyName has a setter but no getter, so it cannot be read back through this class.
     */
    private String companyName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

}
