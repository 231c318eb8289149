package m.ssgdfm.com.web;

/**
 * Request codes of the page's file chooser: the chooser (or camera) result, and the old-style chooser.
 */
public enum FileChooseMgr$ReqCode {
    FILE_CHOOSER(1010),
    FILE_CHOOSER_LEGACY(1011);

    public final int requestCode;

    FileChooseMgr$ReqCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
