/*
 * A plain user record with six public string fields; parseUser fills one from a JSON string.
 */
package com.veldatia.period.model.body;

import com.veldatia.period.util.GsonUtils;

public class UserModel {
    public String name;
    public String email;
    public String avatar;
    public String gender;
    public String cellphone;
    public String uid;

    /**
     * Returns null instead of throwing when parsing fails; the exception is only printed.
     */
    public static UserModel parseUser(String userString) {
        UserModel user = null;
        try {
            user = GsonUtils.parseJson(userString, UserModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return user;
    }

    /**
     * Null fields print as the word null inside the quotes.
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                ", cellphone='" + cellphone + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
