// Stand-in for the LeanCloud IM SDK's AVIMTypedMessage, written from the app's callers. The
// content is JSON: "_lctype" (from @AVIMMessageType) and every @AVIMMessageField of the class.
package com.avos.avoscloud.im.v2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMTypedMessage extends AVIMMessage {

    public AVIMTypedMessage() {
    }

    /** The type of the class's @AVIMMessageType, or 0 without one. */
    public int getMessageType() {
        AVIMMessageType type = getClass().getAnnotation(AVIMMessageType.class);
        return type == null ? 0 : type.type();
    }

    @Override
    public String getContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("_lctype", getMessageType());
            for (Field field : messageFields()) {
                Object value = field.get(this);
                if (value != null && !json.has(name(field))) {
                    json.put(name(field), JSONObject.wrap(value));
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** Sets the message fields from received JSON content. */
    void readContent(JSONObject json) throws IllegalAccessException {
        for (Field field : messageFields()) {
            if (json.has(name(field))) {
                Object value = convert(plain(json.opt(name(field))), field.getType());
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(this, value);
                }
            }
        }
    }

    private List<Field> messageFields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = getClass(); c != AVIMMessage.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(AVIMMessageField.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String name(Field field) {
        return field.getAnnotation(AVIMMessageField.class).name();
    }

    /** JSON objects and arrays become maps and lists, JSON null becomes null. */
    private static Object plain(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.opt(i)));
            }
            return list;
        }
        return value;
    }

    /** The message fields are strings and maps. */
    private static Object convert(Object value, Class<?> type) {
        if (value != null && type == String.class) {
            return String.valueOf(value);
        }
        return type.isInstance(value) ? value : null;
    }
}
