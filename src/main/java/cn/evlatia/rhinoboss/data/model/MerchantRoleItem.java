/*
 * Links a merchant and a user through a numeric role, with a row version string, sort order,
 * creation and update times and a delete flag; values are stored and returned exactly as set.
 */
package cn.evlatia.rhinoboss.data.model;

import java.util.Date;

public class MerchantRoleItem {
    private long id;
    private long merchantId;
    private long userId;
    private int role;
    private String rowVersion;
    private int sort;
    /**
     * Date objects are kept by reference, so changing a Date after passing it in also changes the
     * one getUpdatedAt or getCreatedAt returns.
     */
    private Date updatedAt;
    private Date createdAt;
    private boolean isDelete;

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * The setter and getter are named setDelete and isDelete, so bean tools see the property as
     * delete, not isDelete.
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMerchantId(long merchantId) {
        this.merchantId = merchantId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRowVersion(String rowVersion) {
        this.rowVersion = rowVersion;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getId() {
        return id;
    }

    public long getMerchantId() {
        return merchantId;
    }

    public long getUserId() {
        return userId;
    }

    public int getRole() {
        return role;
    }

    public String getRowVersion() {
        return rowVersion;
    }

    public int getSort() {
        return sort;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public boolean isDelete() {
        return isDelete;
    }
}
