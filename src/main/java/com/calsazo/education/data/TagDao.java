package com.calsazo.education.data;

import android.content.Context;

import com.calsazo.education.model.TagModel;

import java.util.ArrayList;

/**
 * The app's fixed tag tree. Tag 1 is the grade tag; its children are the grades in school order,
 * the order in which the grade pickers index them (小学 0 ... 高三 6).
 */
public final class TagDao {
    private static final String[] GRADES = {"小学", "初一", "初二", "初三", "高一", "高二", "高三"};

    private TagDao() {
    }

    public static ArrayList<TagModel> getTags(Context context) {
        ArrayList<TagModel> tags = new ArrayList<TagModel>();
        tags.add(tag(1, "年级", 0));
        for (int i = 0; i < GRADES.length; i++) {
            tags.add(tag(101 + i, GRADES[i], 1));
        }
        return tags;
    }

    private static TagModel tag(int id, String name, int parentId) {
        TagModel tag = new TagModel();
        tag._id = id;
        tag.name = name;
        tag.parent_id = parentId;
        return tag;
    }
}
