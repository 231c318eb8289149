/*
 * Banner data read from JSON by Gson, extending LinkTypeBase with image, link and extra URLs, a
 * type and bNo. Every field except type is fixed in the constructor, and the getters return the
 * values as stored.
 */
package m.ssgdfm.com.data.intro;

import m.ssgdfm.com.data.LinkTypeBase;

import com.google.gson.annotations.SerializedName;

public final class FloatingBanner extends LinkTypeBase {
    @SerializedName("addUrl")
    private final String addUrl;
    /**
     * This field has no SerializedName, so Gson uses the field name bNo as the JSON key.
     */
    private final String bNo;
    @SerializedName("imgUrl")
    private final String imgUrl;
    @SerializedName("linkUrl")
    private final String linkUrl;
    @SerializedName("type")
    private String type;

    public FloatingBanner(String imgUrl, String linkUrl, String type, String addUrl, String bNo) {
        this.imgUrl = imgUrl;
        this.linkUrl = linkUrl;
        this.type = type;
        this.addUrl = addUrl;
        this.bNo = bNo;
    }

    public final String getAddUrl() {
        return this.addUrl;
    }

    public final String getBNo() {
        return this.bNo;
    }

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final String getLinkUrl() {
        return this.linkUrl;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
