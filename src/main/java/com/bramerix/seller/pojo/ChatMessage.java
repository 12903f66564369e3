/*
 * One chat entry. It holds the other party's and this user's id, avatar and name, the typed
 * message body, and an int type set to one of the TYPE_ constants.
 */
package com.bramerix.seller.pojo;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class ChatMessage {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_LINK = 3;

    public String id;
    public String otherId;
    public String otherAvatar;
    public String otherName;
    public String myId;
    public String myAvatar;
    public String myName;
    public int type;
    public AVIMTypedMessage messageBody;
    public String preViewFile;
    /**
     * Starts at 0 for each new message.
     */
    public int state = 0;
}
