package app.log;

/** One API log row of the push SDK (TBL_LOGS with LOG_TYPE_FLAG "A"). */
public final class ApiLogRecord {
    public final int kind;
    public String date;
    public String time;
    public String type;
    public String path;
    public String params;
    public String response;
    public String errorMessage;

    public ApiLogRecord(int kind) {
        this.kind = kind;
    }
}
