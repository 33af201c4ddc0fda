/*
 * Maps a display name to a letter-index heading: a leading Latin letter gives it upper-cased, "1"
 * gives one fixed heading, and empty names, "0" or anything else another, e.g. "beta" gives "B".
 */
package com.albevia.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 字母索引辅助类
 */

public class IndexLabelHelper {

    public IndexLabelHelper() {

    }

    public static String getSectionTitle(String displayName) {
        String section, letter;
        if (TextUtils.isEmpty(displayName)) {
            section = "当前";
        } else {
            letter = displayName.substring(0, 1);

            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(letter).matches()) {
                section = letter.toUpperCase();
            } else if ("0".equals(letter)) {
                section = "当前";
            } else if ("1".equals(letter)) {
                section = "热门";
            } else {
                //other
                section = "当前";
            }
        }
        return section;
    }

}
