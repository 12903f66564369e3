/*
 * Wraps the server's REST endpoints. Each method fills a JSONObject with request fields and sends
 * it through the shared BramerixClient to a path built by RestfulUtils.buildUrl. A non-empty JSON
 * reply is then parsed with the shared Gson and a TypeToken that names the full generic wrapper
 * type. An empty or null reply skips parsing and the method returns null, so callers must check
 * for null. searchProducts and getShops turn a Gson parse failure into ServerException(2562); the
 * other parsing methods let JsonSyntaxException pass through, and makeCall returns the raw text.
 */
package com.bramerix.service.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bramerix.service.api.http.BramerixClient;
import com.bramerix.service.api.http.entities.Size;
import com.bramerix.service.api.http.entities.UploadFile;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.response.ObjectWrapper;
import com.bramerix.service.api.http.response.ResponseListWrapper;
import com.bramerix.service.api.http.response.ResponseWrapper;
import com.bramerix.service.pojo.Buy;
import com.bramerix.service.pojo.Product;
import com.bramerix.service.pojo.ShopBean;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.Preconditions;
import com.bramerix.service.utils.RestfulUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api interface
 */
public class Api {

    /**
     * Shared instance, held statically; it stays null until setInstance stores one.
     */
    private static Api instance;
    /**
     * One Gson, created in the constructor and reused for every parse below.
     */
    public final Gson gson;
    /**
     * Performs every HTTP call here and supplies the host that getBaseUrl reads.
     */
    public final BramerixClient client;


    /**
     * Plain holder of settings; Api itself reads none of these fields.
     */
    public static class Builder {

        public String clientName;
        public Context context;
        /**
         * Stays 0 when setEnvironment is never called.
         */
        public int environment;

        public Builder(Context context) {
            this.context = context;
        }

        /* 0 online, 1 dev, 2 test; BramerixClient.create picks the host */
        public final Builder setEnvironment(int environment) {
            this.environment = environment;
            // Returning this lets calls chain, e.g. new Builder(ctx).setEnvironment(1).
            return this;
        }

    }

    public static Api setInstance(Api instance) {
        // Overwrites any earlier instance; the argument is returned so the call can be used
        // inline.
        Api.instance = instance;
        return Api.instance;
    }

    /**
     * App builds the instance from a Builder and publishes it with setInstance. The byte is not
     * read.
     */
    public Api(BramerixClient client, byte unused) {

        this.client = client;
        gson = new Gson();

    }

    public static Api getInstance() {
        // Returns whatever setInstance last stored, or null if it was never called.
        return instance;
    }


    /**
     * get base url
     */
    public final String getBaseUrl() {
        // Read from the client's host on every call; removeBaseUrl calls this twice per matching
        // image.
        return client.host.getMainHost();
    }


    /**
     * login by {@code User}
     *
     * @param phone    user phone
     * @param password user password
     */
    public final ObjectWrapper<User> login(String phone, String password) throws ServerException, JSONException {
        // Both arguments are checked before any request is built.
        Preconditions.checkNotNullWithMessage(phone, "login phone can't be null");
        Preconditions.checkNotNullWithMessage(password, "login password can't be null");
        JSONObject params = new JSONObject();
        // The phone goes out under the field "name" and the password under "pwd".
        params.put("name", phone);
        params.put("pwd", password);
        // Credentials are POSTed to /token.
        String json = client.post(RestfulUtils.buildUrl("/token"), params);
        ObjectWrapper<User> wrapper = null;
        if (!TextUtils.isEmpty(json)) {
            // UserTypeToken supplies ObjectWrapper<User>; an empty or null reply leaves wrapper
            // null.
            wrapper = gson.fromJson(json, new UserTypeToken(this).getType());
        }
        return wrapper;
    }

    /*update user info*/
    public final ObjectWrapper<User> updateUserInfo(JSONObject params) throws ServerException, JSONException {
        // A null argument sends nothing and returns null.
        if (params != null) {
            // Adds _function=updateInfo to the caller's own JSONObject, so the caller sees this
            // key afterwards.
            params.put("_function", "updateInfo");
            // Sent as a PUT to /seller/my and parsed as ObjectWrapper<User>.
            String json = client.put(RestfulUtils.buildUrl("/seller/my"), params);
            ObjectWrapper<User> wrapper = null;

            if (!TextUtils.isEmpty(json)) {
                wrapper = gson.fromJson(json, new UserInfoTypeToken(this).getType());
            }
            return wrapper;
        }
        return null;
    }

    /*get buy list*/
    public final ResponseWrapper<Buy> getBuyList(int pageNumber, String imageUrl, String location, String source)
            throws ServerException, JSONException {

        JSONObject params = new JSONObject();
        // org.json's put removes the key when the value is null, so a null source, imageUrl or
        // location is simply left out of the query.
        params.put("_function", source);
        params.put("pageNumber", pageNumber);
        params.put("key", imageUrl);
        params.put("tags", location);
        String json = client.get(RestfulUtils.buildUrl("/redwood/v1/buy"), params);
        ResponseWrapper<Buy> responseWrapper = null;

        if (!TextUtils.isEmpty(json)) {
            // Anonymous TypeToken subclass; like the named token classes, it keeps
            // ResponseWrapper<Buy> available to Gson at runtime.
            responseWrapper = gson.fromJson(json, new TypeToken<ResponseWrapper<Buy>>() {}.getType());
        }
        return responseWrapper;
    }


    /**
     * @param id         model id
     * @param key        image url to search by, used when id is empty
     * @param model      model
     * @param pageNumber page number
     * @param pageSize   page size
     * @return {@link com.bramerix.service.pojo.Product}
     */
    public final ResponseWrapper<Product> searchProducts(String id, String key, String model, int pageNumber, int pageSize) throws ServerException, JSONException {
        JSONObject params = new JSONObject();
        params.put("_function", "search");
        // key can be empty when the id is not empty
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        } else if (!TextUtils.isEmpty(key)) {
            params.put("imgUrl", key);
        }
        params.put("_model", model);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        String json = client.get(RestfulUtils.buildUrl("/product"), params);
        ResponseWrapper<Product> responseWrapper = null;
        // Only the parse is guarded; ServerException from client.get is thrown before this point.
        try {
            if (!TextUtils.isEmpty(json)) {
                responseWrapper = gson.fromJson(json, new ProductSearchTypeToken(this).getType());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A malformed body is rethrown as ServerException(2562) after its stack trace is
            // printed, so callers handle a single checked type.
            throw new ServerException(2562);
        }
        return responseWrapper;
    }

    /*get config key*/
    public final ResponseListWrapper<String> getKeys(String key, String model) throws ServerException, JSONException {

        JSONObject params = new JSONObject();

        // An empty or null key is left out, and only _model is sent.
        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }
        params.put("_model", model);
        String json = client.get(RestfulUtils.buildUrl("/key"), params);
        ResponseListWrapper<String> responseWrapper = null;

        if (!TextUtils.isEmpty(json)) {
            // Parsed as ResponseListWrapper<String> through StringListTypeToken.
            responseWrapper = gson.fromJson(json, new StringListTypeToken(this).getType());
        }
        return responseWrapper;


    }

    /**
     * add the favorite
     */
    public final ResponseWrapper addFavorite(String model, String id) throws ServerException, JSONException {

        JSONObject params = new JSONObject();
        params.put("_model", model);
        // Here the id travels in the POST body, while deleteFavorite places it in the URL path.
        params.put("id", id);
        String json = client.post(RestfulUtils.buildUrl("/favorite"), params);
        ResponseWrapper responseWrapper = null;

        if (!TextUtils.isEmpty(json)) {
            // ActionResponseTypeToken is a raw ResponseWrapper, so no item class is bound for this
            // reply.
            responseWrapper = gson.fromJson(json, new ActionResponseTypeToken(this).getType());
        }
        return responseWrapper;

    }

    /**
     * delete the favorite
     */
    public final ResponseWrapper deleteFavorite(String model, String id) throws ServerException, JSONException {

        JSONObject params = new JSONObject();
        params.put("_model", model);
        // The id is passed to buildUrl with the /favorite/{id} template; the body carries only
        // _model.
        String json = client.delete(RestfulUtils.buildUrl("/favorite/{id}", id), params);
        ResponseWrapper responseWrapper = null;

        if (!TextUtils.isEmpty(json)) {
            responseWrapper = gson.fromJson(json, new ActionResponseTypeToken(this).getType());
        }
        return responseWrapper;
    }

    /** increase the model hot number
     */
    public final ResponseWrapper recordClick(String model, String id)throws ServerException,JSONException{

        JSONObject params = new JSONObject();
        params.put("_model", model);
        params.put("id",id);
        // POSTs model and id to /click and parses the reply the same way as addFavorite.
        String json = client.post(RestfulUtils.buildUrl("/click"), params);
        ResponseWrapper responseWrapper = null;

        if (!TextUtils.isEmpty(json)) {
            responseWrapper = gson.fromJson(json, new ActionResponseTypeToken(this).getType());
        }
        return responseWrapper;

    }

    /** ask the server for a call
     *
     * @return raw response
     */
    public final String makeCall(String id,String tel,String name) throws ServerException,JSONException{

        JSONObject params = new JSONObject();
        // The server expects these three fields under the names id2, tel2 and name2.
        params.put("id2", id);
        params.put("tel2",tel);
        params.put("name2",name);
        String json = client.post(RestfulUtils.buildUrl("/call"), params);

        // Returned unparsed, empty or not; the caller decides how to read it.
        return json;
    }

    /** get model tags
     *
     * @param model model name such Buy
     * @param needMy non-empty to get only my tags, else all tags
     */
    public final ResponseListWrapper<Tag> getTags(String model, String needMy) throws ServerException,JSONException{

        JSONObject params = new JSONObject();
        params.put("_model", model);

        // Any non-empty needMy, e.g. "1", selects "my"; null or "" selects "all".
        if(!TextUtils.isEmpty(needMy)){
            params.put("_function","my");
        }else{
            params.put("_function","all");
        }

        String json = client.get(RestfulUtils.buildUrl("/tag"), params);
        ResponseListWrapper<Tag> listWrapper = null;

        if (!TextUtils.isEmpty(json)) {
            listWrapper = gson.fromJson(json, new TagListTypeToken(this).getType());
        }
        return listWrapper;
    }

    public final ResponseListWrapper<Tag> getTagDetail(String id) throws ServerException{

        // The id fills the {id} slot of the /tag path, and null is passed as params so no fields
        // are sent.
        String json = client.delete(RestfulUtils.buildUrl("/tag/{id}"
                ,id), null);
        ResponseListWrapper<Tag> listWrapper = null;

        if (!TextUtils.isEmpty(json)) {
            // Parsed as ResponseListWrapper<Tag> through TagListDetailTypeToken.
            listWrapper = gson.fromJson(json, new TagListDetailTypeToken(this).getType());
        }
        return listWrapper;
    }

    /**
     * upload image to server
     *
     * @param model model
     * @param file  local file object
     */
    public final ObjectWrapper<String> uploadImage(String model, File file, Size size, int cornerRadiusPixels) throws ServerException, JSONException {

        JSONObject params = new JSONObject();
        params.put("_model", model);
        List<UploadFile> list = new ArrayList<>();
        // With a null file the list stays empty, and the request still goes out carrying only
        // _model.
        if (file != null) {
            UploadFile uploadFile = new UploadFile();
            // The MIME type is fixed to image/jpeg and the form field to "file" for every upload.
            uploadFile.setMimeType("image/jpeg");
            uploadFile.setType(1);
            uploadFile.setFile(file);
            uploadFile.setField("file");
            list.add(uploadFile);
        }
        // size and cornerRadiusPixels are handed to the client unchanged.
        String json = client.postWithFiles(RestfulUtils.buildUrl("/uploadFile"), params, list, size, cornerRadiusPixels);
        ObjectWrapper<String> wrapper = null;

        if (!TextUtils.isEmpty(json)) {
            // The reply is parsed as ObjectWrapper<String>.
            wrapper = gson.fromJson(json, new TypeToken<ObjectWrapper<String>>() {}.getType());
        }
        return wrapper;
    }

    /**
     * strip the base url from each image that starts with it, keeping only the path
     */
    public final List<String> removeBaseUrl(List<String> images) {
        // Builds a new list in the same order and leaves the input unchanged. With base B, the
        // entry B + "img/a.jpg" becomes "img/a.jpg", and any other entry is copied as is. A null
        // list or a null entry throws NullPointerException.
        List<String> results = new ArrayList<>();

        for (String image : images) {
            if (image.startsWith(getBaseUrl())) {
                results.add(image.substring(getBaseUrl().length()));
            } else {
                results.add(image);
            }
        }
        return results;
    }

    /** search shops
     */
    public final ResponseWrapper<ShopBean> getShops(String imageUrl, int pageNumber,int pageSize)
            throws ServerException, JSONException {

        JSONObject params = new JSONObject();
        // Same rule as TextUtils.isEmpty: a null or "" imageUrl omits key, while paging is always
        // sent.
        if (imageUrl != null && !imageUrl.equals("")) {
            params.put("key", imageUrl);
        }
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        String json = client.get(RestfulUtils.buildUrl("/shop"), params);
        ResponseWrapper<ShopBean> responseWrapper = null;

        try {
            if (!TextUtils.isEmpty(json)) {
                responseWrapper = gson.fromJson(json, new TypeToken<ResponseWrapper<ShopBean>>() {}.getType());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Same mapping as searchProducts: a parse failure becomes ServerException(2562).
            throw new ServerException(2562);
        }
        return responseWrapper;
    }
}
