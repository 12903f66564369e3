package com.bramerix.seller.api;

import android.text.TextUtils;

import com.bramerix.seller.App;
import com.bramerix.seller.api.entity.ClothEntity;
import com.bramerix.seller.api.http.ProgressEntityWrapper;
import com.bramerix.seller.api.http.SimpleClient;
import com.bramerix.seller.pojo.BuyerUser;
import com.bramerix.seller.pojo.CallRecord;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.pojo.FilterTagData;
import com.bramerix.seller.pojo.Message;
import com.bramerix.seller.pojo.Point;
import com.bramerix.seller.pojo.ReplyUser;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.pojo.RequestTemplate;
import com.bramerix.seller.pojo.SortHelper;
import com.bramerix.seller.pojo.TagItem;
import com.bramerix.seller.pojo.TimeSmash;
import com.bramerix.seller.pojo.User;
import com.bramerix.seller.pojo.UserRelation;
import com.bramerix.seller.pojo.form.UserForm;
import com.bramerix.seller.pojo.wrapper.CountWrapper;
import com.bramerix.seller.pojo.wrapper.KeyValueResponse;
import com.bramerix.seller.pojo.wrapper.ObjectWrapper;
import com.bramerix.seller.pojo.wrapper.ResponseListWrapper;
import com.bramerix.seller.pojo.wrapper.ResponseWrapper;
import com.bramerix.seller.pojo.wrapper.ResultWrapper;
import com.bramerix.seller.pojo.wrapper.UpdateUser;
import com.bramerix.seller.utils.EncryptUtil;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.api.http.PersistentCookieStore;
import com.bramerix.service.api.http.entities.Size;
import com.bramerix.service.api.http.entities.UploadFile;
import com.bramerix.service.pojo.form.AcceptDemandForm;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.File;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API of the older seller stack, over SimpleClient. A call returns null when the reply can't be
 * read; SimpleClient has then already posted a ServerEvent.
 */
public class Api {

    /** Reads the replies; the older cloth shapes' createTime and the like arrive as milliseconds. */
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(TimeSmash.class,
            new JsonDeserializer<TimeSmash>() {
                @Override
                public TimeSmash deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                    if (json.isJsonPrimitive()) {
                        TimeSmash time = new TimeSmash();
                        time.time = json.getAsLong();
                        return time;
                    }
                    return new Gson().fromJson(json, TimeSmash.class);
                }
            }).create();

    private final SimpleClient client;

    public Api() {
        client = new SimpleClient();
    }

    /**
     * 通话记录, newest first
     *
     * @param page     page number, from 1
     * @param pageSize page size
     */
    public ResponseWrapper<CallRecord> getCallRecords(int page, int pageSize) {
        return parse(client.get("/v1/call", pageParams(page, pageSize)),
                new TypeToken<ResponseWrapper<CallRecord>>() {
                }.getType());
    }

    // ---- account, profile, certification and points (older account screens) ----

    /** Reads a reply into a wrapper type; null when it can't be read. */
    private <T> T parse(String json, Type type) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return gson.fromJson(json, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static JSONObject params(Object... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                if (keysAndValues[i + 1] != null) {
                    params.put((String) keysAndValues[i], keysAndValues[i + 1]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 检查手机号是否可以注册
     *
     * @param type 0 phone, 1 user name (both are the account's phone here)
     */
    public ResponseWrapper checkRegister(String value, int type) {
        return parse(client.get("/v1/check/nameLegal", params("mobilePhone", value)), ResponseWrapper.class);
    }

    /**
     * 获取验证码
     *
     * @param isPhone true for a voice call, false for an SMS
     */
    public ResponseWrapper getCode(String mobile, boolean isPhone) {
        return parse(client.postForm("/v1/code", params("mobilePhone", mobile,
                "key", EncryptUtil.encodeBase64(mobile), "type", isPhone ? "voice" : "sms")), ResponseWrapper.class);
    }

    /** 校验验证码 */
    public ResponseWrapper validCode(String mobile, String code) {
        return parse(client.post("/v1/check/verifyCode", params("name", mobile, "code", code), false),
                ResponseWrapper.class);
    }

    /** 注册, the password goes as its md5 */
    public UpdateUser register(UserForm form) {
        return parse(client.postForm("/v1/seller", params("account.mobilePhone", form.phone,
                "account.pwd", EncryptUtil.md5(form.pwd), "code", form.code, "company", form.company,
                "tel", form.tel, "province", form.province, "city", form.city, "area", form.area,
                "addr", form.addr, "tags", form.tags)), UpdateUser.class);
    }

    /** 重置密码 */
    public ResponseWrapper resetPassword(String account, String pwd, String code) {
        return parse(client.postForm("/v1/account/my", params("_method", "PUT", "_function", "resetPwd",
                "mobilePhone", account, "pwd", EncryptUtil.md5(pwd), "code", code)), ResponseWrapper.class);
    }

    /**
     * 上传头像和昵称; shop avatars go to the shop's image (shopUrl), others to account.headUrl
     */
    public UpdateUser uploadAvatar(File file, String nickName, boolean shop) {
        List<UploadFile> files = new ArrayList<>();
        if (file != null) {
            files.add(imageFile(file, shop ? "shopUrl" : "account.headUrl"));
        }
        return parse(client.uploadFiles("/v1/seller/my", params("account.nickName",
                TextUtils.isEmpty(nickName) ? null : nickName), files), UpdateUser.class);
    }

    /** 编辑用户信息: only the values given are sent */
    public UpdateUser updateUserInfo(String tagIds, String company, String phone, String userName,
                                     String province, String city, String area, String addr,
                                     String local, String address, String descr, String businessType,
                                     double lat, double lng, List<String> myBusiness,
                                     String shopProvince, String shopCity, String shopArea,
                                     String shopAddress) {
        JSONObject params = params("tags", tagIds, "company", company, "tel", phone, "userName", userName,
                "province", province, "city", city, "area", area, "addr", addr, "loc", local,
                "address", address, "descr", descr, "businessType", businessType,
                "latitude", lat == 0 ? null : lat, "longitude", lng == 0 ? null : lng,
                "myBusiness", myBusiness == null ? null : TextUtils.join("|", myBusiness),
                "shopProvince", shopProvince, "shopCity", shopCity, "shopArea", shopArea,
                "shopAddress", shopAddress);
        return parse(client.postForm("/v1/seller/my", params), UpdateUser.class);
    }

    /** 提交认证: the licence image is a local file, uploaded under licenceUrl */
    public UpdateUser certify(String certifyImage, String shopName, String tel, String province,
                              String city, String area, String addr) {
        List<UploadFile> files = new ArrayList<>();
        if (!TextUtils.isEmpty(certifyImage)) {
            files.add(imageFile(new File(certifyImage), "licenceUrl"));
        }
        return parse(client.uploadFiles("/v1/certify", params("company", shopName, "tel", tel,
                "province", province, "city", city, "area", area, "addr", addr), files), UpdateUser.class);
    }

    /** 积分记录, newest first */
    public ResponseWrapper<Point> getPointRecords(int page, int pageSize) {
        return parse(client.get("/v1/point", params("pageNumber", page, "pageSize", pageSize)),
                new TypeToken<ResponseWrapper<Point>>() {
                }.getType());
    }

    /**
     * 当前积分 {success, msg, point}, asynchronously; the session is the app's login cookie
     */
    public void getPoints(Callback callback) {
        OkHttpClient http = new OkHttpClient();
        http.setCookieHandler(new CookieManager(new PersistentCookieStore(App.getInstance()), CookiePolicy.ACCEPT_ALL));
        http.newCall(new Request.Builder().url(Utils.getBaseUrl() + "/v1/point/my").build()).enqueue(callback);
    }

    // ---- cloth, its field values and the older searches (older product screens) ----

    /** The field values the cloth editors pick from, by the key their caches use. */
    private static final String COMPOSITION = "成分", TECHNOLOGY = "工艺", STRUCTURE = "织法", USAGE = "用途",
            ACCESSORY = "辅料";

    /** 布料浏览次数 */
    public CountWrapper getClothViews(String clothId) {
        return parse(client.get("/v1/click", params("_model", "Cloth", "id", clothId)), CountWrapper.class);
    }

    public ObjectWrapper<ClothDetail> getClothDetail(String clothId) {
        return parse(client.get("/v1/cloth/" + clothId, null),
                new TypeToken<ObjectWrapper<ClothDetail>>() {
                }.getType());
    }

    public ResponseWrapper deleteCloth(String clothId) {
        return parse(client.postForm("/v1/cloth/" + clothId, params("_method", "DELETE")), ResponseWrapper.class);
    }

    /**
     * Saves a cloth's fields; local image files go up with it, a blank price is 面议 (-1).
     */
    public ObjectWrapper<ClothDetail> updateCloth(ClothEntity cloth) {
        JSONObject params = params("number", cloth.title, "mark", cloth.mark,
                "price", TextUtils.isEmpty(cloth.price) ? "-1" : cloth.price, "priceUnit", cloth.priceUnit,
                "type", cloth.type, "pattern", cloth.pattern, "dominantTone", cloth.dominantTone,
                "structure", cloth.structure, "technology", cloth.technology, "composition", cloth.composition,
                "typeTechnology", cloth.typeTechnology, "usage", cloth.usage, "accessory", cloth.accessory,
                "keyWord", cloth.keyWord, "warpCount", cloth.warpCount, "warpSz", cloth.warpSz,
                "weftCount", cloth.weftCount, "weftSz", cloth.weftSz, "weight", cloth.weight,
                "width", cloth.width, "status", cloth.status, "tags", cloth.tags,
                "imgUrl", cloth.getImageUrls(), "colorUrl", cloth.getColorImageUrls(), "color", cloth.color,
                "cutPrice", cloth.cutPrice, "cutPriceUnit", cloth.cutPriceUnit);
        List<UploadFile> files = new ArrayList<>();
        addImageFiles(files, "imgUrl", cloth.getImageFiles());
        addImageFiles(files, "colorUrl", cloth.getColorFiles());
        return parse(client.uploadFiles("/v1/cloth/" + cloth.id, params, files, new Size(1280, 1280)),
                new TypeToken<ObjectWrapper<ClothDetail>>() {
                }.getType());
    }

    private static void addImageFiles(List<UploadFile> into, String field, List<File> files) {
        if (files != null) {
            for (File file : files) {
                into.add(imageFile(file, field));
            }
        }
    }

    /** A JPEG image to upload under the form field. */
    private static UploadFile imageFile(File file, String field) {
        UploadFile uploadFile = new UploadFile();
        uploadFile.setMimeType(UploadFile.MIME_JPEG);
        uploadFile.setType(UploadFile.IMAGE);
        uploadFile.setFile(file);
        uploadFile.setField(field);
        return uploadFile;
    }

    /** 收藏布料 */
    public ResponseWrapper collectCloth(String userId, String clothId) {
        return parse(client.postForm("/v1/favorite", params("_model", "Cloth", "id", clothId)), ResponseWrapper.class);
    }

    public ResponseWrapper cancelCollectCloth(String userId, String clothId) {
        return parse(client.postForm("/v1/favorite/" + clothId, params("_method", "DELETE", "_model", "Cloth")),
                ResponseWrapper.class);
    }

    private KeyValueResponse getValues(String key) {
        return parse(client.get("/v1/value", params("key", key)), KeyValueResponse.class);
    }

    private ResponseListWrapper<TagItem> saveValue(String key, String value) {
        return parse(client.postForm("/v1/value", params("key", key, "value", value)),
                new TypeToken<ResponseListWrapper<TagItem>>() {
                }.getType());
    }

    private ResponseListWrapper<TagItem> deleteValue(String key, String value) {
        return parse(client.postForm("/v1/value", params("_method", "DELETE", "key", key, "value", value)),
                new TypeToken<ResponseListWrapper<TagItem>>() {
                }.getType());
    }

    /** 成分, comma-joined */
    public KeyValueResponse getCompositions() {
        return getValues(COMPOSITION);
    }

    public KeyValueResponse getCompositionValues() {
        return getValues(COMPOSITION);
    }

    /** 工艺, comma-joined */
    public KeyValueResponse getTechnologies() {
        return getValues(TECHNOLOGY);
    }

    public KeyValueResponse getTechnologyValues() {
        return getValues(TECHNOLOGY);
    }

    public KeyValueResponse getStructureValues() {
        return getValues(STRUCTURE);
    }

    public KeyValueResponse getUsageValues() {
        return getValues(USAGE);
    }

    public ResponseListWrapper<TagItem> saveComposition(String value) {
        return saveValue(COMPOSITION, value);
    }

    public ResponseListWrapper<TagItem> saveTechnology(String value) {
        return saveValue(TECHNOLOGY, value);
    }

    public ResponseListWrapper<TagItem> saveUsage(String value) {
        return saveValue(USAGE, value);
    }

    public ResponseListWrapper<TagItem> deleteComposition(String value) {
        return deleteValue(COMPOSITION, value);
    }

    public ResponseListWrapper<TagItem> deleteTechnology(String value) {
        return deleteValue(TECHNOLOGY, value);
    }

    public ResponseListWrapper<TagItem> deleteUsage(String value) {
        return deleteValue(USAGE, value);
    }

    public ResponseListWrapper<TagItem> saveTagValue(String value) {
        return saveValue(ACCESSORY, value);
    }

    public ResponseListWrapper<TagItem> deleteTagValue(String value) {
        return deleteValue(ACCESSORY, value);
    }

    /** 主营 groups (keyWord, composition, typeTechnology, usage, accessory) with the values I see */
    public ResponseListWrapper<TagItem> getTags() {
        return parse(client.get("/v1/value/group", null), new TypeToken<ResponseListWrapper<TagItem>>() {
        }.getType());
    }

    /** 完善主营: "key#value1,value2" entries, joined with '|' as updateUserInfo sends them */
    public UpdateUser updateShopBusiness(ArrayList<String> business) {
        return parse(client.postForm("/v1/seller/my", params("myBusiness", TextUtils.join("|", business))),
                UpdateUser.class);
    }

    /** Uploads a picture to search with; its URL, or null. */
    private String uploadSearchImage(File file) {
        List<UploadFile> files = new ArrayList<>();
        files.add(imageFile(file, "file"));
        ObjectWrapper<String> uploaded = parse(client.uploadFiles("/v1/uploadFile",
                params("_model", "Search"), files, new Size(1280, 1280)),
                new TypeToken<ObjectWrapper<String>>() {
                }.getType());
        return uploaded != null && uploaded.success == 1 ? uploaded.obj : null;
    }

    private ResponseWrapper<ClothDetail> searchProducts(JSONObject params) {
        ResponseWrapper<ClothDetail> wrapper = parse(client.get("/v1/product", params),
                new TypeToken<ResponseWrapper<ClothDetail>>() {
                }.getType());
        if (wrapper != null) {
            // the searched picture's URL
            wrapper.type = wrapper.imgUrl;
        }
        return wrapper;
    }

    /** 以图搜布: the picture goes up first; type carries its URL */
    public ResponseWrapper searchImage(String userId, File file, String keywords, int page, int pageSize,
                                       SortHelper sort) {
        String imageUrl = file != null && file.exists() ? uploadSearchImage(file) : null;
        return searchProducts(params("_function", "search", "key", keywords, "imgUrl", imageUrl,
                "pageNumber", page, "pageSize", pageSize));
    }

    public ResponseWrapper searchClothByWords(String keywords, String userId, int page, int pageSize) {
        return searchProducts(params("_function", "search", "key", keywords,
                "pageNumber", page, "pageSize", pageSize));
    }

    /**
     * A shop's products by words, tags or a picture (a file goes up first); imgUrl carries the
     * picture's URL. Filters are "key#value".
     */
    public ResponseWrapper searchShopProducts(String filterTags, String keywords, String searchPattern,
                                              String userId, String imageUrl, File file,
                                              Map<String, Boolean> sort, List<String> filter,
                                              int page, int pageSize) {
        if (file != null && file.exists()) {
            imageUrl = uploadSearchImage(file);
        }
        JSONObject params = params("_function", "search", "sellerId", userId, "key", keywords,
                "tags", filterTags, "imgUrl", imageUrl, "pageNumber", page, "pageSize", pageSize);
        putFilters(params, filter);
        return searchProducts(params);
    }

    /** Adds "key#value" filters as params; other entries are skipped. */
    private static void putFilters(JSONObject params, List<String> filter) {
        if (filter != null) {
            for (String item : filter) {
                String[] pair = item.split("#");
                if (pair.length == 2) {
                    try {
                        params.put(pair[0], pair[1]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // services and tasks (UploadService, BatchUploadService, GetConversationUserInfoTask, GetMyAcceptedDemandListTask)

    /**
     * Uploads one image file as it is (POST /v1/uploadFile, _model Cloth) and returns the raw reply,
     * {success, msg, obj: the file's URL}. The listener, when given, hears the percentage sent.
     */
    public String upload(String path, ProgressEntityWrapper.OnProgressChangeListener listener) {
        List<UploadFile> files = new ArrayList<>();
        files.add(imageFile(new File(path), "file"));
        return client.uploadFiles("/v1/uploadFile", params("_model", "Cloth"), files, null, 40, listener);
    }

    /**
     * A user's public profile (GET /v1/customer/{id}, which answers for any account). Its callers'
     * flag is not sent.
     */
    public ObjectWrapper<User> getUser(String userId, boolean flag) {
        return getUserInfo(userId, true);
    }

    /**
     * 我承接的需求: the demands the seller has quoted on, newest quote first (GET /redwood/v1/buy,
     * _function reply). Read as the older shapes, times in milliseconds.
     */
    public ResponseWrapper<RequestCloth> getAcceptedDemandList(int page, int pageSize) {
        return parse(client.get("/redwood/v1/buy", params("_function", "reply", "pageNumber", page, "pageSize", pageSize)),
                new TypeToken<ResponseWrapper<RequestCloth>>() {
                }.getType());
    }

    // ---- demands, sample requests, shops and messages (older demand and shop screens) ----

    private static JSONObject pageParams(int page, int pageSize, Object... keysAndValues) {
        JSONObject params = params(keysAndValues);
        try {
            params.put("pageNumber", page);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /** 收藏的需求, each with its demand in buy */
    public ResponseWrapper<BuyerUser> getCollectNeedsList(String userId, int page, int pageSize) {
        return parse(client.get("/redwood/v1/favorite", pageParams(page, pageSize)),
                new TypeToken<ResponseWrapper<BuyerUser>>() {
                }.getType());
    }

    /** 谁关注了我的店铺 */
    public ResponseWrapper<UserRelation> getWhoCollectMeList(String userId, int page, int pageSize) {
        return parse(client.get("/v1/favorite", pageParams(page, pageSize, "_model", "Seller", "_function", "fans")),
                new TypeToken<ResponseWrapper<UserRelation>>() {
                }.getType());
    }

    /** Buyers' comments on my quotes */
    public ResponseWrapper<BuyerUser> getWhoCommentList(String userId, int page, int pageSize) {
        return parse(client.get("/v1/comment", pageParams(page, pageSize)),
                new TypeToken<ResponseWrapper<BuyerUser>>() {
                }.getType());
    }

    /** 收到的索样 */
    public ResponseWrapper<RequestTemplate> getRequestList(String userId, int page, int pageSize) {
        return parse(client.get("/v1/request", pageParams(page, pageSize)),
                new TypeToken<ResponseWrapper<RequestTemplate>>() {
                }.getType());
    }

    /** The quotes on a demand */
    public ResponseWrapper<BuyerUser> getDemandReplies(String needsId, String userId, int page, int pageSize) {
        return parse(client.get("/v1/buy/" + needsId + "/reply", pageParams(page, pageSize)),
                new TypeToken<ResponseWrapper<BuyerUser>>() {
                }.getType());
    }

    public ResponseWrapper<BuyerUser> getNeedsReplayList(String needsId, String userId, int page, int pageSize) {
        return getDemandReplies(needsId, userId, page, pageSize);
    }

    /** The shops that quoted on a demand */
    public ResponseListWrapper<ReplyUser> getDemandUserInfo(String demandId) {
        return parse(client.get("/v1/buy/" + demandId + "/replier", null),
                new TypeToken<ResponseListWrapper<ReplyUser>>() {
                }.getType());
    }

    /**
     * 接单: a quote on a demand with the fields a quote edit sends; local images go up with it.
     * obj is the demand as the seller now sees it, remain the quotes left today.
     */
    public ObjectWrapper<RequestCloth> acceptDemand(AcceptDemandForm form) {
        JSONObject params = params("buyId", form.demandId, "ownStatus", form.state, "number", form.commodityNum,
                "price", form.price, "priceUnit", form.priceUnit, "cutPrice", form.cutPrice,
                "cutPriceUnit", form.cutPriceUnit, "content", form.content, "imgUrl", form.getImageUrls(),
                "color", form.colors, "colorUrl", form.getColorImageUrls());
        List<UploadFile> files = new ArrayList<>();
        addImageFiles(files, "imgUrl", form.getImageFiles());
        addImageFiles(files, "colorUrl", form.getColorFiles());
        return parse(client.uploadFiles("/v1/reply", params, files, new Size(1280, 1280)),
                new TypeToken<ObjectWrapper<RequestCloth>>() {
                }.getType());
    }

    /** 浏览需求 */
    public ResponseWrapper overviewNeeds(String needsId, String userId) {
        return parse(client.postForm("/v1/click", params("_model", "Buy", "id", needsId)), ResponseWrapper.class);
    }

    /** A buyer's (customer) or a shop's profile */
    public ObjectWrapper<User> getUserInfo(String userId, boolean customer) {
        return parse(client.get((customer ? "/v1/customer/" : "/v1/seller/") + userId, null),
                new TypeToken<ObjectWrapper<User>>() {
                }.getType());
    }

    /** 关注店铺 */
    public ResponseWrapper collectStore(String userId, String targetId) {
        return parse(client.postForm("/v1/favorite", params("_model", "Seller", "id", targetId)), ResponseWrapper.class);
    }

    public ResponseWrapper cancelCollectStore(String targetId) {
        return parse(client.postForm("/v1/favorite/" + targetId, params("_method", "DELETE", "_model", "Seller")),
                ResponseWrapper.class);
    }

    /** A message with what it is about: the cloth or the demand, and its sender */
    public ObjectWrapper<Message> getRichMessage(Message message) {
        return parse(client.get("/v1/msg/" + message.id, null),
                new TypeToken<ObjectWrapper<Message>>() {
                }.getType());
    }

    /** A shop's cloths on sale; filters are "key#value" */
    public ResponseWrapper<ClothDetail> getUserCloth(String userId, Map<String, Boolean> sort, List<String> filter,
                                                     int page, int pageSize) {
        JSONObject params = pageParams(page, pageSize, "sellerId", userId);
        putFilters(params, filter);
        return parse(client.get("/v1/cloth", params),
                new TypeToken<ResponseWrapper<ClothDetail>>() {
                }.getType());
    }

    /** Demand keywords that hold the typed words */
    public ResponseListWrapper<String> searchTags(String keyword) {
        return parse(client.get("/v1/key", params("key", keyword, "_model", "Buy")),
                new TypeToken<ResponseListWrapper<String>>() {
                }.getType());
    }

    /** 需求筛选项 for cloth and accessory demands */
    public ResultWrapper<FilterTagData> getFilterTags() {
        return parse(client.get("/v1/buy/filter", null),
                new TypeToken<ResultWrapper<FilterTagData>>() {
                }.getType());
    }

    /** Demands with the keywords and "key#value" filters; none of either gives all */
    public ResponseWrapper<RequestCloth> getNeedsList(String keywords, List<String> filters, int page, int pageSize) {
        String filter = filters == null || filters.isEmpty() ? null : TextUtils.join(",", filters);
        return parse(client.get("/v1/buy", pageParams(page, pageSize, "key", keywords, "filters", filter)),
                new TypeToken<ResponseWrapper<RequestCloth>>() {
                }.getType());
    }
}
