/*
 * Bundles a user's data: the UserModel, menus, roles, permission strings, organizations, the
 * merchant profile and the user's merchant roles. Each setter stores the list or object it
 * receives, and each getter returns that same reference, so callers share the collections. Any
 * field not yet set is null, not an empty list.
 */
package cn.evlatia.rhinoboss.data.model;

import java.util.List;

public class UserInfoModel {
    private List<MenuItem> menus;
    private List<RoleItem> roles;
    private List<String> permissions;
    private List<OrgItem> organizations;
    private UserModel user;
    private MerchantInfoItem merchantInfo;
    /**
     * Holds MerchantRoleItem entries, each pairing a merchant and a user with a role.
     */
    private List<MerchantRoleItem> merchantRoles;

    public void setMenus(List<MenuItem> menus) {
        this.menus = menus;
    }

    public void setMerchantInfo(MerchantInfoItem merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public void setMerchantRoles(List<MerchantRoleItem> merchantRoles) {
        this.merchantRoles = merchantRoles;
    }

    public void setOrganizations(List<OrgItem> organizations) {
        this.organizations = organizations;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setRoles(List<RoleItem> roles) {
        this.roles = roles;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public UserModel getUser() {
        return user;
    }

    public List<MenuItem> getMenus() {
        return menus;
    }

    public List<RoleItem> getRoles() {
        return roles;
    }

    /**
     * Null until setPermissions runs; the returned list is the stored one, so edits by a caller
     * change it.
     */
    public List<String> getPermissions() {
        return permissions;
    }

    public List<OrgItem> getOrganizations() {
        return organizations;
    }

    public MerchantInfoItem getMerchantInfo() {
        return merchantInfo;
    }

    public List<MerchantRoleItem> getMerchantRoles() {
        return merchantRoles;
    }
}
