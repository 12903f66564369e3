/*
 * Checked exception that carries an integer state; getMessage maps the four state constants to
 * short labels and always appends the raw state after them.
 */
package com.bramerix.service.api.http.exception;

public class ServerException extends Exception {

    public static final int PERMISSION_DENY = 2561;

    public static final int DATA_ILLEGAL = 2562;

    public static final int CONNECT_OUT_OF_TIME = 2563;

    public static final int CONNECT_FAILURE = 2564;

    public int state;

    public ServerException(int state) {
        // Built with no message or cause of its own, so all the text comes from getMessage.
        super();

        this.state = state;
    }

    @Override
    public String getMessage() {
        // States other than the four constants keep this text, e.g. state 7 gives "no message
        // state:7".
        String msg = "no message";

        switch (this.state) {
            case PERMISSION_DENY:
                msg = "permission_deny";
                break;

            case DATA_ILLEGAL:
                msg = "data_illegal";
                break;

            case CONNECT_OUT_OF_TIME:
                msg = "connect_out_of_time";
                break;

            case CONNECT_FAILURE:
                msg = "connect_failure";
                break;

            default:
                break;
        }

        return msg + " state:" + this.state;
    }
}
