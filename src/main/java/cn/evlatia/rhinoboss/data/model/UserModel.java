package cn.evlatia.rhinoboss.data.model;

/**
 * The signed-in account. id is a primitive long, so it reads 0 when the JSON leaves it out.
 */
public class UserModel {
    private long id;
    private String loginName;

    public long getId() {
        return id;
    }

    public String getLoginName() {
        return loginName;
    }
}
