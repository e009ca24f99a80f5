package com.renvitor.admin.dogsnshows;

/**
 * One show type from show_types. Stored with Gson under the session key "showList", so the field
 * names are the stored JSON keys.
 */
public class ShowType {
    String type_id, type_name, pc_status;

    public ShowType(String type_id, String type_name, String pc_status) {
        this.type_id = type_id;
        this.type_name = type_name;
        this.pc_status = pc_status;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getPc_status() {
        return pc_status;
    }
}
