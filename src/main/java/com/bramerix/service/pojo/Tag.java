/*
 * Models a tree of tags in which each node's value list holds its children, and equality depends
 * only on id. Parcel support recurses through the children, so a whole subtree travels with its
 * root. The two static helpers walk one fixed path: the first root, its first child, and then the
 * children of that child's children. They turn what they find into a display string or an id list.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <b>[标签]</b>
 * <p>
 * 标签
 */
public class Tag implements Parcelable {

    public static final int DATA_TYPE_DEMAND = 1;//求购标签类型
    public static final int DATA_TYPE_SYS = 2;//系统B标签类型
    public static final String JOB_LOAD_DEMAND_TAG = "JOB_GET_TAG_DEMAND";//取出求购模块的标签树
    public static final String JOB_LOAD_SYS_TAG = "JOB_GET_TAG_SYS";//取出系统B模块的标签树

    //logo
    public String icon;

    public String id;

    public String name;

    public int type;

    /**
     * Child tags. Null or empty means a leaf, and both helpers check for this before descending.
     */
    public ArrayList<Tag> value;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Tag)) {
            return false;
        }
        Tag tag = (Tag) o;
        // TextUtils.equals treats two null ids as equal, so two tags with no id compare equal.
        return TextUtils.equals(this.id, tag.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        // Each child is written through its own writeToParcel, so the entire subtree is serialised
        // depth first.
        dest.writeTypedList(this.value);
    }

    public Tag() {
    }

    protected Tag(Parcel in) {
        this.icon = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        // Rebuilds the children with this class's CREATOR, which calls this constructor again at
        // each level.
        this.value = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    /**
     * Joins with "、" the first child's name and the names of its grandchildren, skipping the
     * middle level and any other root or child. For root A → B → C → [D, E] it returns "B、D、E". An
     * empty or null list, or a root with no children, gives "".
     */
    public static String toString(List<Tag> tags) {
        String s = "";
        if (tags != null && tags.size() > 0) {
            StringBuilder ids = new StringBuilder();
            Tag o0 = tags.get(0);
            if (o0.value != null && o0.value.size() > 0) {
                Tag o1 = o0.value.get(0);
                ids.append(o1.name).append("、");

                if (o1.value != null && o1.value.size() > 0) {
                    for (Tag o2 : o1.value) {
                        if (o2.value != null) {
                            for (Tag o3 : o2.value) {
                                ids.append(o3.name).append("、");
                            }
                        }
                    }
                }
            }

            // Drops the trailing separator. If the first child has no children, the result is that
            // child's name alone.
            if (ids.length() > 1) {
                s = ids.substring(0, ids.length() - 1);
            }
        }

        return s;
    }


    /**
     * Same walk as toString, but joins ids with commas and leaves out the first child's id when it
     * has descendants. For A → B → C → [D, E] it returns "D,E". If B has no children, it returns
     * "B".
     */
    public static String getTagIds(List<Tag> tags) {
        String s = "";
        if (tags != null && tags.size() > 0) {
            StringBuilder ids = new StringBuilder();
            Tag o0 = tags.get(0);
            if (o0.value != null && o0.value.size() > 0) {
                Tag o1 = o0.value.get(0);

                if (o1.value != null && o1.value.size() > 0) {
                    for (Tag o2 : o1.value) {
                        if (o2.value != null) {
                            for (Tag o3 : o2.value) {
                                ids.append(o3.id).append(",");
                            }
                        }
                    }
                } else {
                    ids.append(o1.id).append(",");
                }
            }

            // If B has children but none of them has a value list, nothing is appended and the
            // result stays "".
            if (ids.length() > 0) {
                s = ids.substring(0, ids.length() - 1);
            }
        }

        return s;
    }
}
