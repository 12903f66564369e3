/*
 * Holds public objectId, int badge and _model fields, with no behavior.
 */
package com.bramerix.service.pojo;

public class MessageCommand {

    public String objectId;
    public int badge;
    public String _model;

}
