package kr.co.cyviro.insight;

import util.StringUtils;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kr.co.cyviro.insight.lib.util.BSMap;
import kr.co.cyviro.insight.lib.util.SessionForWise;

import org.json.JSONObject;

public class WebTracker {

    /**
     * 화면을 추가합니다.
     * 
     * @param pagePath
     * @return BSMap
     */
    public BSMap startPage(String pagePath) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance().startPage(pagePath);
    }
    
    /**
     * init과 initStart 사용 시, 수집 시작을 위해 호출합니다.
     */
    public void initEnd() {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        BSTracker.getInstance().initEnd();
    }
    
    /**
     * PushSet 설정합니다.
     * 
     * @param accessId
     * @param accessKey
     * @return BSTracker
     */
    public BSTracker initPushSet(String accessId, String accessKey) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        return BSTracker.getInstance().initPushSet(accessId, accessKey);
    }
    
    /**
     * init과 initStart 사용 시, 수집 시작을 위해 initEnd() 함수를 호출하여야 합니다.
     * 
     * @param context
     * @return BSTracker
     */
    public BSTracker initStart(Context context) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        CyviRoCore.getPrintLogMetaValue(context);
        return BSTracker.getInstance().initStart(context);
    }
    
    /**
     * 초기화를 시작하고 종료까지 한 번에 수행합니다.<br>
     * context가 없으면 이후 호출이 모두 무시되도록 설정합니다.
     * 
     * @param context
     * @return BSTracker
     */
    public BSTracker init(Context context) {
        try {
            if (context != null && context.getApplicationContext() != null) {
                CyviRoCore.getPrintLogMetaValue(context);
                BSTracker tracker = CyviRoCore.initStart(context);
                tracker.initEnd();
                return tracker;
            }
            CyviRoCore.FLAG_CONTEXT_STATUS = true;
            if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO_CONTEXT",
                        "CyviRoCore.FLAG_CONTEXT_STATUS : " + CyviRoCore.FLAG_CONTEXT_STATUS);
            }
            return null;
        } catch (Exception e) {
            Log.i("DEBUG_CYVIRO_CONTEXT", "web tracker init error !!", e);
            return null;
        }
    }
    
    /**
     * 화면데이터를 변경합니다.
     * 
     * @param dataKey
     * @param dataValue
     * @return BSMap
     */
    public BSMap putPageData(String dataKey, String dataValue) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance().getCurrentPageMap().putPageData(dataKey, dataValue);
    }
    
    /**
     * 화면데이터를 변경합니다.
     * 
     * @param accessId 발급받은 accessId를 입력
     * @param dataKey
     * @param dataValue
     * @return BSMap
     */
    public BSMap putPageDataById(String accessId, String dataKey, String dataValue) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance()
                .getCurrentPageMapById(accessId).putPageData(dataKey, dataValue);
    }
    
    /**
     * 전환 데이터를 설정합니다.
     * 
     * @param dataKey
     * @param dataValue
     * @return BSMap
     */
    public BSMap putGoalData(String dataKey, String dataValue) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance().getCurrentPageMap().putGoalData(dataKey, dataValue);
    }
    
    /**
     * 전환 데이터를 배열로 설정합니다.
     * 
     * @param dataKey
     * @param dataValues
     * @return BSMap
     */
    public BSMap putGoalDataArray(String dataKey, String[] dataValues) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance().getCurrentPageMap().putGoalDataArray(dataKey, dataValues);
    }
    
    /**
     * 전환 데이터를 배열로 설정합니다.
     * 
     * @param accessId 발급받은 accessId를 입력
     * @param dataKey
     * @param dataValues
     * @return BSMap
     */
    public BSMap putGoalDataArrayById(String accessId, String dataKey, String[] dataValues) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance()
                .getCurrentPageMapById(accessId).putGoalDataArray(dataKey, dataValues);
    }
    
    /**
     * 전환 데이터를 설정합니다.
     * 
     * @param accessId 발급받은 accessId를 입력
     * @param dataKey
     * @param dataValue
     * @return BSMap
     */
    public BSMap putGoalDataById(String accessId, String dataKey, String dataValue) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance()
                .getCurrentPageMapById(accessId).putGoalData(dataKey, dataValue);
    }
    
    /**
     * 매출 데이터를 설정합니다.
     * 
     * @param dataKey
     * @param dataValue
     * @return BSMap
     */
    public BSMap putRevenueData(String dataKey, String dataValue) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance().getCurrentPageMap().putRevenueData(dataKey, dataValue);
    }
    
    /**
     * 매출 데이터를 배열로 설정합니다.
     * 
     * @param dataKey
     * @param dataValues
     * @return BSMap
     */
    public BSMap putRevenueDataArray(String dataKey, String[] dataValues) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance().getCurrentPageMap().putRevenueDataArray(dataKey, dataValues);
    }
    
    /**
     * 매출 데이터를 배열로 설정합니다.
     * 
     * @param accessId 발급받은 accessId를 입력
     * @param dataKey
     * @param dataValues
     * @return BSMap
     */
    public BSMap putRevenueDataArrayById(String accessId, String dataKey, String[] dataValues) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance()
                .getCurrentPageMapById(accessId).putRevenueDataArray(dataKey, dataValues);
    }
    
    /**
     * 매출 데이터를 설정합니다.
     * 
     * @param accessId 발급받은 accessId를 입력
     * @param dataKey
     * @param dataValue
     * @return BSMap
     */
    public BSMap putRevenueDataById(String accessId, String dataKey, String dataValue) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance()
                .getCurrentPageMapById(accessId).putRevenueData(dataKey, dataValue);
    }
    
    /**
     * 세션데이터를 추가합니다.
     * 
     * @param dataKey
     * @param dataValue
     */
    public void putSessionData(String dataKey, String dataValue) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        BSTracker.getInstance().putSessionData(dataKey, dataValue);
        BSTracker.getInstance().updateDocument();
    }
    
    /**
     * 초기화 데이터를 추가합니다.
     * 
     * @param dataKey
     * @param dataValue
     */
    public void putInitData(String dataKey, String dataValue) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        BSTracker.getInstance().putInitData(dataKey, dataValue);
    }
    
    /**
     * 세션 유입경로를 설정합니다.
     * 
     * @param referrer
     * @return BSMap
     */
    public BSMap putSessionReferrer(String referrer) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance().getCurrentPageMap().putSessionReferrer(referrer);
    }
    
    /**
     * 세션 유지 시간을 연장합니다.
     * 
     * @param seconds
     */
    public void extensionOfSessionTime(long seconds) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        BSTracker.getInstance().extensionOfSessionTime(seconds);
    }
    
    /**
     * 화면 종료를 발생시킵니다.
     * 
     * @param pagePath
     */
    public void endPage(String pagePath) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
                
        BSTracker.getInstance().endPage(pagePath);
    }
    
    /**
     * 화면을 종료한 뒤 같은 경로로 다시 시작합니다.
     * 
     * @param pagePath
     * @return BSMap
     */
    public BSMap endStartPage(String pagePath) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        BSTracker.getInstance().endPage(pagePath);
        return BSTracker.getInstance().startPage(pagePath);
    }
    
    /**
     * 주어진 키에 해당하는 매출 데이터가 존재하는지 확인합니다.
     * 
     * @param key dataKey
     * @return boolean
     */
    public boolean containsRevenueData(String key) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return false;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return false;
        }
        
        return BSTracker.getInstance().getCurrentPageMap().containsRevenueData(key);
    }
    
    /**
     * 주어진 키에 해당하는 매출 데이터가 존재하는지 확인합니다.
     * 
     * @param accessId 발급받은 accessId
     * @param key dataKey
     * @return boolean
     */
    public boolean containsRevenueDataById(String accessId, String key) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return false;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return false;
        }
        
        return BSTracker.getInstance().getCurrentPageMapById(accessId).containsRevenueData(key);
    }
    
    /**
     * 주어진 키에 해당하는 전환데이터가 존재하는지 확인합니다.
     * 
     * @param key dataKey
     * @return boolean
     */
    public boolean containsGoalData(String key) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return false;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return false;
        }
        
        return BSTracker.getInstance().getCurrentPageMap().containsGoalData(key);
    }
    
    /**
     * 주어진 키에 해당하는 전환데이터가 존재하는지 확인합니다.
     * 
     * @param accessId 발급받은 accessId
     * @param key dataKey
     * @return boolean
     */
    public boolean containsGoalDataById(String accessId, String key) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return false;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return false;
        }
        
        return BSTracker.getInstance().getCurrentPageMapById(accessId).containsGoalData(key);
    }
    
    /**
     * 주어진 키에 해당하는 화면데이터가 존재하는지 확인합니다.
     * 
     * @param key dataKey
     * @return boolean
     */
    public boolean containsPageData(String key) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return false;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return false;
        }
        
        return BSTracker.getInstance().getCurrentPageMap().containsPageData(key);
    }
    
    /**
     * 주어진 키에 해당하는 화면데이터가 존재하는지 확인합니다.
     * 
     * @param accessId 발급받은 accessId
     * @param key dataKey
     * @return boolean
     */
    public boolean containsPageDataById(String accessId, String key) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return false;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return false;
        }
        
        return BSTracker.getInstance().getCurrentPageMapById(accessId).containsPageData(key);
    }
    
    /**
     * 키값에 해당하는 화면데이터를 반환합니다.
     * 
     * @param key dataKey
     * @return 화면데이터값
     */
    public Object getPageData(String key) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance().getCurrentPageMap().getPageData(key);
    }
    
    /**
     * 키값에 해당하는 화면데이터를 반환합니다.
     * 
     * @param accessId 발급받은 accessId를 입력
     * @param key dataKey
     * @return 화면데이터값
     */
    public Object getPageDataById(String accessId, String key) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance().getCurrentPageMapById(accessId).getPageData(key);
    }
    
    /**
     * 키 값에 해당하는 화면데이터를 반환합니다.(String 값에 대한 캐스팅 편의를 제공)
     * 
     * @param key dataKey
     * @return 화면데이터값
     */
    public String getPageDataString(String key) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance().getCurrentPageMap().getPageDataString(key);
    }
    
    /**
     * 키 값에 해당하는 화면데이터를 반환합니다.(String 값에 대한 캐스팅 편의를 제공)
     * 
     * @param accessId 발급받은 accessId를 입력
     * @param key dataKey
     * @return 화면데이터값
     */
    public String getPageDataStringById(String accessId, String key) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return null;
        }
        
        return BSTracker.getInstance().getCurrentPageMapById(accessId)
                .getPageDataString(key);
    }
    
    /**
     * 세션에 저장된 사용자 나이를 반환합니다.
     * 
     * @return 나이
     */
    public String getAge() {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        return BSTracker.getInstance().getSessionStringData("age");
    }
    
    /**
     * 세션에 저장된 사용자 성별을 반환합니다.
     * 
     * @return 성별
     */
    public String getGender() {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        return BSTracker.getInstance().getSessionStringData("sex");
    }
    
    /**
     * 세션에 저장된 회원식별자를 반환합니다.
     * 
     * @return 회원식별자값
     */
    public String getMember() {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return null;
        
        return BSTracker.getInstance().getSessionStringData("mbr");
    }
    
    /**
     * PushReceived 데이터를 수집합니다.
     * 
     * @param isReceived 수신여부
     */
    public void setAcceptPushReceived(boolean isReceived) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (isReceived) {
            CyviRoCore.putGoalData("g30", 1);
        }
    }
    
    /**
     * PushReceived 데이터를 수집합니다.
     * 
     * @param accessId 발급받은 accessId를 입력
     * @param isReceived 수신여부
     */
    public void setAcceptPushReceivedById(String accessId, boolean isReceived) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (isReceived) {
            CyviRoCore.putGoalDataById(accessId, "g30", 1);
        }
    }
    
    /**
     * 화면의 이동 경로를 전달합니다. 
     * 
     * 서비스 특성상 내부 히스토리 관리로직에 의해 화면을 이동하는 경우 사용됩니다.
     * 
     * @param beforePage
     */
    public static void setBeforePage(String beforePage) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setBeforePage(request)  " + beforePage);
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setBeforePage(current)  " + BSTracker.getInstance().getCurrentPageMap().getPageDataMap());
        }
        
        CyviRoCore.putPageData("beforePage", beforePage);
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setBeforePage(updated)  " + BSTracker.getInstance().getCurrentPageMap().getPageDataMap());
        }
    }
    
    /**
     * 전환 화면에 이전 화면 정보를 추가합니다.<br>
     * * 전환 화면에서 사용<br>
     * 원하는 정보를 입력폼 이전으로 설정하여 전환 확인 조건에 활용할 수 있습니다.
     * 
     * @param beforePage 이전페이지 정보
     */
    public static void setGoalBeforePage(String beforePage) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setGoalBeforePage(request)  " + beforePage);
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setGoalBeforePage(current)  "
                    + BSTracker.getInstance().getCurrentPageMap().getGoalMap());
        }
        
        CyviRoCore.putGoalData("beforePage", beforePage);
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setGoalBeforePage(updated)  "
                    + BSTracker.getInstance().getCurrentPageMap().getGoalMap());
        }
    }
    
    /**
     * 결제 수단과 구분값 조합에 따라 전환(g11~g20)을 기록합니다.
     * 
     * @param paymentMethod 결제 수단 (HP, SA, DP, CD, NC, NP)
     * @param isCancel 구분값 ("" 또는 "TP")
     */
    public void setPaymentTypeForOllehTv(String paymentMethod, String isCancel) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        if (paymentMethod == null) {
            paymentMethod = "";
        }
        
        if (isCancel == null) {
            isCancel = "";
        }
        
        try {
            if (paymentMethod.equals("HP") && isCancel.equals("")) {
                CyviRoCore.setGoal("g11", 1.0);
            } else if (paymentMethod.equals("SA") && isCancel.equals("")) {
                CyviRoCore.setGoal("g12", 1.0);
            } else if (paymentMethod.equals("DP") && isCancel.equals("")) {
                CyviRoCore.setGoal("g13", 1.0);
            } else if (paymentMethod.equals("CD") && isCancel.equals("")) {
                CyviRoCore.setGoal("g14", 1.0);
            } else if (paymentMethod.equals("NC") && isCancel.equals("")) {
                CyviRoCore.setGoal("g15", 1.0);
            } else if (paymentMethod.equals("NP") && isCancel.equals("TP")) {
                CyviRoCore.setGoal("g16", 1.0);
            } else if (paymentMethod.equals("HP") && isCancel.equals("TP")) {
                CyviRoCore.setGoal("g17", 1.0);
            } else if (paymentMethod.equals("SA") && isCancel.equals("TP")) {
                CyviRoCore.setGoal("g18", 1.0);
            } else if (paymentMethod.equals("DP") && isCancel.equals("TP")) {
                CyviRoCore.setGoal("g19", 1.0);
            } else if (paymentMethod.equals("CD") && isCancel.equals("TP")) {
                CyviRoCore.setGoal("g20", 1.0);
            }
            
        } catch (Exception e) {
            
        }
    }
    
    /**
     * 추가적으로 기록을 요하는 콘텐츠 화면에 대해서 사용합니다.
     * 
     * @param identity 콘텐츠 식별코드 : ex) NEWS-1000020
     */
    public void setPageIdentity(String identity) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setPageIdentity  " + identity);
        }
        
        CyviRoCore.putPageData("pi", identity);
    }
    
    /**
     * 추가적으로 기록을 요하는 콘텐츠 화면에 대해서 사용합니다.
     * 
     * @param accessId 발급받은 accessId를 입력
     * @param identity 콘텐츠 식별코드 : ex) NEWS-1000020
     */
    public void setPageIdentityById(String accessId, String identity) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putPageDataById(accessId, "pi", identity);
    }
    
    /**
     * 전환 데이터에 콘텐츠 식별코드를 설정합니다.
     * 
     * @param identity 콘텐츠 식별코드
     */
    public void setGoalPageIdentity(String identity) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setGoalPageIdentity  " + identity);
        }
        
        CyviRoCore.putGoalData("pi", identity);
    }
    
    /**
     * 전환 데이터에 콘텐츠 식별코드를 설정합니다.
     * 
     * @param accessId 발급받은 accessId를 입력
     * @param identity 콘텐츠 식별코드
     */
    public void setGoalPageIdentityById(String accessId, String identity) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putGoalDataById(accessId, "pi", identity);
    }
    
    /**
     * 전환콘텐츠(멤버십 가입, 예약, 매출)에 대한 내용입니다.
     * 
     * @param description 전환 콘텐츠 값
     */
    public static void setGoalContents(String description) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        CyviRoCore.putGoalData("cp", description);
    }
    
    /**
     * 전환콘텐츠(멤버십 가입, 예약, 매출)에 대한 내용입니다.
     * 
     * @param accessId 발급받은 accessId를 입력
     * @param description 전환 콘텐츠 값
     */
    public static void setGoalContentsById(String accessId, String description) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putGoalDataById(accessId, "cp", description);
    }
    
    /**
     * 배열 형태로 전달되어야 하는 경우 사용합니다.
     * 
     * @param description 전환 콘텐츠 배열 값
     */
    public static void setGoalContentsArray(String[] description) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;

        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }                        

        CyviRoCore.putGoalDataArray("cp", description);
    }
    
    /**
     * 배열 형태로 전달되어야 하는 경우 사용합니다.
     * 
     * @param accessId 발급받은 accessId를 입력
     * @param description 전환 콘텐츠 배열 값
     */
    public static void setGoalContentsArrayById(String accessId, String[] description) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putGoalDataArrayById(accessId, "cp", description);
    }
    
    /**
     * 검색 화면 전용 검색 키워드 데이터 입니다.
     * 
     * @param keyword 검색 키워드
     */
    public void setSearchKeyword(String keyword) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        CyviRoCore.putPageData("ikwd", keyword);
    }
    
    /**
     * 검색 화면 전용 검색 키워드 데이터 입니다.
     * 
     * @param accessId 발급받은 accessId를 입력
     * @param keyword 검색 키워드
     */
    public void setSearchKeywordById(String accessId, String keyword) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        CyviRoCore.putPageDataById(accessId, "ikwd", keyword);
    }
    
    /**
     * 검색 화면 전용 검색 결과 수치 데이터 입니다.
     * 
     * @param result 검색 결과 수치
     */
    public void setSearchKeywordResult(int result) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putPageData("ikwdRs", result);
    }
    
    /**
     * 검색 화면 전용 검색 결과 수치 데이터 입니다.
     * 
     * @param accessId 발급받은 accessId를 입력
     * @param result 검색 결과 수치
     */
    public void setSearchKeywordResultById(String accessId, int result) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putPageDataById(accessId, "ikwdRs", result);
    }
    
    /**
     * 검색 화면 전용 검색 키워드 카테고리 입니다.
     * 
     * @param category 검색 키워드 카테고리
     */
    public void setSearchKeywordCategory(String category) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        CyviRoCore.putPageData("ikwdGrp", category);
    }
    
    /**
     * 검색 화면 전용 검색 키워드 카테고리 입니다.
     * 
     * @param accessId 발급받은 accessId
     * @param category 검색 키워드 카테고리
     */
    public void setSearchKeywordCategoryById(String accessId, String category) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        CyviRoCore.putPageDataById(accessId, "ikwdGrp", category);
    }
    
    /**
     * 이벤트(캠페인)를 수집합니다.
     * 
     * @param eventAction 캠페인 action 값
     */
    public void setInternalEvent(String eventAction) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        CyviRoCore.setInternalEventWithTime(eventAction, 0);
    }
    
    /**
     * 이벤트(캠페인) 데이터를 시간값과 함께 전달합니다.
     * 
     * @param eventAction 캠페인 action 값
     * @param time 시간값
     */
    public void setInternalEventWithTime(String eventAction, int time) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setInnerEvent  " + eventAction);
        }
        
        BSTracker.getInstance().setInternalEvent(eventAction, time);
    }
    
    /**
     * 콘텐츠 화면에 대해서 사용합니다.<br>
     * 콘텐츠 화면일 때, 콘텐츠 설명값을 전달합니다.(상품명/상품의 해시태그 값/기사제목/작품명/카테고리명 등, 명칭을 넘겨주는 컨텐츠 전용 명칭값입니다.)
     * 
     * @param description 콘텐츠 명칭 값
     */
    public void setContents(String description) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;

        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }                        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setContents  " + description);
        }
        CyviRoCore.putPageData("cp", description);
    }
    
    /**
     * 콘텐츠 화면에 대해서 사용합니다.<br>
     * 콘텐츠 화면일 때, 콘텐츠 설명값을 전달합니다.(상품명/상품의 해시태그 값/기사제목/작품명/카테고리명 등, 명칭을 넘겨주는 컨텐츠 전용 명칭값입니다.)
     * 
     * @param accessId 발급받은 accessId
     * @param description 콘텐츠 명칭 값
     */
    public void setContentsById(String accessId, String description) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putPageDataById(accessId, "cp", description);
    }
    
    /**
     * 화면데이터에 사용자 정의 값을 설정합니다.
     * 
     * @param key Key 값
     * @param value 값
     */
    public void setCustomMvtTag(String key, String value) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putPageData(key, value);
    }
    
    /**
     * 화면데이터에 사용자 정의 값을 설정합니다.
     * 
     * @param accessId 발급받은 accessId
     * @param key Key 값
     * @param value 값
     */
    public void setCustomMvtTagById(String accessId, String key, String value) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putPageDataById(accessId, key, value);
    }
    
    /**
     * 상품 상세 화면에 대해서 사용합니다.<br>
     * 상품명이 없거나 "undefined"인 경우 빈 값으로 전달합니다.
     * 
     * @param product 상품값
     * @param productName 상품명
     */
    public void setProduct(String product, String productName) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;

        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath() + " setProduct  "
                    + product + "/" + productName);
        }
        
        if (productName == null) {
            productName = "";
        }
        if (productName.equalsIgnoreCase("undefined")) {
            productName = "";
        }
        
        CyviRoCore.putPageData("pnc", product);
        CyviRoCore.putPageData("pncNm", productName);
    }
    
    /**
     * 상품 상세 화면에 대해서 사용합니다.<br>
     * 상품명이 없거나 "undefined"인 경우 빈 값으로 전달합니다.
     * 
     * @param accessId 발급받은 accessId
     * @param product 상품값
     * @param productName 상품명
     */
    public void setProductById(String accessId, String product, String productName) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (productName == null) {
            productName = "";
        }
        if (productName.equalsIgnoreCase("undefined")) {
            productName = "";
        }
        
        CyviRoCore.putPageDataById(accessId, "pnc", product);
        CyviRoCore.putPageDataById(accessId, "pncNm", productName);
    }
    
    /**
     * 상품 카테고리 화면인 경우 사용합니다.
     * 
     * @param category 상품 소분류 | Product Category
     * @param categoryName 상품 소분류 명 | Product Category Nm
     */
    public void setProductCategory(String category, String categoryName) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setProductCategory  " + category + "/" + categoryName);
        }
        if (categoryName == null) {
            categoryName = "";
        }
        if (categoryName.equalsIgnoreCase("undefined")) {
            categoryName = "";
        }
        
        CyviRoCore.putPageData("png", category);
        CyviRoCore.putPageData("pngNm", categoryName);
    }
    
    /**
     * 상품 카테고리 화면인 경우 사용합니다.
     * 
     * @param accessId 발급받은 accessId
     * @param category 상품 소분류 | Product Category
     * @param categoryName 상품 소분류 명 | Product Category Nm
     */
    public void setProductCategoryById(String accessId, String category, String categoryName) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (categoryName == null) {
            categoryName = "";
        }
        if (categoryName.equalsIgnoreCase("undefined")) {
            categoryName = "";
        }
        
        CyviRoCore.putPageDataById(accessId, "png", category);
        CyviRoCore.putPageDataById(accessId, "pngNm", categoryName);
    }
    
    /**
     * setProduct 함수를 통해 전달된 값에 대한 상품 분류값을 설정합니다.
     * 
     *         * 주의 : setProductType 함수는 setProduct 함수가 먼저 호출되어 있어야 합니다.
     * 
     * @param productType 상품분류값
     */
    public void setProductType(String productType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsPageData("pnc")) {
            CyviRoCore.putPageData("pncSubTp", productType);
        }
    }
    
    /**
     * setProduct 함수를 통해 전달된 값에 대한 두번째 상품 분류값을 설정합니다.
     * 
     * @param productType 상품분류값
     */
    public void setProductType2(String productType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsPageData("pnc")) {
            CyviRoCore.putPageData("pncSubTp2", productType);
        }
    }
    
    /**
     * setProduct 함수를 통해 전달된 값에 대한 세번째 상품 분류값을 설정합니다.
     * 
     * @param productType 상품분류값
     */
    public void setProductType3(String productType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsPageData("pnc")) {
            CyviRoCore.putPageData("pncSubTp3", productType);
        }
    }
    
    /**
     * setProduct 함수를 통해 전달된 값에 대한 네번째 상품 분류값을 설정합니다.
     * 
     * @param productType 상품분류값
     */
    public void setProductType4(String productType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsPageData("pnc")) {
            CyviRoCore.putPageData("pncSubTp4", productType);
        }
    }
    
    /**
     * setProduct 함수를 통해 전달된 값에 대한 다섯번째 상품 분류값을 설정합니다.
     * 
     * @param productType 상품분류값
     */
    public void setProductType5(String productType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsPageData("pnc")) {
            CyviRoCore.putPageData("pncSubTp5", productType);
        }
    }
    
    /**
     * setProductById 함수를 통해 전달된 값에 대한 상품 분류값을 설정합니다.
     * 
     *         * 주의 : setProductTypeById 함수는 setProductById 함수가 먼저 호출되어 있어야 합니다.
     * 
     * @param accessId setProductById 함수에서 사용된 accessId
     * @param productType 상품분류값
     */
    public void setProductTypeById(String accessId, String productType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsPageDataById(accessId, "pnc")) {
            CyviRoCore.putPageDataById(accessId, "pncSubTp", productType);
        }
    }
    
    /**
     * 매출수량 데이터입니다.<br>
     * * 매출여부를 판단하는 정보이므로 매출 화면에서 사용<br>
     * ex) setOrderQuantity(1);
     * 
     * @param quantity 상품 수량
     */
    public void setOrderQuantity(int quantity) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "setOrderQuantity : " + quantity);
        }
        
        CyviRoCore.putRevenueData("ea", quantity);
    }
    
    /**
     * 매출수량 데이터입니다.<br>
     * * 매출여부를 판단하는 정보이므로 매출 화면에서 사용
     * 
     * @param accessId 발급받은 accessId
     * @param quantity 상품 수량
     */
    public void setOrderQuantityById(String accessId, int quantity) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putRevenueDataById(accessId, "ea", quantity);
    }
    
    /**
     * 매출수량 데이터입니다.(배열)<br>
     * * 매출여부를 판단하는 정보이므로 매출 화면에서 사용<br>
     * ex) setOrderQuantityArray(new int[] {1, 2})
     * 
     * @param quantity 상품 수량 배열값
     */
    public void setOrderQuantityArray(int[] quantity) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        for (int z = 0; z < quantity.length; z++) {
            if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO", "setOrderQuantityArray : "
                        + quantity[z]);
            }
        }
        CyviRoCore.putRevenueDataArray("ea", quantity);
    }
    
    /**
     * 매출수량 데이터입니다.(배열)<br>
     * * 매출여부를 판단하는 정보이므로 매출 화면에서 사용
     * 
     * @param accessId 발급받은 accessId
     * @param quantity 상품 수량 배열값
     */
    public void setOrderQuantityArrayById(String accessId, int[] quantity) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putRevenueDataArrayById(accessId, "ea", quantity);
    }
    
    /**
     * 매출금액 데이터입니다.<br>
     * * 매출여부를 판단하는 정보이므로 매출 화면에서 사용<br>
     * ex) setOrderAmount(10000)
     * 
     * @param amount 상품금액
     */
    public void setOrderAmount(int amount) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "setOrderAmount : " + amount);
        }
        
        CyviRoCore.putRevenueData("amt", amount);
    }
    
    /**
     * 매출금액 데이터입니다.<br>
     * * 매출여부를 판단하는 정보이므로 매출 화면에서 사용<br>
     * ex) setOrderAmount(10000)
     * 
     * @param accessId 발급받은 accessId
     * @param amount 상품금액
     */
    public void setOrderAmountById(String accessId, int amount) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putRevenueDataById(accessId, "amt", amount);
    }
    
    /**
     * 매출금액 데이터입니다.(배열)<br>
     * * 매출여부를 판단하는 정보이므로 매출 화면에서 사용<br>
     * ex) setOrderAmountArray(new int[] {10000, 50000})
     * 
     * @param amount 상품금액 배열값
     */
    public void setOrderAmountArray(int[] amount) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        for (int k = 0; k < amount.length; k++) {
            if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO", "setOrderAmountArray : "
                        + amount[k]);
            }
        }
        CyviRoCore.putRevenueDataArray("amt", amount);        
    }
    
    /**
     * 매출금액 데이터입니다.(배열)<br>
     * * 매출여부를 판단하는 정보이므로 매출 화면에서 사용
     * 
     * @param accessId 발급받은 accessId
     * @param amount 상품금액 배열값
     */
    public void setOrderAmountArrayById(String accessId, int[] amount) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putRevenueDataArrayById(accessId, "amt", amount);
    }
    
    /**
     * 사용자 속성을 전달합니다.<br>
     * 지원되는 키 : memCd, memLvl, userId, uvp1 ~ uvp50 (그 외의 키는 무시됩니다)
     * 
     * @param key 데이터 키값
     * @param value 데이터 값
     */
    public void setUserAttribute(String key, String value) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        switch(key) {
        case "uvp1":
            CyviRoCore.putSessionData("uvp1", value);
            break;
        case "uvp2":
            CyviRoCore.putSessionData("uvp2", value);
            break;
        case "uvp3":
            CyviRoCore.putSessionData("uvp3", value);
            break;
        case "uvp4":
            CyviRoCore.putSessionData("uvp4", value);
            break;
        case "uvp5":
            CyviRoCore.putSessionData("uvp5", value);
            break;
        case "uvp6":
            CyviRoCore.putSessionData("uvp6", value);
            break;
        case "uvp7":
            CyviRoCore.putSessionData("uvp7", value);
            break;
        case "uvp8":
            CyviRoCore.putSessionData("uvp8", value);
            break;
        case "uvp9":
            CyviRoCore.putSessionData("uvp9", value);
            break;
        case "uvp10":
            CyviRoCore.putSessionData("uvp10", value);
            break;
        case "uvp11":
            CyviRoCore.putSessionData("uvp11", value);
            break;
        case "uvp12":
            CyviRoCore.putSessionData("uvp12", value);
            break;
        case "uvp13":
            CyviRoCore.putSessionData("uvp13", value);
            break;
        case "uvp14":
            CyviRoCore.putSessionData("uvp14", value);
            break;
        case "uvp15":
            CyviRoCore.putSessionData("uvp15", value);
            break;
        case "uvp16":
            CyviRoCore.putSessionData("uvp16", value);
            break;
        case "uvp17":
            CyviRoCore.putSessionData("uvp17", value);
            break;
        case "uvp18":
            CyviRoCore.putSessionData("uvp18", value);
            break;
        case "uvp19":
            CyviRoCore.putSessionData("uvp19", value);
            break;
        case "uvp20":
            CyviRoCore.putSessionData("uvp20", value);
            break;
        case "uvp21":
            CyviRoCore.putSessionData("uvp21", value);
            break;
        case "uvp22":
            CyviRoCore.putSessionData("uvp22", value);
            break;
        case "uvp23":
            CyviRoCore.putSessionData("uvp23", value);
            break;
        case "uvp24":
            CyviRoCore.putSessionData("uvp24", value);
            break;
        case "uvp25":
            CyviRoCore.putSessionData("uvp25", value);
            break;
        case "uvp26":
            CyviRoCore.putSessionData("uvp26", value);
            break;
        case "uvp27":
            CyviRoCore.putSessionData("uvp27", value);
            break;
        case "uvp28":
            CyviRoCore.putSessionData("uvp28", value);
            break;
        case "uvp29":
            CyviRoCore.putSessionData("uvp29", value);
            break;
        case "uvp30":
            CyviRoCore.putSessionData("uvp30", value);
            break;
        case "uvp31":
            CyviRoCore.putSessionData("uvp31", value);
            break;
        case "uvp32":
            CyviRoCore.putSessionData("uvp32", value);
            break;
        case "uvp33":
            CyviRoCore.putSessionData("uvp33", value);
            break;
        case "uvp34":
            CyviRoCore.putSessionData("uvp34", value);
            break;
        case "uvp35":
            CyviRoCore.putSessionData("uvp35", value);
            break;
        case "uvp36":
            CyviRoCore.putSessionData("uvp36", value);
            break;
        case "uvp37":
            CyviRoCore.putSessionData("uvp37", value);
            break;
        case "uvp38":
            CyviRoCore.putSessionData("uvp38", value);
            break;
        case "uvp39":
            CyviRoCore.putSessionData("uvp39", value);
            break;
        case "uvp40":
            CyviRoCore.putSessionData("uvp40", value);
            break;
        case "uvp41":
            CyviRoCore.putSessionData("uvp41", value);
            break;
        case "uvp42":
            CyviRoCore.putSessionData("uvp42", value);
            break;
        case "uvp43":
            CyviRoCore.putSessionData("uvp43", value);
            break;
        case "uvp44":
            CyviRoCore.putSessionData("uvp44", value);
            break;
        case "uvp45":
            CyviRoCore.putSessionData("uvp45", value);
            break;
        case "uvp46":
            CyviRoCore.putSessionData("uvp46", value);
            break;
        case "uvp47":
            CyviRoCore.putSessionData("uvp47", value);
            break;
        case "uvp48":
            CyviRoCore.putSessionData("uvp48", value);
            break;
        case "uvp49":
            CyviRoCore.putSessionData("uvp49", value);
            break;
        case "uvp50":
            CyviRoCore.putSessionData("uvp50", value);
            break;
        case "memCd":
            CyviRoCore.putSessionData("memCd", value);
            break;
        case "memLvl":
            CyviRoCore.putSessionData("memLvl", value);
            break;
        case "userId":
            CyviRoCore.putSessionData("userId", value);
            break;
        
        default:
            break;
        }
    }
    
    /**
     * 회원식별자를 설정합니다.
     * 
     * @param memberIdentity 회원식별자값
     */
    public void setMember(String memberIdentity) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putSessionData("mbr", memberIdentity);
    }
    
    /**
     * 화면 전용 확장 데이터를 설정합니다.
     * 
     * @param exhibit 확장데이터값
     */
    public void setExhibit(String exhibit) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;

        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setExhibit(request)  " + exhibit);
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setExhibit(current)  "
                    + BSTracker.getInstance().getCurrentPageMap().getPageDataMap());
        }

        CyviRoCore.putPageData("exhibit", exhibit);

        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setExhibit(updated)  "
                    + BSTracker.getInstance().getCurrentPageMap().getPageDataMap());
        }
    }
    
    /**
     * 사용자의 성별 설정하는 함수입니다.
     * 
     * @param gender 성별 (타입: string)<br>
     *        - M: 남성<br>
     *        - F: 여성
     */
    public void setGender(String gender) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putSessionData("sex", gender);
    }

    /**
     * 사용자의 나이 설정하는 함수입니다.
     * 
     * @param age 나이(숫자 입력)
     */
    public void setAge(String age) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;

        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        CyviRoCore.putSessionData("age", age);
    }
    
    /**
     * 이용 언어 정보를 수집합니다.
     * 
     * @param language 이용언어값
     */
    public void setServiceLanguage(String language) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putSessionData("service_lang", language);
    }
    
    /**
     * 광고 유입경로(마케팅 채널 정보값)를 수집합니다.<br>
     * 키값 : mat_source
     * 
     * @param channel 채널 유입 값(google)
     */
    public static void setAdChannel(String channel) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            StringUtils.printLog("putSessionData setAdChannel code::", channel, "DEBUG_CYVIRO_CALLSTACK");
        }
        
        BSTracker.getInstance().putAdMarketingParam("mat_source", channel);
        BSTracker.getInstance().updateDocument();
    }

    /**
     * 광고 캠페인 정보값을 수집합니다.<br>
     * 키값 : mat_campaign
     * 
     * @param campaign 캠페인 정보값
     */
    public static void setAdCampaign(String campaign) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            StringUtils.printLog("putSessionData setAdCampaign code::", campaign, "DEBUG_CYVIRO_CALLSTACK");
        }
        
        BSTracker.getInstance().putAdMarketingParam("mat_campaign", campaign);
        BSTracker.getInstance().updateDocument();
    }
    
    /**
     * 광고 키워드 유입경로 정보값을 수집합니다.<br>
     * 키값 : mat_kwd
     * 
     * @param keyword 매체별 유입키워드
     */
    public static void setAdKeyword(String keyword) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            StringUtils.printLog("putSessionData setAdKeyword code::", keyword, "DEBUG_CYVIRO_CALLSTACK");
        }
        
        BSTracker.getInstance().putAdMarketingParam("mat_kwd", keyword);
        BSTracker.getInstance().updateDocument();
    }
    
    /**
     * 광고 매체 정보값을 수집합니다.<br>
     * 키값 : mat_medium
     * 
     * @param medium 매체명
     */
    public static void setAdType(String medium) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            StringUtils.printLog("putSessionData setAdType code::", medium, "DEBUG_CYVIRO_CALLSTACK");
        }
        
        BSTracker.getInstance().putAdMarketingParam("mat_medium", medium);
        BSTracker.getInstance().updateDocument();
    }
    
    /**
     * 광고 유입경로(마케팅 채널 정보값)를 유지기간과 함께 수집합니다.
     * 
     * @param channel 채널 유입 값(google)
     * @param period 유지기간
     */
    public static void setAdChannelPeriod(String channel, int period) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", "putSessionData setAdChannelPeriod code::"
                    + channel + " / period::" + period);
        }
        
        BSTracker.getInstance().putAdMarketingParam("mat_source", channel, period);
        BSTracker.getInstance().updateDocument();
    }
    
    /**
     * 광고 캠페인 정보값을 유지기간과 함께 수집합니다.<br>
     * 키값 : mat_campaign
     * 
     * @param campaign 캠페인 정보값
     * @param period 유지기간
     */
    public static void setAdCampaignPeriod(String campaign, int period) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", "putSessionData setAdCampaignPeriod code::"
                    + campaign + " / period::" + period);
        }
        
        BSTracker.getInstance().putAdMarketingParam("mat_campaign", campaign, period);
        BSTracker.getInstance().updateDocument();
    }
    
    /**
     * 광고 키워드를 유지기간과 함께 수집합니다.
     * 
     * @param keyword 매체별 유입키워드
     * @param period 유지기간
     */
    public static void setAdKeywordPeriod(String keyword, int period) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", "putSessionData setAdKeywordPeriod code::"
                    + keyword + " / period::" + period);
        }
        
        BSTracker.getInstance().putAdMarketingParam("mat_kwd", keyword, period);
        BSTracker.getInstance().updateDocument();
    }
    
    /**
     * 광고 매체 정보값을 유지기간과 함께 수집합니다.<br>
     * 키값 : mat_medium
     * 
     * @param medium 매체명
     * @param period 유지기간
     */
    public static void setAdTypePeriod(String medium, int period) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", "putSessionData setAdTypePeriod code::"
                    + medium + " / period::" + period);
        }
        
        BSTracker.getInstance().putAdMarketingParam("mat_medium", medium, period);
        BSTracker.getInstance().updateDocument();
    }
    
    /**
     * 강제적으로 새 세션을 생성합니다.
     */
    public static void createNewSession() {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        BSTracker.getInstance().createNewSession();
    }
    
    /**
     * JSON 데이터를 즉시 전송합니다.<br>
     * 호출 예: <br>
     * sendJsonClickData("{\"event\":\"openPopup\",\"category\":\"POPUP\",\"label\":\"1020293\"}")
     * 
     * @param jsonObject JSON Object 값
     */
    public static void sendJsonClickData(String jsonObject) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;

        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        try {
            JSONObject gson = new JSONObject(jsonObject);
            BSTracker.getInstance().sendClickDataImmediately(gson);
        } catch (Exception e) {}
    }
    
    /** 전환 데이터를 전송합니다. */
    public void sendGoalData() {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        CyviRoCore.sendGoalData();
    }
    
    /**
     * 클릭 데이터를 전송합니다. 두 값 중 하나라도 비어 있으면 전송하지 않습니다.
     * 
     * @param key
     * @param value
     */
    public void sendClickData(String key, String value) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        if (key != null && !key.equals("") && value != null && !value.equals("")) {
            CyviRoCore.sendClickData(key, value);
        }
    }
    
    /**
     * 매출 데이터를 전송합니다.
     * 
     * @return 전송 결과
     */
    public boolean sendTransaction() {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return true;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return true;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath() + " sendTransaction ");
        }
        
        return BSTracker.getInstance().sendTransaction(true);
    }
    
    /**
     * NPay 시퀀스 키("advtId_현재시각")를 생성하여 반환합니다.
     */
    public static String createNPaySequenceKey() {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return "";
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return "";
        }
        
        String pKey = "";
        try {
            JSONObject myObject = CyviRoCore.getAuthorizationSdkData();
            pKey = myObject.getString("advtId") + "_" + System.currentTimeMillis();
        } catch (Exception e) {}
        
        return pKey;
    }
    
    /**
     * NPay 키를 생성해 매출을 전송한 뒤, 웹뷰에서 callback 스크립트와 함께 _wt_callback(NPay 키)을 실행합니다.
     * 
     * @param callback 실행할 스크립트
     */
    public static void executeCallbackWithNPayKey(String callback) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        try {
            String npayKey = CyviRoCore.createNPaySequenceKey();
            CyviRoCore.setOrderNPaymentId(npayKey);
            CyviRoCore.sendTransaction();
            if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO_NPAY", "callback is : " + callback);
            }
            WebView view = BSTracker.getInstance()._webView;
            if (view == null) {
                // fall back to the first registered web view with JavaScript enabled
                Iterator<String> iterator = BSTracker.getInstance().webViewMap.keySet().iterator();
                while (iterator.hasNext()) {
                    WebView candidate = BSTracker.getInstance().webViewMap.get(iterator.next());
                    if (candidate != null && candidate.getSettings().getJavaScriptEnabled()) {
                        view = candidate;
                        break;
                    }
                }
            }
            String evalScript = "javascript:(function(){ " + callback + " _wt_callback('" + npayKey + "'); }())";
            if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO_NPAY", "evalScript is : " + evalScript);
            }
            if (view == null) {
                Log.w("DEBUG_CYVIRO_NPAY", "no web view available to run callback");
                return;
            }
            view.loadUrl(evalScript);
        } catch (Exception e) {
            Log.w("DEBUG_CYVIRO_NPAY", "executeCallbackWithNPayKey error", e);
        }
    }

    /**
     * 사용자의 관심제품을 설정합니다.<br>
     * 상품정보와 함께 연관된 exhibit 값도 설정합니다.
     * 
     * @param product_notice         상품정보|Product Identity
     */
    public void setGoalProduct(String product_notice) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putGoalData("pnc", product_notice);
        
        if (product_notice != null && !product_notice.equals("")) {
            List<String> arrayOfExhibit = Arrays.asList(product_notice);
            String productNoticeCombined[] = SessionForWise.getInstance().getExhibit(arrayOfExhibit);
            if(productNoticeCombined != null && productNoticeCombined.length > 0) {
                CyviRoCore.putGoalDataArray("exhibit", productNoticeCombined);
            }
        }
    }
    
    /**
     * 사용자의 관심제품을 설정합니다.(배열)<br>
     * 상품정보와 함께 연관된 exhibit 값도 설정합니다.
     * 
     * @param array         배열 형태의 관심제품
     */
    public void setGoalProductArray(String[] array) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putGoalDataArray("pnc", array);
        
        if (array != null && array.length > 0) {
            List<String> aList = Arrays.asList(array);
            String combined[] = SessionForWise.getInstance().getExhibit(aList);
            if(combined != null && combined.length > 0) {
                CyviRoCore.putGoalDataArray("exhibit", combined);
            }
        }
    }
    
    /**
     * 사용자의 관심제품을 설정합니다.(배열)<br>
     * 상품정보와 함께 연관된 exhibit 값도 설정합니다.
     * 
     * @param accessId         발급받은 accessId
     * @param array         배열 형태의 관심제품
     */
    public void setGoalProductArrayById(String accessId, String[] array) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putGoalDataArrayById(accessId, "pnc", array);
        
        if (array != null && array.length > 0) {
            List<String> aList = Arrays.asList(array);
            String combined[] = SessionForWise.getInstance().getExhibit(aList);
            if(combined != null && combined.length > 0) {
                CyviRoCore.putGoalDataArrayById(accessId, "exhibit", combined);
            }
        }
    }
    
    /**
     * 사용자의 관심제품을 설정합니다.<br>
     * 상품정보와 함께 연관된 exhibit 값도 설정합니다.
     * 
     * @param accessId         발급받은 accessId
     * @param product_notice         상품정보|Product Identity
     */
    public void setGoalProductById(String accessId, String product_notice) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putGoalDataById(accessId, "pnc", product_notice);
        
        if (product_notice != null && !product_notice.equals("")) {
            List<String> arrayOfExhibit = Arrays.asList(product_notice);
            String productNoticeCombined[] = SessionForWise.getInstance().getExhibit(arrayOfExhibit);
            if(productNoticeCombined != null && productNoticeCombined.length > 0) {
                CyviRoCore.putGoalDataArrayById(accessId, "exhibit", productNoticeCombined);
            }
        }
    }
    
    /**
     * 전환 데이터를 설정합니다.
     * 
     * @param key 전환 키
     * @param value 전환 값
     */
    public void setGoal(String key, double value) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setGoal  " + key + "/" + value);
        }
        
        CyviRoCore.putGoalData(key, Double.valueOf(value));
    }
    
    /**
     * 전환 데이터를 설정합니다.
     * 
     * @param accessId 발급받은 accessId
     * @param key 전환 키
     * @param value 전환 값
     */
    public void setGoalById(String accessId, String key, double value) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putGoalDataById(accessId, key, Double.valueOf(value));
    }
    
    /**
     * 전환 데이터에 사용자 정의 값을 설정합니다.
     * 
     * @param key Key 값
     * @param value 값
     */
    public void setGoalCustomMvtTag(String key, String value) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putGoalData(key, value);
    }
    
    /**
     * 전환 데이터에 사용자 정의 값을 설정합니다.
     * 
     * @param accessId 발급받은 accessId
     * @param key Key 값
     * @param value 값
     */
    public void setGoalCustomMvtTagById(String accessId, String key, String value) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putGoalDataById(accessId, key, value);
    }
    
    /**
     * 사용자의 관심카테고리를 설정합니다.
     * 
     * @param category         상품 카테고리|Product Category
     */
    public void setGoalProductCategory(String category) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putGoalData("png", category);
    }
    
    /**
     * 사용자의 관심카테고리를 설정합니다.
     * 
     * @param accessId         발급받은 accessId
     * @param category         상품 카테고리|Product Category
     */
    public void setGoalProductCategoryById(String accessId, String category) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putGoalDataById(accessId, "png", category);
    }
    
    /**
     * 사용자의 관심카테고리를 설정합니다.(배열)
     * 
     * @param array         배열 형태의 상품 카테고리
     */
    public void setGoalProductCategoryArray(String[] array) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putGoalDataArray("png", array);
    }
    
    /**
     * 사용자의 관심카테고리를 설정합니다.(배열)
     * 
     * @param accessId         발급받은 accessId
     * @param array         배열 형태의 상품 카테고리
     */
    public void setGoalProductCategoryArrayById(String accessId, String[] array) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putGoalDataArrayById(accessId, "png", array);
    }
    
    /**
     * 사용자의 관심제품 분류를 설정합니다.<br>
     * 전환 데이터에 상품값이 있는 경우에만 설정됩니다.
     * 
     * @param classification         상품 분류
     */
    public void setGoalProductType(String classification) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsGoalData("pnc")) {
            CyviRoCore.putGoalData("pncSubTp", classification);
        }
    }
    
    /**
     * 사용자의 관심제품 분류를 설정합니다.<br>
     * 전환 데이터에 상품값이 있는 경우에만 설정됩니다.
     * 
     * @param accessId         발급받은 accessId
     * @param classification         상품 분류
     */
    public void setGoalProductTypeById(String accessId, String classification) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsGoalDataById(accessId, "pnc")) {
            CyviRoCore.putGoalDataById(accessId, "pncSubTp", classification);
        }
    }
    
    /**
     * 사용자의 관심제품 두번째 분류를 설정합니다.
     * 
     * @param primaryClassification         분류값
     */
    public void setGoalProductType2(String primaryClassification) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsGoalData("pnc")) {
            CyviRoCore.putGoalData("pncSubTp2", primaryClassification);
        }
    }
    
    /**
     * 사용자의 관심제품 두번째 분류를 설정합니다.(배열)
     * 
     * @param primaryClassificationArray         배열 형태의 분류값
     */
    public void setGoalProductTypeArray2(String[] primaryClassificationArray) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsGoalData("pnc")) {
            CyviRoCore.putGoalDataArray("pncSubTp2", primaryClassificationArray);
        }
    }
    
    /**
     * 사용자의 관심제품 세번째 분류를 설정합니다.
     * 
     * @param MediumClassification         분류값
     */
    public void setGoalProductType3(String MediumClassification) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsGoalData("pnc")) {
            CyviRoCore.putGoalData("pncSubTp3", MediumClassification);
        }
    }
    
    /**
     * 사용자의 관심제품 세번째 분류를 설정합니다.(배열)
     * 
     * @param MediumClassificationArray         배열 형태의 분류값
     */
    public void setGoalProductTypeArray3(String[] MediumClassificationArray) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsGoalData("pnc")) {
            CyviRoCore.putGoalDataArray("pncSubTp3", MediumClassificationArray);
        }
    }
    
    /**
     * 사용자의 관심제품 네번째 분류를 설정합니다.
     * 
     * @param LowClassification         분류값
     */
    public void setGoalProductType4(String LowClassification) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsGoalData("pnc")) {
            CyviRoCore.putGoalData("pncSubTp4", LowClassification);
        }
    }
    
    /**
     * 사용자의 관심제품 네번째 분류를 설정합니다.(배열)
     * 
     * @param LowClassificationArray         배열 형태의 분류값
     */
    public void setGoalProductTypeArray4(String[] LowClassificationArray) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsGoalData("pnc")) {
            CyviRoCore.putGoalDataArray("pncSubTp4", LowClassificationArray);
        }
    }
    
    /**
     * 사용자의 관심제품 다섯번째 분류를 설정합니다.
     * 
     * @param DetailedClassification         분류값
     */
    public void setGoalProductType5(String DetailedClassification) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsGoalData("pnc")) {
            CyviRoCore.putGoalData("pncSubTp5", DetailedClassification);
        }
    }
    
    /**
     * 사용자의 관심제품 다섯번째 분류를 설정합니다.(배열)
     * 
     * @param DetailedClassificationArray         배열 형태의 분류값
     */
    public void setGoalProductTypeArray5(String[] DetailedClassificationArray) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsGoalData("pnc")) {
            CyviRoCore.putGoalDataArray("pncSubTp5", DetailedClassificationArray);
        }
    }
    
    /**
     * 사용자의 관심제품 분류를 설정합니다.(배열)
     * 
     * @param array         배열 형태의 상품 분류
     */
    public void setGoalProductTypeArray(String[] array) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsGoalData("pnc")) {
            CyviRoCore.putGoalDataArray("pncSubTp", array);
        }
    }
    
    /**
     * 사용자의 관심제품 분류를 설정합니다.(배열)
     * 
     * @param accessId         발급받은 accessId
     * @param array         배열 형태의 상품 분류
     */
    public void setGoalProductTypeArrayById(String accessId, String[] array) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.containsGoalDataById(accessId, "pnc")) {
            CyviRoCore.putGoalDataArrayById(accessId, "pncSubTp", array);
        }
    }
    
    /**
     * 사용자의 관심검색어를 설정합니다. 
     * 
     * @param keyword         검색어
     */
    public void setGoalSearchKeyword(String keyword) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putGoalData("ikwd", keyword);
    }
    
    /**
     * 매출에 대한 카테고리를 전달합니다.
     *
     * @param category 카테고리명 | 값
     */
    public void setOrderProductCategory(String category) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        CyviRoCore.putRevenueData("png", category);
    }
    
    /**
     * 매출에 대한 카테고리를 전달합니다.(배열)
     * 
     * @param array 배열 형태의 카테고리명 | 값
     */
    public void setOrderProductCategoryArray(String[] array) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        CyviRoCore.putRevenueDataArray("png", array);
    }
    
    /**
     * 매출에 대한 카테고리를 전달합니다.
     *
     * @param accessId 발급받은 accessId
     * @param category 카테고리명 | 값
     */
    public void setOrderProductCategoryById(String accessId, String category) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        CyviRoCore.putRevenueDataById(accessId, "png", category);
    }
    
    /**
     * 매출에 대한 카테고리를 전달합니다.(배열)
     * 
     * @param accessId 발급받은 accessId
     * @param array 배열 형태의 카테고리명 | 값
     */
    public void setOrderProductCategoryArrayById(String accessId, String[] array) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        CyviRoCore.putRevenueDataArrayById(accessId, "png", array);
    }
    
    /**
     * 매출에 대한 분류를 전달합니다. 매출 데이터에 상품값이 있는 경우에만 설정됩니다.
     *
     * @param orderType 분류값
     */
    public void setOrderProductType(String orderType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        if (CyviRoCore.containsRevenueData("pnc")) {
            CyviRoCore.putRevenueData("pncSubTp", orderType);
        }
    }
    
    /**
     * 매출에 대한 두번째 분류를 전달합니다.
     *
     * @param orderType 분류값
     */
    public void setOrderProductType2(String orderType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        if (CyviRoCore.containsRevenueData("pnc")) {
            CyviRoCore.putRevenueData("pncSubTp2", orderType);
        }
    }
    
    /**
     * 매출에 대한 세번째 분류를 전달합니다.
     *
     * @param orderType 분류값
     */
    public void setOrderProductType3(String orderType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        if (CyviRoCore.containsRevenueData("pnc")) {
            CyviRoCore.putRevenueData("pncSubTp3", orderType);
        }
    }
    
    /**
     * 매출에 대한 네번째 분류를 전달합니다.
     *
     * @param orderType 분류값
     */
    public void setOrderProductType4(String orderType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        if (CyviRoCore.containsRevenueData("pnc")) {
            CyviRoCore.putRevenueData("pncSubTp4", orderType);
        }
    }
    
    /**
     * 매출에 대한 다섯번째 분류를 전달합니다.
     *
     * @param orderType 분류값
     */
    public void setOrderProductType5(String orderType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        if (CyviRoCore.containsRevenueData("pnc")) {
            CyviRoCore.putRevenueData("pncSubTp5", orderType);
        }
    }
    
    /**
     * 매출에 대한 분류를 전달합니다.(배열)
     *
     * @param orderType 배열 형태의 분류값
     */
    public void setOrderProductTypeArray(String[] orderType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        if (CyviRoCore.containsRevenueData("pnc")) {
            CyviRoCore.putRevenueDataArray("pncSubTp", orderType);
        }
    }
    
    /**
     * 매출에 대한 두번째 분류를 전달합니다.(배열)
     *
     * @param orderType 배열 형태의 분류값
     */
    public void setOrderProductTypeArray2(String[] orderType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        if (CyviRoCore.containsRevenueData("pnc")) {
            CyviRoCore.putRevenueDataArray("pncSubTp2", orderType);
        }
    }
    
    /**
     * 매출에 대한 세번째 분류를 전달합니다.(배열)
     *
     * @param orderType 배열 형태의 분류값
     */
    public void setOrderProductTypeArray3(String[] orderType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        if (CyviRoCore.containsRevenueData("pnc")) {
            CyviRoCore.putRevenueDataArray("pncSubTp3", orderType);
        }
    }
    
    /**
     * 매출에 대한 네번째 분류를 전달합니다.(배열)
     *
     * @param orderType 배열 형태의 분류값
     */
    public void setOrderProductTypeArray4(String[] orderType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        if (CyviRoCore.containsRevenueData("pnc")) {
            CyviRoCore.putRevenueDataArray("pncSubTp4", orderType);
        }
    }
    
    /**
     * 매출에 대한 다섯번째 분류를 전달합니다.(배열)
     *
     * @param orderType 배열 형태의 분류값
     */
    public void setOrderProductTypeArray5(String[] orderType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        if (CyviRoCore.containsRevenueData("pnc")) {
            CyviRoCore.putRevenueDataArray("pncSubTp5", orderType);
        }
    }
    
    /**
     * 매출에 대한 분류를 전달합니다.
     *
     * @param accessId 발급받은 accessId
     * @param orderType 분류값
     */
    public void setOrderProductTypeById(String accessId, String orderType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        if (CyviRoCore.containsRevenueDataById(accessId, "pnc")) {
            CyviRoCore.putRevenueDataById(accessId, "pncSubTp", orderType);
        }
    }
    
    /**
     * 매출에 대한 분류를 전달합니다.(배열)
     *
     * @param accessId 발급받은 accessId
     * @param orderType 배열 형태의 분류값
     */
    public void setOrderProductTypeArrayById(String accessId, String[] orderType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        if (CyviRoCore.containsRevenueDataById(accessId, "pnc")) {
            CyviRoCore.putRevenueDataArrayById(accessId, "pncSubTp", orderType);
        }
    }
    
    /**
     * 매출 데이터에 사용자 정의 값을 배열로 설정합니다.
     *
     * @param key Key 값
     * @param values 배열형태의 값
     */
    public void setOrderCustomMvtTagArray(String key, String[] values) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        for (int i = 0; i < values.length; i++) {
            
            if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                StringUtils.printLog("setOrderCustomMvtTagArray : ", values[i], "DEBUG_CYVIRO");
            }
        }
        
        CyviRoCore.putRevenueDataArray(key, values);
    }
    
    /**
     * 매출 데이터에 사용자 정의 값을 설정합니다.
     * 
     * @param accessId 발급받은 accessId
     * @param key Key 값
     * @param value 값
     */
    public void setOrderCustomMvtTagById(String accessId, String key, String value) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        CyviRoCore.putRevenueDataById(accessId, key, value);
    }
    
    /**
     * 매출 데이터에 사용자 정의 값을 설정합니다.
     *
     * @param key Key 값
     * @param value 값
     */
    public void setOrderCustomMvtTag(String key, String value) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        CyviRoCore.putRevenueData(key, value);
    }
    
    /**
     * 매출 데이터에 이전 화면 정보를 추가합니다.
     * 
     * @param beforePage 이전페이지 정보
     */
    public static void setOrderBeforePage(String beforePage) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setOrderBeforePage(request)  " + beforePage);
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setOrderBeforePage(current)  "
                    + BSTracker.getInstance().getCurrentPageMap().getDataString());
        }
        
        CyviRoCore.putRevenueData("beforePage", beforePage);
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO_CALLSTACK", BSTracker.getInstance().getCurrentPagePath()
                    + " setOrderBeforePage(updated)  "
                    + BSTracker.getInstance().getCurrentPageMap().getDataString());
        }
    }
    
    /**
     * 매출 콘텐츠 값을 설정합니다.
     * 
     * @param description 콘텐츠 값
     */
    public static void setOrderContents(String description) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            StringUtils.printLog("setOrderContents : ", description, "DEBUG_CYVIRO");
        }
        
        CyviRoCore.putRevenueData("cp", description);
    }
    
    /**
     * 매출 콘텐츠 값을 배열로 설정합니다.
     * 
     * @param description 콘텐츠 배열 값
     */
    public static void setOrderContentsArray(String[] description) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        for (String content : description) {
            if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                StringUtils.printLog("setOrderContentsArray : ", content, "DEBUG_CYVIRO");
            }
        }
        
        CyviRoCore.putRevenueDataArray("cp", description);
    }
    
    /**
     * 매출 콘텐츠 값을 배열로 설정합니다.
     * 
     * @param accessId 발급받은 accessId
     * @param description 콘텐츠 배열 값
     */
    public static void setOrderContentsArrayById(String accessId, String[] description) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putRevenueDataArrayById(accessId, "cp", description);
    }
    
    /**
     * 매출 콘텐츠 값을 설정합니다.
     * 
     * @param accessId 발급받은 accessId
     * @param description 콘텐츠 값
     */
    public static void setOrderContentsById(String accessId, String description) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putRevenueDataById(accessId, "cp", description);
    }
    
    /**
     * 매출 전환 데이터를 설정합니다.
     * 
     * @param key Key 값
     * @param value 값
     */
    public static void setOrderConversionData(String key, double value) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "setOrderConversionData(" + key + ") : " + value);
        }
        
        CyviRoCore.putRevenueData(key, Double.valueOf(value));
    }
    
    /**
     * 매출 전환 데이터를 배열로 설정합니다.
     * 
     * @param key Key 값
     * @param values 배열형태의 값
     */
    public static void setOrderConversionDataArray(String key, double[] values) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        for (double value : values) {
            if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                Log.i("DEBUG_CYVIRO", "setOrderConversionDataArray(" + key + ") : " + value);
            }
        }
        
        CyviRoCore.putRevenueDataArray(key, values);
    }
    
    /**
     * 매출 전환 데이터를 배열로 설정합니다.
     * 
     * @param key Key 값
     * @param accessId 발급받은 accessId
     * @param values 배열형태의 값
     */
    public static void setOrderConversionDataArrayById(String key, String accessId, int[] values) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putRevenueDataArrayById(accessId, key, values);
    }
    
    /**
     * 매출 전환 데이터를 설정합니다.
     * 
     * @param key Key 값
     * @param accessId 발급받은 accessId
     * @param value 값
     */
    public static void setOrderConversionDataById(String key, String accessId, int value) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putRevenueDataById(accessId, key, Integer.valueOf(value));
    }
    
    /**
     * 매출 일자를 설정합니다.
     * 
     * @param date 매출 일자
     */
    public void setOrderDate(String date) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putRevenueData("odt", date);
    }
    
    /**
     * 같은 매출 일자를 count개 배열로 설정합니다.
     * 
     * @param date 매출 일자
     * @param count 배열 크기
     */
    public void setOrderDateArray(String date, int count) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (count > 0) {
            String[] dates = new String[count];
            for (int i = 0; i < count; i++) {
                dates[i] = date;
            }
            CyviRoCore.putRevenueDataArray("odt", dates);
        }
    }
    
    /**
     * NPay 결제 ID를 설정합니다.
     * 
     * @param paymentId 결제 ID
     */
    public void setOrderNPaymentId(String paymentId) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            StringUtils.printLog("setOrderNPaymentId : ", paymentId, "DEBUG_CYVIRO");
        }
        
        CyviRoCore.putRevenueData("NPaymentId", paymentId);
    }
    
    /**
     * NPay 결제 ID를 설정합니다.
     * 
     * @param accessId 발급받은 accessId
     * @param paymentId 결제 ID
     */
    public void setOrderNPaymentIdById(String accessId, String paymentId) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putRevenueDataById(accessId, "NPaymentId", paymentId);
    }
    
    /**
     * 매출 검색 키워드를 설정합니다.
     * 
     * @param keyword 검색 키워드
     */
    public void setOrderSearchKeyword(String keyword) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        CyviRoCore.putRevenueData("ikwd", keyword);
    }
    
    /**
     * 매출 검색 키워드를 배열로 설정합니다.
     * 
     * @param keywords 검색 키워드 배열
     */
    public static void setOrderSearchKeywordArray(String[] keywords) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        for (String keyword : keywords) {
            if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                StringUtils.printLog("setOrderSearchKeywordArray : ", keyword, "DEBUG_CYVIRO");
            }
        }
        
        CyviRoCore.putRevenueDataArray("ikwd", keywords);
    }
    
    /**
     * 마지막 검색 키워드를 전환("GOAL") 또는 매출("REVENUE")에 사용하도록 설정합니다.
     * 
     * @param conversionType "GOAL" 또는 "REVENUE"
     */
    public static void useIkwdWithConversion(String conversionType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "useIkwdWithConversion(" + conversionType + ") ");
        }
        
        if (conversionType.toUpperCase().equals("GOAL")) {
            CyviRoCore.putGoalData("useLastIkwd", Boolean.TRUE);
        } else if (conversionType.toUpperCase().equals("REVENUE")) {
            CyviRoCore.putRevenueData("useLastIkwd", Boolean.TRUE);
        }
    }
    
    /**
     * 마지막 mvt1 값을 전환("GOAL") 또는 매출("REVENUE")에 사용하도록 설정합니다.
     * 
     * @param conversionType "GOAL" 또는 "REVENUE"
     */
    public static void useMvt1WithConversion(String conversionType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "useMvt1WithConversion(" + conversionType + ") ");
        }
        
        if (conversionType.toUpperCase().equals("GOAL")) {
            CyviRoCore.putGoalData("useLastMvt1", Boolean.TRUE);
        } else if (conversionType.toUpperCase().equals("REVENUE")) {
            CyviRoCore.putRevenueData("useLastMvt1", Boolean.TRUE);
        }
    }
    
    /**
     * 마지막 mvt2 값을 전환("GOAL") 또는 매출("REVENUE")에 사용하도록 설정합니다.
     * 
     * @param conversionType "GOAL" 또는 "REVENUE"
     */
    public static void useMvt2WithConversion(String conversionType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "useMvt2WithConversion(" + conversionType + ") ");
        }
        
        if (conversionType.toUpperCase().equals("GOAL")) {
            CyviRoCore.putGoalData("useLastMVt2", Boolean.TRUE);
        } else if (conversionType.toUpperCase().equals("REVENUE")) {
            CyviRoCore.putRevenueData("useLastMVt2", Boolean.TRUE);
        }
    }
    
    /**
     * 마지막 mvt3 값을 전환("GOAL") 또는 매출("REVENUE")에 사용하도록 설정합니다.
     * 
     * @param conversionType "GOAL" 또는 "REVENUE"
     */
    public static void useMvt3WithConversion(String conversionType) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            Log.i("DEBUG_CYVIRO", "useMvt3WithConversion(" + conversionType + ") ");
        }
        
        if (conversionType.toUpperCase().equals("GOAL")) {
            CyviRoCore.putGoalData("useLastMvt3", Boolean.TRUE);
        } else if (conversionType.toUpperCase().equals("REVENUE")) {
            CyviRoCore.putRevenueData("useLastMvt3", Boolean.TRUE);
        }
    }
    
    /**
     * 상품 정보를 매출 데이터로 전달합니다.<br>
     * 상품정보와 함께 연관된 exhibit 값도 설정합니다.
     *
     * @param product 상품값
     */
    public void setOrderProduct(String product) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        if (CyviRoCore.FLAG_OF_PRINT_LOG) {
            StringUtils.printLog("setOrderProduct : ", product, "DEBUG_CYVIRO");
        }
        
        CyviRoCore.putRevenueData("pnc", product);
        
        if (product != null && !product.equals("")) {
            List<String> arrayOfExhibit = Arrays.asList(product);
            String productNoticeCombined[] = SessionForWise.getInstance().getExhibit(arrayOfExhibit);
            if(productNoticeCombined != null && productNoticeCombined.length > 0) {
                CyviRoCore.putRevenueDataArray("exhibit", productNoticeCombined);
            }
        }
    }
    
    /**
     * 상품 정보를 매출 데이터로 전달합니다.(배열)<br>
     * 상품정보와 함께 연관된 exhibit 값도 설정합니다.
     * 
     * @param products 배열 형태의 상품값
     */
    public void setOrderProductArray(String[] products) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }
        
        for (int i = 0; i < products.length; i++) {
            
            if (CyviRoCore.FLAG_OF_PRINT_LOG) {
                StringUtils.printLog("setOrderProductArray : ", products[i], "DEBUG_CYVIRO");
            }
        }
        
        CyviRoCore.putRevenueDataArray("pnc", products);
        
        if (products.length > 0) {
            List<String> productArray =  Arrays.asList(products);
            String productArrayCombined[] = SessionForWise.getInstance().getExhibit(productArray);
            if(productArrayCombined != null && productArrayCombined.length > 0) {
                CyviRoCore.putRevenueDataArray("exhibit", productArrayCombined);
            }
        }
    }
    
    /**
     * 상품 정보를 매출 데이터로 전달합니다.<br>
     * 상품정보와 함께 연관된 exhibit 값도 설정합니다.
     *
     * @param accessId 발급받은 accessId
     * @param product 상품값
     */
    public void setOrderProductById(String accessId, String product) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        CyviRoCore.putRevenueDataById(accessId, "pnc", product);
        
        if (product != null && !product.equals("")) {
            List<String> arrayOfExhibit = Arrays.asList(product);
            String productCombined[] = SessionForWise.getInstance().getExhibit(arrayOfExhibit);
            if(productCombined != null && productCombined.length > 0) {
                CyviRoCore.putRevenueDataArrayById(accessId, "exhibit", productCombined);
            }
        }
    }
    
    /**
     * 상품 정보를 매출 데이터로 전달합니다.(배열)<br>
     * 상품정보와 함께 연관된 exhibit 값도 설정합니다.
     *
     * @param accessId 발급받은 accessId
     * @param products 배열 형태의 상품값
     */
    public void setOrderProductArrayById(String accessId, String[] products) {
        if (CyviRoCore.FLAG_CONTEXT_STATUS) return;
        
        // lock checker
        if (CyviRoCore.FLAG_SDK_LOCK_STATE) {
            CyviRoCore.iamLocked();
            return;
        }

        CyviRoCore.putRevenueDataArrayById(accessId, "pnc", products);
        
        if (products != null && products.length > 0) {
            List<String> productArray =  Arrays.asList(products);
            String productArrayCombined[] = SessionForWise.getInstance().getExhibit(productArray);
            if(productArrayCombined != null && productArrayCombined.length > 0) {
                CyviRoCore.putRevenueDataArrayById(accessId, "exhibit", productArrayCombined);
            }
        }
    }
}
