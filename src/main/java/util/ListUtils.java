package util;

import android.text.TextUtils;

import java.util.List;

public class ListUtils {

    /** Adds each id of a comma-separated id list; empty entries and a null list add nothing. */
    public static void addAll(List<String> dst, String ids) {
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        for (String id : ids.split(",")) {
            if (!TextUtils.isEmpty(id)) {
                dst.add(id);
            }
        }
    }
}
