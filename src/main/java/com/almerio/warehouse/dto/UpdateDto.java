/*
 * Carries the result of an update check on top of whatever BaseResponse holds: a new version
 * string, a checksum string named for MD5, a download URL for the APK, two flags and a log text.
 * Each member is a plain getter or setter with no checks or conversions.
 */
package com.almerio.warehouse.dto;

import com.almerio.common.net.response.BaseResponse;

public class UpdateDto extends BaseResponse {

    private String new_version;
    private String new_md5;
    private String apk_file_url;
    /**
     * Both flags read false until a setter is called, since Java defaults boolean fields to false.
     */
    private boolean update;
    private boolean constraint;
    private String update_log;

    public String getApk_file_url() {
        return this.apk_file_url;
    }

    public String getNew_md5() {
        return this.new_md5;
    }

    public String getNew_version() {
        return this.new_version;
    }

    public String getUpdate_log() {
        return this.update_log;
    }

    public boolean isConstraint() {
        return this.constraint;
    }

    public boolean isUpdate() {
        return this.update;
    }

    public void setApk_file_url(String apk_file_url) {
        this.apk_file_url = apk_file_url;
    }

    public void setConstraint(boolean constraint) {
        this.constraint = constraint;
    }

    public void setNew_md5(String new_md5) {
        this.new_md5 = new_md5;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }
}
