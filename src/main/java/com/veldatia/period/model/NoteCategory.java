/*
 * Describes one diary category with its names, image, two flags and its list of items.
 */
package com.veldatia.period.model;

import java.util.List;

public class NoteCategory {
    public String number;
    public String name;
    public String name_cn;
    public String image;
    public boolean select_type;
    public boolean in_peroid;
    public List<NoteItem> datas;
}
