package backend;

/**
 * Part of the back-end stand-in (see Backend): a refused call, answered with the envelope's code and message.
 * An HTTP status other than 200 goes out as the response status too (409: the session is not valid).
 */
public class Fail extends Exception {

    public final int code;
    public final int httpStatus;

    public Fail(int code, String msg) {
        this(code, msg, 200);
    }

    public Fail(int code, String msg, int httpStatus) {
        super(msg);
        this.code = code;
        this.httpStatus = httpStatus;
    }

    /** The call needs a signed-in user and has no valid X-Access-Token. */
    static Fail session() {
        return new Fail(409, "登录信息已过期,请重新登录", 409);
    }

    static Fail bad(String msg) {
        return new Fail(400, msg);
    }
}
