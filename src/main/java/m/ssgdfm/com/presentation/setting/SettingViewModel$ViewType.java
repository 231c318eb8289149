package m.ssgdfm.com.presentation.setting;

/**
 * Row kinds for the settings list. The declaration order fixes each constant's ordinal(), so
 * inserting or moving an entry changes the ordinals of the entries after it.
 */
public enum SettingViewModel$ViewType {
        /**
         * 안내문 텍스트
         */
        SETTING_COMMON_TITLE_LABEL,

        /**
         * 로그인 방식
         */
        SETTING_LOGIN_TYPE,

        /**
         * 언어
         */
        SETTING_LANGUAGE_TYPE,

        /**
         * 디바이더
         */
        SETTING_DIVIDER,

        /**
         * 간격
         */
        SETTING_GAP,

        /**
         * 여백
         */
        MARGIN_VIEW_TYPE,

        /**
         * 로그인 상태 유지
         */
        SETTING_LOGIN_STATUS_RETAIN_TYPE,

        /**
         * 생체인식
         */
        SETTING_BIOMETRIC_TYPE,

        /**
         * 패턴
         */
        SETTING_PATTERN_TYPE,

        /**
         * pin code
         */
        SETTING_PIN_TYPE,

        /**
         * 푸시
         */
        SETTING_PUSH_TYPE,

        /**
         * 카메라
         */
        SETTING_CAMERA_TYPE,

        /**
         * 오디오
         */
        SETTING_AUDIO_TYPE,

        /**
         * 신체활동
         */
        SETTING_ACTIVITY_RECOGNITION_TYPE,

        /**
         * 위치
         */
        SETTING_LOCATION_TYPE,

        /**
         * 앱 버전 정보
         */
        SETTING_VERSION_TYPE,

        /**
         * 블루투스
         */
        SETTING_BLUETOOTH_TYPE,

        /**
         * 푸시 타이머
         */
        SETTING_PUSH_TIMER_TYPE,

        /**
         * 푸시 설정
         */
        SETTING_PUSH_CONFIG_TYPE,

        /**
         * 푸시 옵션
         */
        SETTING_PUSH_OPTION_TYPE
    }
