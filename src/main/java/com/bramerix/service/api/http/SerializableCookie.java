/*
 * Makes an HttpCookie serializable so the persistent cookie store can save it and read it back.
 * writeObject writes the cookie's fields one by one, and readObject reads them back in the same
 * order into a new decodedCookie. The wrapped cookie is final and transient, so after
 * deserialization it is null and getCookie returns decodedCookie instead.
 */
package com.bramerix.service.api.http;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

public class SerializableCookie implements Serializable {
    private static final long serialVersionUID;
    private transient HttpCookie decodedCookie;
    private final transient HttpCookie cookie;

    static {
        serialVersionUID = 2757764780555419461L;
    }

    public SerializableCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    /**
     * Prefers decodedCookie, which is set only on instances made by deserialization.
     */
    public HttpCookie getCookie() {
        HttpCookie cookie = this.cookie;
        return this.decodedCookie != null ? this.decodedCookie : cookie;
    }

    /**
     * The write order here and the read order in readObject must stay the same, because the stream
     * holds no field names. Max-age is written as a long and version as an int.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(this.cookie.getName());
        out.writeObject(this.cookie.getValue());
        out.writeObject(this.cookie.getComment());
        out.writeObject(this.cookie.getCommentURL());
        out.writeObject(this.cookie.getDomain());
        out.writeLong(this.cookie.getMaxAge());
        out.writeObject(this.cookie.getPath());
        out.writeObject(this.cookie.getPortlist());
        out.writeInt(this.cookie.getVersion());
        out.writeBoolean(this.cookie.getSecure());
        out.writeBoolean(this.cookie.getDiscard());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        // Name and value have to go to the constructor, and the other fields are applied
        // afterwards through setters.
        this.decodedCookie = new HttpCookie(name, value);
        this.decodedCookie.setComment((String) in.readObject());
        this.decodedCookie.setCommentURL((String) in.readObject());
        this.decodedCookie.setDomain((String) in.readObject());
        this.decodedCookie.setMaxAge(in.readLong());
        this.decodedCookie.setPath((String) in.readObject());
        this.decodedCookie.setPortlist((String) in.readObject());
        this.decodedCookie.setVersion(in.readInt());
        this.decodedCookie.setSecure(in.readBoolean());
        this.decodedCookie.setDiscard(in.readBoolean());
    }
}
