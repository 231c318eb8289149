/*
 * Response type that exposes the base message under the name getRstMsg.
 */
package m.ssgdfm.com.data;

public final class AgreeAppPushResponse extends SsgDfsResponse {
    public final String getRstMsg() {
        return getMessage();
    }
}
