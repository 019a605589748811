/*
 * Login response: the user fields inherited from RUserDto plus a list of RCompanyDto entries and a
 * need_choose string.
 */
package com.almerio.warehouse.dto;

import java.util.List;

public class RLoginDto extends RUserDto {
    private List<RCompanyDto> company;
    /**
     * Kept as text; no values are interpreted here.
     */
    private String need_choose;

    public List<RCompanyDto> getCompany() {
        return company;
    }

    public String getNeed_choose() {
        return need_choose;
    }

    public void setCompany(List<RCompanyDto> company) {
        this.company = company;
    }

    public void setNeed_choose(String need_choose) {
        this.need_choose = need_choose;
    }

}
