/*
 * Turns a typed IM message into an int code that MessageHandlerManager switches on for
 * notification text.
 */
package com.bramerix.seller.im;

import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class AVIMMessageTypeHelper {
    /**
     * The six reserved SDK types map to -1 through -6 and the link type maps to 1; getMessageType
     * returns 0 for anything else.
     */
    public static final int TYPE_TEXT = -1;
    public static final int TYPE_IMAGE = -2;
    public static final int TYPE_AUDIO = -3;
    public static final int TYPE_VIDEO = -4;
    public static final int TYPE_LOCATION = -5;
    public static final int TYPE_FILE = -6;
    public static final int TYPE_LINK = 1;

    public static int getMessageType(AVIMTypedMessage message) {
        int type;
        // Link messages are matched by class before the reserved-type lookup, so they get
        // TYPE_LINK whatever numeric type they carry.
        if (message instanceof AVIMLinkMessage) {
            type = TYPE_LINK;
        } else {
            // The numeric type is turned into the SDK enum; a value matching none of the six
            // compared types ends in 0.
            AVIMReservedMessageType reservedMessageType = AVIMReservedMessageType.getAVIMReservedMessageType(message.getMessageType());
            if (reservedMessageType == AVIMReservedMessageType.TextMessageType) {
                type = TYPE_TEXT;
            } else if (reservedMessageType == AVIMReservedMessageType.ImageMessageType) {
                type = TYPE_IMAGE;
            } else if (reservedMessageType == AVIMReservedMessageType.AudioMessageType) {
                type = TYPE_AUDIO;
            } else if (reservedMessageType == AVIMReservedMessageType.VideoMessageType) {
                type = TYPE_VIDEO;
            } else if (reservedMessageType == AVIMReservedMessageType.LocationMessageType) {
                type = TYPE_LOCATION;
            } else if (reservedMessageType == AVIMReservedMessageType.FileMessageType) {
                type = TYPE_FILE;
            } else {
                type = 0; // unhandled type
            }
        }
        return type;
    }
}
