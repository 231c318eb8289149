package m.ssgdfm.com.presentation.main.data;

/**
 * Screens and actions the app can land on. Renaming or reordering constants changes their name()
 * and ordinal() values, so keep the order stable.
 */
public enum Landing {
    /**
     * 인트로
     */
    INTRO,

    /**
     * 메인
     */
    MAIN,

    /**
     * 패턴 로그인
     */
    PATTERN_LOCK_LOGIN,

    /**
     * 패턴 변경
     */
    PATTERN_LOCK_CHANGE,

    /**
     * 핀번호 로그인
     */
    PINCODE_LOCK_LOGIN,

    /**
     * 핀번호 변경
     */
    PINCODE_LOCK_CHANGE,

    /**
     * 앱 권한 설정 랜딩
     */
    APP_PERMISSION_SETTING,

    /**
     * 음성 인식 랜딩
     */
    VOICE_SEARCH,

    /**
     * 바코드 검색 스캔
     */
    BARCODE_SEARCH,

    /**
     * 기기설정화면 랜딩
     */
    DEVICE_SETTING,

    /**
     * 인 앱 브라우저
     */
    BROWSER_IN_APP,

    /**
     * 아웃링크 - 외부 브라우저 연결
     */
    BROWSER_OUT_LINK,

    /**
     * 개인화설정
     */
    SETTINGS,

    /**
     * 챗봇 화면 연결
     */
    CHATBOT,

    /**
     * 웹이랑 통신 : 주소 네비게이션
     */
    WEB_POST,

    /**
     * 인지 대상 추가
     */
    CINDY_FACE,

    /**
     * 앱 푸시
     */
    APP_NOTIFICATION_SETTING,

    /**
     * 푸시 리스트
     */
    PUSH_LIST
}
