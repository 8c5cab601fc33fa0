package com.veldatia.period.util;

import android.content.Context;
import android.text.TextUtils;

import com.veldatia.period.model.Note;
import com.veldatia.period.model.NoteCategory;
import com.veldatia.period.model.NoteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteUtils {

    /***
     * 读取标签文件数据，按编号建立映射
     */
    public static Map<String, NoteItem> initNoteData(Context context) {
        // Keys are NoteItem.number; if two categories share a number, the later item replaces the
        // earlier one. If no categories are parsed, the map is empty.
        Map<String, NoteItem> mNoteTagMap = new HashMap<>();
        String emojiStr = AssetUtils.readStringFromFile(context, "emoji.json");
        List<NoteCategory> noteCategories = GsonUtils.parseList(emojiStr, NoteCategory.class);
        if (!DataUtils.isEmpty(noteCategories)) {
            for (NoteCategory category : noteCategories) {
                if (!DataUtils.isEmpty(category.datas)) {
                    for (NoteItem n : category.datas) {
                        mNoteTagMap.put(n.number, n);
                    }
                }
            }
        }

        return mNoteTagMap;
    }

    /**
     * 由该天的记录 判断需要显示的标签
     */
    public static List<NoteItem> getNoteItemList(Note note, List<NoteItem> mList, Map<String, NoteItem> mMap) {
        // The caller's list is reused: its old contents are cleared and the same object is
        // returned, so callers may keep one list across days.
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        // A day with no note gives an empty list.
        if (note == null) {
            return mList;
        }
        String flow = note.getFlow();//流量标签

        // Result order is flow, painful, sex, then mood and symptom entries. A code missing from
        // mMap adds a null entry.
        if (!TextUtils.isEmpty(flow)) {
            mList.add(mMap.get(flow));
        }
        String painful = note.getPainful();//疼痛标签
        if (!TextUtils.isEmpty(painful)) {
            mList.add(mMap.get(painful));
        }
        String sex = note.getSex();//性事
        if (!TextUtils.isEmpty(sex)) {
            mList.add(mMap.get(sex));
        }
        String mood = note.getMood();//心情
        if (!TextUtils.isEmpty(mood)) {
            // Several codes are comma-separated and each adds one entry, e.g. "3,7" adds
            // mMap.get("3") then mMap.get("7").
            if (mood.contains(",")) {
                String[] modeArr = mood.split(",");
                for (String m : modeArr) {
                    mList.add(mMap.get(m));
                }
            } else {
                mList.add(mMap.get(mood));
            }
        }
        String symptom = note.getSymptom();//症状
        if (!TextUtils.isEmpty(symptom)) {
            if (symptom.contains(",")) {
                String[] modeArr = symptom.split(",");
                for (String s : modeArr) {
                    mList.add(mMap.get(s));
                }
            } else {
                mList.add(mMap.get(symptom));
            }

        }
        return mList;
    }
}
