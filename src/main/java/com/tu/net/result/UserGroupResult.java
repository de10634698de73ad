package com.tu.net.result;

/**
 * Data of a user/group reply: the group this user is put in.
 */
public class UserGroupResult {
    private String group;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public String toString() {
        return "UserGroupResult{group='" + group + "'}";
    }
}
