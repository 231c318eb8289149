package app.message;

import android.content.Context;
import android.text.TextUtils;

import app.callback.ApiResponseHandler;
import app.core.TaggedHandler;
import app.prefs.PushUtil;

import org.json.JSONObject;

/**
 * 설정 관리를 위한 클래스
 */
public final class ConfigManager extends BaseManager {

    /**
     * Both fields are reset to empty at the start of every setConfig call.
     */
    public String notiFlag;
    public String mktFlag;

    public ConfigManager(Context context) {
        super(context);
    }

    /**
     * 엔진 설정값 반영 API 호출
     * 
     * @param pushEnabled    알림 수신 여부
     * @param adsEnabled     광고 수신 여부
     * @param configCallback 결과 콜백
     */
    public void setConfig(boolean pushEnabled, boolean adsEnabled, DbCallback configCallback) {
        // Booleans map to "Y" or "N", so the empty-flag defaults in buildConfigJson never apply on
        // this path.
        String pushFlag = "N";
        String adsFlag = "N";
        if (pushEnabled)
            pushFlag = "Y";

        if (adsEnabled)
            adsFlag = "Y";

        this.notiFlag = "";
        this.mktFlag = "";

        ApiResponseHandler internalCallback = new ApiResponseHandler(4, this, configCallback);

        // config 호출
        try {
            JSONObject buildConfigJson = buildConfigJson(pushFlag, adsFlag);
            // The response goes to TaggedHandler with tag 5, which wraps ApiResponseHandler with
            // tag 4. Any exception while building or sending is printed and not passed to
            // configCallback.
            coreManager.request("setConfig.m", buildConfigJson, new TaggedHandler(this, internalCallback, 5, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 엔진 설정값 반영 API 파라미터 생성
     * 
     * @param notiFlag 알림 플래그 (Y/N)
     * @param mktFlag  광고 플래그 (Y/N)
     * @return 설정반영 JSON 객체
     */
    public JSONObject buildConfigJson(String notiFlag, String mktFlag) {
        String loginState;
        // 설정 객체 생성
        try {
            // 파라미터 객체 생성
            JSONObject jSONObject = new JSONObject();

            // An empty flag defaults to "Y" for both notiFlag and mktFlag.
            if (TextUtils.isEmpty(notiFlag))
                notiFlag = "Y";
            jSONObject.put("notiFlag", notiFlag);

            if (TextUtils.isEmpty(mktFlag))
                mktFlag = "Y";
            jSONObject.put("mktFlag", mktFlag);

            // loginState is the stored logined_state value, sent as is. Any failure returns null.
            loginState = PushUtil.getDataValue(context, "logined_state");
            jSONObject.put("loginState", loginState);
            return jSONObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
