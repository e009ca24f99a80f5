/*
 * Holds one code record as plain strings: its id, the owner, who used it, a mobile number, a
 * number of dogs and a status. The constructor sets all six values, and each one can be read or
 * replaced through its getter and setter.
 */
package com.renvitor.admin.dogsnshows;

public class CodeHistory {

    /**
     * no_of_dogs is kept as a string, so nothing here checks that it is numeric.
     */
    private String code_id,code_belongs_to,code_used_by,mobile,no_of_dogs,status;

    public CodeHistory(String code_id, String code_belongs_to, String code_used_by, String mobile, String no_of_dogs, String status) {
        this.code_id = code_id;
        this.code_belongs_to = code_belongs_to;
        this.code_used_by = code_used_by;
        this.mobile = mobile;
        this.no_of_dogs = no_of_dogs;
        this.status = status;
    }

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public String getCode_belongs_to() {
        return code_belongs_to;
    }

    public void setCode_belongs_to(String code_belongs_to) {
        this.code_belongs_to = code_belongs_to;
    }

    public String getCode_used_by() {
        return code_used_by;
    }

    public void setCode_used_by(String code_used_by) {
        this.code_used_by = code_used_by;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNo_of_dogs() {
        return no_of_dogs;
    }

    public void setNo_of_dogs(String no_of_dogs) {
        this.no_of_dogs = no_of_dogs;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
