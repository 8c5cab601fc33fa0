/*
 * A Parcelable label read from the emoji asset. It moves between screens by writing its five
 * string fields to a Parcel and reading them back in the same order through CREATOR.
 */
package com.veldatia.period.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 记录标签，由 assets/emoji.json 中每个分类的 datas 读出。number 全局唯一，Note 的各字段保存的就是它；
 * category_number 是所属分类的 number（01 流量、02 痛经、03 爱爱、04 心情、05 症状）；image 是 drawable
 * 的名字。
 */
public class NoteItem implements Parcelable {
    public String number;          // 标签编号，例如 0401
    public String name;            // 英文名
    public String name_cn;         // 中文名
    public String image;           // 图标 drawable 名
    public String category_number; // 所属分类编号

    public NoteItem() {
    }

    /**
     * Used by CREATOR.createFromParcel; readString returns null for a field written as null, so
     * null fields survive the round trip.
     */
    protected NoteItem(Parcel in) {
        number = in.readString();
        name = in.readString();
        name_cn = in.readString();
        image = in.readString();
        category_number = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 读出的顺序要与这里一致
        dest.writeString(number);
        dest.writeString(name);
        dest.writeString(name_cn);
        dest.writeString(image);
        dest.writeString(category_number);
    }

    public static final Parcelable.Creator<NoteItem> CREATOR = new Parcelable.Creator<NoteItem>() {
        @Override
        public NoteItem createFromParcel(Parcel source) {
            return new NoteItem(source);
        }

        @Override
        public NoteItem[] newArray(int size) {
            return new NoteItem[size];
        }
    };

    @Override
    public String toString() {
        // name and image are left out, so two items that differ only in those fields print the
        // same.
        return "NoteItem{" +
                "number='" + number + '\'' +
                ", name_cn='" + name_cn + '\'' +
                ", category_number='" + category_number + '\'' +
                '}';
    }
}
