/*
 * Turns a day's Note into the tag items shown for it. initNoteData parses the emoji.json asset
 * into categories and flattens every item into one map keyed by its number. getNoteItemList reads
 * the codes stored in a Note's fields and looks each one up in that map. The caller builds the map
 * once and passes it to each getNoteItemList call.
 */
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
        // Stays empty when the parsed category list is empty; categories without items add
        // nothing.
        Map<String, NoteItem> noteTagMap = new HashMap<>();
        String emojiStr = AssetUtils.readStringFromFile(context, "emoji.json");
        List<NoteCategory> noteCategories = GsonUtils.parseList(emojiStr, NoteCategory.class);
        if (!DataUtils.isEmpty(noteCategories)) {
            for (NoteCategory category : noteCategories) {
                if (!DataUtils.isEmpty(category.datas)) {
                    for (NoteItem n : category.datas) {
                        // Numbers act as unique keys: a later item with the same number replaces
                        // an earlier one.
                        noteTagMap.put(n.number, n);
                    }
                }
            }
        }

        return noteTagMap;
    }

    /**
     * 由该天的记录 判断需要显示的标签
     */
    public static List<NoteItem> getNoteItemList(Note note, List<NoteItem> list, Map<String, NoteItem> noteItemMap) {
        // A given list is cleared and refilled in place, so the caller's list and the return value
        // are the same object.
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        // A null note returns the cleared or new empty list.
        if (note == null) {
            return list;
        }
        String flow = note.getFlow();//流量标签

        // Result order is flow, painful, sex, then mood and symptom entries. A code missing from
        // noteItemMap adds a null entry.
        if (!TextUtils.isEmpty(flow)) {
            list.add(noteItemMap.get(flow));
        }
        String painful = note.getPainful();//疼痛标签
        if (!TextUtils.isEmpty(painful)) {
            list.add(noteItemMap.get(painful));
        }
        String sex = note.getSex();//性事
        if (!TextUtils.isEmpty(sex)) {
            list.add(noteItemMap.get(sex));
        }
        String mood = note.getMood();//心情
        if (!TextUtils.isEmpty(mood)) {
            // Several codes are comma-separated and each adds one entry, e.g. "3,7" adds
            // noteItemMap.get("3") then noteItemMap.get("7").
            if (mood.contains(",")) {
                // Per String.split, trailing empty pieces are dropped, so "3," yields only "3".
                String[] moodCodes = mood.split(",");
                for (String m : moodCodes) {
                    list.add(noteItemMap.get(m));
                }
            } else {
                list.add(noteItemMap.get(mood));
            }
        }
        String symptom = note.getSymptom();//症状
        if (!TextUtils.isEmpty(symptom)) {
            if (symptom.contains(",")) {
                String[] symptomCodes = symptom.split(",");
                for (String s : symptomCodes) {
                    list.add(noteItemMap.get(s));
                }
            } else {
                list.add(noteItemMap.get(symptom));
            }

        }
        return list;
    }
}
