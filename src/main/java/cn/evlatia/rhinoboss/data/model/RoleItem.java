package cn.evlatia.rhinoboss.data.model;

/**
 * One role of the user, filled by Gson. Nothing in the app reads it; the fields are declared so
 * that the cached user info keeps them.
 */
public class RoleItem {
    private long id;
    private String name;
}
