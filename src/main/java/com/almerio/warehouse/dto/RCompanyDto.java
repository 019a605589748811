package com.almerio.warehouse.dto;

/**
 * One company the account may log in for, as listed in the login response.
 */
public class RCompanyDto {
    /**
     * There are no setters; the values come only from the parsed response.
     */
    private String company_id;
    private String company_name;
    private String uid;

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getUid() {
        return uid;
    }

}
