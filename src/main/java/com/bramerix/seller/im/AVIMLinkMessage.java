package com.bramerix.seller.im;

import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.Map;

/**
 * The app's own IM message type: a link to a demand or a product. Its attributes carry the
 * sender (userId, userName, userAvatar, userType, userLevel) and the link (imgUrl, title, content,
 * type Buy/Cloth/Flower, id).
 */
@AVIMMessageType(type = AVIMMessageTypeHelper.TYPE_LINK)
public class AVIMLinkMessage extends AVIMTypedMessage {

    @AVIMMessageField(name = "_lcattrs")
    Map<String, Object> attrs;

    public AVIMLinkMessage() {
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
