/*
 * Immutable pair of a permission group and the name shown for it, as passed in a list to the
 * protocol dialog.
 */
package com.lt.sdk.base.dpp;

/**
 * 一个权限：所属分组（如 STORAGE）与显示名称
 */
public class U8PermissionInfo {
    private final String group;
    private final String cname;

    public U8PermissionInfo(String group, String cname) {
        this.group = group;
        this.cname = cname;
    }

    public String getGroup() {
        return group;
    }

    public String getCname() {
        return cname;
    }
}
