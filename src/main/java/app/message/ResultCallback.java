package app.message;

import com.google.android.gms.internal.measurement.m1;

import java.util.ArrayList;

/**
 * 결과 콜백 인터페이스
 */
public interface ResultCallback {
    /**
     * 결과 처리
     * 
     * @param db        데이터베이스
     * @param resultMsg 결과 목록
     */
    void onResult(m1 db, ArrayList resultMsg);
}
