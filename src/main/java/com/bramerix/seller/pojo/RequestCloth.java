/*
 * Carries a demand record between Android components by Parcel and can turn it into the newer Buy
 * type. The Parcel constructor and writeToParcel walk the same fields in one fixed order, with
 * TimeSmash, User and Tag values nested through their own Parcelable code. CREATOR gives the
 * framework access to that constructor. toBuy copies id, title and category into a Gson
 * JsonObject, adds imgUrl split by csv as "imgs", and lets Gson build the Buy from that tree.
 */
package com.bramerix.seller.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bramerix.service.pojo.Buy;
import com.bramerix.service.pojo.Tag;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;

public class RequestCloth implements Parcelable {

    public long clicks;
    public int category;
    public long myReplies;
    public long myFavorites;
    public long favorites;
    public TimeSmash myReplyTime;
    public String myReplyTimeString;
    public long unReadReplies;

    public String composition;
    public String contact;
    public String content;
    public TimeSmash createTime;
    public String createTimeString;
    public TimeSmash editTime;
    public String editTimeString;
    public String id;
    public String imgUrl;
    public int voiceTime;
    public String limitTime;

    public String name;
    public int num;
    public String numUnit;
    public String pattern;
    public int replies;
    public int status;

    public String structure;
    public String tel;
    public String telId;
    public String typeId;
    public User user;
    public String userId;
    public String voice;
    public String title;
    public String voiceUrl;
    public String technology;
    public String usage;
    public String type;
    public String loc;
    public String tag;
    public String accessory;
    public String keyWord;

    public float x;
    public float y;
    public String typeTechnology;

    public int viewState = 0;
    public long cacheDate; // 缓存时间

    public int canTop;
    public String topTimeString ;

    public long timestamp;
    public long id2;

    public ArrayList<Tag> tagArray;

    public RequestCloth() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel holds no field names,
     * so adding, removing or moving a field on one side only shifts every later read onto the
     * wrong bytes.
     */
    RequestCloth(Parcel in) {
        clicks = in.readLong();
        myReplies = in.readLong();
        myFavorites = in.readLong();
        favorites = in.readLong();
        // readParcelable gives back null when writeParcelable was handed a null, so myReplyTime,
        // createTime, editTime and user may be null after unparcelling.
        myReplyTime = in.readParcelable(TimeSmash.class.getClassLoader());
        myReplyTimeString = in.readString();
        unReadReplies = in.readLong();
        composition = in.readString();
        contact = in.readString();
        content = in.readString();
        createTime = in.readParcelable(TimeSmash.class.getClassLoader());
        createTimeString = in.readString();
        editTime = in.readParcelable(TimeSmash.class.getClassLoader());
        editTimeString = in.readString();
        id = in.readString();
        imgUrl = in.readString();
        voiceTime = in.readInt();
        limitTime = in.readString();
        name = in.readString();
        num = in.readInt();
        numUnit = in.readString();
        pattern = in.readString();
        replies = in.readInt();
        status = in.readInt();
        structure = in.readString();
        tel = in.readString();
        telId = in.readString();
        typeId = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        userId = in.readString();
        voice = in.readString();
        title = in.readString();
        voiceUrl = in.readString();
        technology = in.readString();
        usage = in.readString();
        type = in.readString();
        loc = in.readString();
        tag = in.readString();
        accessory = in.readString();
        keyWord = in.readString();
        typeTechnology = in.readString();
        category = in.readInt();
        // notifyCount is read here, between category and x, to match where it is written, not
        // where it is declared.
        notifyCount = in.readInt();
        x = in.readFloat();
        y = in.readFloat();
        viewState = in.readInt();
        cacheDate = in.readLong();
        canTop = in.readInt();
        topTimeString = in.readString();
        timestamp = in.readLong();
        id2 = in.readLong();
        // createTypedArrayList returns null when writeTypedList was given a null list, so a null
        // tagArray stays null.
        tagArray = in.createTypedArrayList(Tag.CREATOR);
    }

    public String getDemandTitle() {
        return title;
    }

    /**
     * The demand as the newer Buy, which the quote screens read: its id, title, category and
     * images.
     */
    public Buy toBuy() {
        // Gson matches these keys to Buy's fields by name, so a key that names no field there is
        // dropped, and Buy fields with no key here get no value from this object.
        JsonObject json = new JsonObject();
        // A null id or title goes in as JSON null; category always goes in as a number.
        json.addProperty("id", id);
        json.addProperty("title", title);
        json.addProperty("category", category);
        // imgUrl is one comma-joined string: "a.jpg,b.jpg" becomes ["a.jpg","b.jpg"], and a null
        // or empty imgUrl gives an empty array rather than null.
        json.add("imgs", csv(imgUrl));
        return new Gson().fromJson(json, Buy.class);
    }

    /** A comma-joined list as a JSON array. */
    static JsonArray csv(String text) {
        JsonArray array = new JsonArray();
        // TextUtils.isEmpty covers both null and "", and skipping the split matters because
        // "".split(",") would yield one empty item instead of none.
        if (!TextUtils.isEmpty(text)) {
            // String.split keeps leading and inner empty pieces but drops trailing ones, and items
            // are not trimmed: "a,,b," yields ["a","","b"], and "a, b" keeps the space in " b".
            for (String item : text.split(",")) {
                array.add(new JsonPrimitive(item));
            }
        }
        return array;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads; flags is not consulted, and nested
        // Parcelables are written with flags 0.
        dest.writeLong(clicks);
        dest.writeLong(myReplies);
        dest.writeLong(myFavorites);
        dest.writeLong(favorites);
        dest.writeParcelable(myReplyTime, 0);
        dest.writeString(myReplyTimeString);
        dest.writeLong(unReadReplies);
        dest.writeString(composition);
        dest.writeString(contact);
        dest.writeString(content);
        dest.writeParcelable(createTime, 0);
        dest.writeString(createTimeString);
        dest.writeParcelable(editTime, 0);
        dest.writeString(editTimeString);
        dest.writeString(id);
        dest.writeString(imgUrl);
        dest.writeInt(voiceTime);
        dest.writeString(limitTime);
        dest.writeString(name);
        dest.writeInt(num);
        dest.writeString(numUnit);
        dest.writeString(pattern);
        dest.writeInt(replies);
        dest.writeInt(status);
        dest.writeString(structure);
        dest.writeString(tel);
        dest.writeString(telId);
        dest.writeString(typeId);
        dest.writeParcelable(user, 0);
        dest.writeString(userId);
        dest.writeString(voice);
        dest.writeString(title);
        dest.writeString(voiceUrl);
        dest.writeString(technology);
        dest.writeString(usage);
        dest.writeString(type);
        dest.writeString(loc);
        dest.writeString(tag);
        dest.writeString(accessory);
        dest.writeString(keyWord);
        dest.writeString(typeTechnology);
        dest.writeInt(category);
        dest.writeInt(notifyCount);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeInt(viewState);
        dest.writeLong(cacheDate);
        dest.writeInt(canTop);
        dest.writeString(topTimeString);
        dest.writeLong(timestamp);
        dest.writeLong(id2);
        // writeTypedList writes the size and then each Tag; a null list is written as -1 and read
        // back as null.
        dest.writeTypedList(tagArray);
    }


    public int notifyCount;

    /**
     * Android finds this static field by name to rebuild instances; newArray only allocates an
     * array of nulls of the given length.
     */
    public static final Creator<RequestCloth> CREATOR = new Creator<RequestCloth>() {
        @Override
        public RequestCloth createFromParcel(Parcel in) {
            return new RequestCloth(in);
        }

        @Override
        public RequestCloth[] newArray(int size) {
            return new RequestCloth[size];
        }
    };
}
