/* Stand-in for the Branch SDK's error, under the name the app's code calls: a() its code, b() its message. */
package io.branch.referral;

public class c_2 {

    private final String message;
    private final int code;

    public c_2(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
