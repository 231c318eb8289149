/*
 * Base of API response types: the result code defaults to F and the message to empty, and success
 * means the code equals S exactly.
 */
package m.ssgdfm.com.data;

public abstract class SsgDfsResponse {
    private final String rstCode;
    private final String message;

    public SsgDfsResponse() {
        this.rstCode = "F";
        this.message = "";
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getRstCode() {
        return this.rstCode;
    }

    public final boolean isSuccessFull() {
        return "S".equals(this.rstCode);
    }
}
