/*
 * Logged-in user profile that can be built from a login JSON reply and passed between Android
 * components as a Parcelable. parseLoginUser takes the user fields from a nested object and the
 * token from the top level. writeToParcel and the Parcel constructor copy the same thirteen fields
 * in the same order.
 */
package com.veldatia.period.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldatia.period.util.GsonUtils;

import org.json.JSONObject;

/**
 * 登录用户类
 */
public class LoginUser implements Parcelable {
    public String user_key;
    public String token;
    public String user_name;
    public String email;
    public String cellphone;
    public boolean cellphone_state;
    public int user_type;
    public String nick_name;      //昵称
    public String gender;         //性别
    public String birthday;       //生日
    public float height;           //身高 cm
    public String avatar_url;     //用户头像url
    public int at_coin_balance;   //AT值


    /**
     * Expects the reply to hold the token and a user object side by side. The token is copied into
     * the parsed user because it is not inside that object. A missing token becomes an empty
     * string through optString. If parsing the user yields null, the method returns null.
     */
    public static LoginUser parseLoginUser(JSONObject jsonObject) {
        String token = jsonObject.optString("token");
        LoginUser user = GsonUtils.parseJson(jsonObject.optString("user"), LoginUser.class);
        if (user == null) {
            return null;
        } else {
            user.token = token;
            return user;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_key);
        dest.writeString(this.token);
        dest.writeString(this.user_name);
        dest.writeString(this.email);
        dest.writeString(this.cellphone);
        // Booleans travel as a single byte, 1 or 0. The constructor maps any non-zero byte back to
        // true.
        dest.writeByte(this.cellphone_state ? (byte) 1 : (byte) 0);
        dest.writeInt(this.user_type);
        dest.writeString(this.nick_name);
        dest.writeString(this.gender);
        dest.writeString(this.birthday);
        dest.writeFloat(this.height);
        dest.writeString(this.avatar_url);
        dest.writeInt(this.at_coin_balance);
    }

    public LoginUser() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. A new field must be added to both at the
     * same position.
     */
    protected LoginUser(Parcel in) {
        this.user_key = in.readString();
        this.token = in.readString();
        this.user_name = in.readString();
        this.email = in.readString();
        this.cellphone = in.readString();
        this.cellphone_state = in.readByte() != 0;
        this.user_type = in.readInt();
        this.nick_name = in.readString();
        this.gender = in.readString();
        this.birthday = in.readString();
        this.height = in.readFloat();
        this.avatar_url = in.readString();
        this.at_coin_balance = in.readInt();
    }

    public static final Creator<LoginUser> CREATOR = new Creator<LoginUser>() {
        @Override
        public LoginUser createFromParcel(Parcel source) {
            return new LoginUser(source);
        }

        @Override
        public LoginUser[] newArray(int size) {
            return new LoginUser[size];
        }
    };
}
