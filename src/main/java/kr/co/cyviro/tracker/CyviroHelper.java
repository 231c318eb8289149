/*
 * Exposes one shared CyviroHelper whose instance methods pass each call straight on to the static
 * CyviRoCore method of the same name, so callers fetch the object with getInstance and then call
 * it. Most methods hand their String or String[] arguments over unchanged. A few first parse them
 * into Boolean, Double, Integer, double[] or int[] values, and a parse failure means the core call
 * is not made. The only shared state is the lazily created instance, and the wrapper itself checks
 * no order of calls.
 */
package kr.co.cyviro.tracker;

import android.util.Log;

import kr.co.cyviro.insight.CyviRoCore;

/**
 * Every method forwards to the matching static CyviRoCore call and catches any Exception,
 * including failures from the core itself. A call never throws to its caller; errors are only
 * logged under TAG, and the core call is skipped when conversion fails.
 */
public class CyviroHelper {

	/**
	 * Static, and stays null until the first getInstance call assigns it; every later call returns
	 * this same object.
	 */
	private static CyviroHelper instance = null;
	/**
	 * Log tag for every error in this class; the per-element debug lines in the numeric array
	 * methods use the literal tag "cordova" instead.
	 */
	private final String TAG = "[cyviro]";
	
	/**
	 * The first call creates the object and later calls return it. The class still has the default
	 * public constructor, but a separately built object behaves the same, since TAG is its only
	 * instance state.
	 */
	public static CyviroHelper getInstance() {
		if(instance == null) {
			instance = new CyviroHelper();
		}
		return instance;
	}

	/**
	 * pageName reaches the core unchanged, with no null or empty check here.
	 */
	public void endPage(String pageName) {
		try {
			CyviRoCore.endPage(pageName);
		}catch(Exception e){
			Log.e(TAG, "endPage error !!", e);
		}
	}

	public void endStartPage(String pageName) {
		try {
			CyviRoCore.endStartPage(pageName);
		}catch(Exception e){
			Log.e(TAG, "endStartPage error !!", e);
		}
	}

	/**
	 * Starts a page under the fixed name UNITY_START, so the core sees exactly what
	 * startPage("UNITY_START") would send; only the logged error text differs.
	 */
	public void init() {
		try {
			CyviRoCore.startPage("UNITY_START");
		}catch(Exception e){
			Log.e(TAG, "initialization error !!", e);
		}
	}

	public void initPushSet(String key, String value) {
		try {
			CyviRoCore.initPushSet(key, value);
		}catch(Exception e){
			Log.e(TAG, "initPushSet error !!", e);
		}
	}

	/**
	 * The volume value is forwarded as is, with no range check in this wrapper.
	 */
	public void onPlayStart(int volume) {
		try {
			CyviRoCore.onPlayStart(volume);
		}catch(Exception e){
			Log.e(TAG, "onPlayStart error !!", e);
		}
	}

	public void onPlayStop() {
		try {
			CyviRoCore.onPlayStop();
		}catch(Exception e){
			Log.e(TAG, "onPlayStop error !!", e);
		}
	}

	public void putInitData(String key, String value) {
		try {
			CyviRoCore.putInitData(key, value);
		}catch(Exception e){
			Log.e(TAG, "putInitData error !!", e);
		}
	}

	public void putInstallReferrer(String referrer) {
		try {
			CyviRoCore.putInstallReferrer(referrer);
		}catch(Exception e){
			Log.e(TAG, "putInstallReferrer error !!", e);
		}
	}

	public void putSessionData(String key, String value) {
		try {
			CyviRoCore.putSessionData(key, value);
		}catch(Exception e){
			Log.e(TAG, "putSessionData error !!", e);
		}
	}

	public void putSessionReferrer(String referrer) {
		try {
			CyviRoCore.putSessionReferrer(referrer);
		}catch(Exception e){
			Log.e(TAG, "putSessionReferrer error !!", e);
		}
	}

	public void sendClickData(String key, String value) {
		try {
			CyviRoCore.sendClickData(key, value);
		}catch(Exception e){
			Log.e(TAG, "sendClickData error !!", e);
		}
	}

	public void sendGoalData() {
		try {
			CyviRoCore.sendGoalData();
		}catch(Exception e){
			Log.e(TAG, "sendGoalData error !!", e);
		}
	}

	public void sendImmediatelyClickData(String key, String value) {
		try {
			CyviRoCore.sendImmediatelyClickData(key, value);
		}catch(Exception e){
			Log.e(TAG, "sendImmediatelyClickData error !!", e);
		}
	}

	public void sendTransaction() {
		try {
			CyviRoCore.sendTransaction();
		}catch(Exception e){
			Log.e(TAG, "sendTransaction error !!", e);
		}
	}

	public void setAcceptPushReceived(String parameterName) {
		try {
			// Boolean.valueOf never throws: it gives true only for "true" in any letter case, so
			// "TRUE" becomes true while "yes", "1", an empty string or null all become false.
			CyviRoCore.setAcceptPushReceived(Boolean.valueOf(parameterName));
		}catch(Exception e){
			Log.e(TAG, "setAcceptPushReceived error !!", e);
		}
	}

	public void setAge(String parameterName) {
		try {
			CyviRoCore.setAge(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setAge error !!", e);
		}
	}

	public void setContents(String parameterName) {
		try {
			CyviRoCore.setContents(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setContents error !!", e);
		}
	}

	public void setCustomMvtTag(String keyname, String value) {
		try {
			CyviRoCore.setCustomMvtTag(keyname, value);
		}catch(Exception e){
			Log.e(TAG, "setCustomMvtTag error !!", e);
		}
	}

	public void setExhibit(String parameterName) {
		try {
			CyviRoCore.setExhibit(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setExhibit error !!", e);
		}
	}

	public void setGender(String parameterName) {
		try {
			CyviRoCore.setGender(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setGender error !!", e);
		}
	}

	public void setGoal(String parameterName, String value) {
		try {
			// Double.valueOf turns "12.5" into 12.5 but throws on text such as "abc" or on null;
			// the catch below then logs the error and the core is never called.
			CyviRoCore.setGoal(parameterName, Double.valueOf(value));
		}catch(Exception e){
			Log.e(TAG, "setGoal error !!", e);
		}
	}

	public void setGoalCustomMvtTag(String keyname, String value) {
		try {
			CyviRoCore.setGoalCustomMvtTag(keyname,value);
		}catch(Exception e){
			Log.e(TAG, "setGoalCustomMvtTag error !!", e);
		}
	}

	public void setGoalProduct(String parameterName) {
		try {
			CyviRoCore.setGoalProduct(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setGoalProduct error !!", e);
		}
	}

	/**
	 * The array is passed on as given, with no null or empty check, unlike the numeric array
	 * methods that parse their input.
	 */
	public void setGoalProductArray(String[] products) {
		try {
			CyviRoCore.setGoalProductArray(products);
		}catch(Exception e){
			Log.e(TAG, "setGoalProductArray error !!", e);
		}
	}

	public void setGoalProductCategory(String parameterName) {
		try {
			CyviRoCore.setGoalProductCategory(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setGoalProductCategory error !!", e);
		}
	}

	public void setGoalProductType(String parameterName) {
		try {
			CyviRoCore.setGoalProductType(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setGoalProductType error !!", e);
		}
	}

	public void setGoalProductTypeArray(String[] productTypeNames) {
		try {
			CyviRoCore.setGoalProductTypeArray(productTypeNames);
		}catch(Exception e){
			Log.e(TAG, "setGoalProductTypeArray error !!", e);
		}
	}

	public void setGoalSearchKeyword(String parameterName) {
		try {
			CyviRoCore.setGoalSearchKeyword(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setGoalSearchKeyword error !!", e);
		}
	}

	public void setMember(String parameterName) {
		try {
			CyviRoCore.setMember(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setMember error !!", e);
		}
	}

	public void setOrderAmount(String parameterName) {
		try {
			// The amount string is parsed before the call, so "15000" becomes 15000.0, and a
			// non-numeric amount skips the core call.
			CyviRoCore.setOrderAmount(Double.valueOf(parameterName));
		}catch(Exception e){
			Log.e(TAG, "setOrderAmount error !!", e);
		}
	}

	public void setOrderAmountArray(String[] orderAmount) {
		try {
			// A null or zero-length array skips everything silently: nothing is parsed, nothing is
			// logged and the core is not called.
			if(orderAmount != null && orderAmount.length != 0){
				// The parsed array has the same length and order as the input, so index i still
				// refers to the same item.
				double[] value = new double[orderAmount.length];
				for(int i = 0 ; i < orderAmount.length; i++){
					// One bad element stops the whole call. For example, with ["1000","x"],
					// value[0] becomes 1000.0, then parsing "x" throws at i=1 and the core never
					// receives any of the amounts.
					value[i] = Double.valueOf(orderAmount[i]);
					// Writes one debug line per parsed element, such as "value[0] = 1000.0",
					// before the core call is made.
					Log.d("cordova", "value["+i+"] = "+ value[i]);
				}
				CyviRoCore.setOrderAmountArray(value);
			}
		}catch(Exception e){
			Log.e(TAG, "setOrderAmountArray error !!", e);
		}
	}

	public void setOrderConversionData(String keyname, String value) {
		try {
			CyviRoCore.setOrderConversionData(keyname, Double.valueOf(value));
		}catch(Exception e){
			Log.e(TAG, "setOrderConversionData error !!", e);
		}
	}

	public void setOrderConversionDataArray(String keyname, String[] value) {
		try {
			// As in setOrderAmountArray, a null or empty array makes no core call, and keyname is
			// forwarded unchanged.
			if(value != null && value.length != 0){
				double[] val = new double[value.length];
				for(int i = 0 ; i < value.length; i++){
					// One unparsable entry aborts the call before any values reach the core.
					val[i] = Double.valueOf(value[i]);
					Log.d("cordova", "value["+i+"] = "+ val[i]);
				}
				CyviRoCore.setOrderConversionDataArray(keyname, val);
			}
		}catch(Exception e){
			Log.e(TAG, "setOrderConversionDataArray error !!", e);
		}
	}

	public void setOrderCustomMvtTag(String keyname, String value) {
		try {
			CyviRoCore.setOrderCustomMvtTag(keyname, value);
		}catch(Exception e){
			Log.e(TAG, "setOrderCustomMvtTag error !!", e);
		}
	}

	public void setOrderCustomMvtTagArray(String keyname, String[] mvtTags) {
		try {
			// Both keyname and the tag array are forwarded without any checks or conversion.
			CyviRoCore.setOrderCustomMvtTagArray(keyname, mvtTags);
		}catch(Exception e){
			Log.e(TAG, "setOrderCustomMvtTagArray error !!", e);
		}
	}

	public void setOrderDate(String parameterName) {
		try {
			CyviRoCore.setOrderDate(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setOrderDate error !!", e);
		}
	}

	public void setOrderDateArray(String keyname, String value) {
		try {
			// value is parsed as a single Integer, so "20" becomes 20, while "1.5", "abc" or a
			// number beyond int range throws and the core call is skipped.
			CyviRoCore.setOrderDateArray(keyname, Integer.valueOf(value));
		}catch(Exception e){
			Log.e(TAG, "setOrderDateArray error !!", e);
		}
	}

	public void setOrderNo(String orderNo) {
		try {
			CyviRoCore.setOrderNo(orderNo);
		}catch(Exception e){
			Log.e(TAG, "setOrderNo error !!", e);
		}
	}

	public void setOrderProduct(String parameterName) {
		try {
			CyviRoCore.setOrderProduct(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setOrderProduct error !!", e);
		}
	}

	/**
	 * The product names are handed over as given; this wrapper does not check whether their count
	 * matches the amount or quantity arrays.
	 */
	public void setOrderProductArray(String[] products) {
		try {
			CyviRoCore.setOrderProductArray(products);
		}catch(Exception e){
			Log.e(TAG, "setOrderProductArray error !!", e);
		}
	}

	public void setOrderProductCategory(String parameterName) {
		try {
			CyviRoCore.setOrderProductCategory(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setOrderProductCategory error !!", e);
		}
	}

	public void setOrderProductCategoryArray(String[] productCategoryNames) {
		try {
			CyviRoCore.setOrderProductCategoryArray(productCategoryNames);
		}catch(Exception e){
			Log.e(TAG, "setOrderProductCategoryArray error !!", e);
		}
	}

	public void setOrderProductType(String parameterName) {
		try {
			CyviRoCore.setOrderProductType(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setOrderProductType error !!", e);
		}
	}

	public void setOrderProductTypeArray(String[] productTypeNames) {
		try {
			CyviRoCore.setOrderProductTypeArray(productTypeNames);
		}catch(Exception e){
			Log.e(TAG, "setOrderProductTypeArray error !!", e);
		}
	}

	public void setOrderQuantity(String parameterName) {
		try {
			// Integer.valueOf accepts only whole decimal numbers in int range, so "3" becomes 3,
			// while "3.0" or "" throws and the error is only logged.
			CyviRoCore.setOrderQuantity(Integer.valueOf(parameterName));
		}catch(Exception e){
			Log.e(TAG, "setOrderQuantity error !!", e);
		}
	}

	public void setOrderQuantityArray(String[] quantities) {
		try {
			// Works like the double-array methods, except that it writes no per-element debug
			// line.
			if(quantities != null && quantities.length != 0){
				int[] value = new int[quantities.length];
				for(int i = 0 ; i < quantities.length; i++){
					// For example, ["2","x"] fills value[0]=2 and then throws at i=1, so no
					// quantities are sent.
					value[i] = Integer.valueOf(quantities[i]);
				}
				CyviRoCore.setOrderQuantityArray(value);
			}
		}catch(Exception e){
			Log.e(TAG, "setOrderQuantityArray error !!", e);
		}
	}

	public void setOrderSearchKeyword(String parameterName) {
		try {
			CyviRoCore.setOrderSearchKeyword(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setOrderSearchKeyword error !!", e);
		}
	}

	public void setOrderSearchKeywordArray(String[] searchKeywords) {
		try {
			CyviRoCore.setOrderSearchKeywordArray(searchKeywords);
		}catch(Exception e){
			Log.e(TAG, "setOrderSearchKeywordArray error !!", e);
		}
	}

	public void setPageIdentity(String parameterName) {
		try {
			CyviRoCore.setPageIdentity(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setPageIdentity error !!", e);
		}
	}

	public void setProduct(String keyname, String value) {
		try {
			CyviRoCore.setProduct(keyname, value);
		}catch(Exception e){
			Log.e(TAG, "setProduct error !!", e);
		}
	}

	public void setProductCategory(String keyname, String value) {
		try {
			CyviRoCore.setProductCategory(keyname, value);
		}catch(Exception e){
			Log.e(TAG, "setProductCategory error !!", e);
		}
	}

	public void setProductType(String parameterName) {
		try {
			CyviRoCore.setProductType(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setProductType error !!", e);
		}
	}

	public void setSearchKeyword(String parameterName) {
		try {
			CyviRoCore.setSearchKeyword(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setSearchKeyword error !!", e);
		}
	}

	public void setSearchKeywordCategory(String parameterName) {
		try {
			CyviRoCore.setSearchKeywordCategory(parameterName);
		}catch(Exception e){
			Log.e(TAG, "setSearchKeywordCategory error !!", e);
		}
	}

	public void setSearchKeywordResult(String parameterName) {
		try {
			// The result count must parse as an int; "42" becomes 42, while a blank or decimal
			// string skips the core call.
			CyviRoCore.setSearchKeywordResult(Integer.valueOf(parameterName));
		}catch(Exception e){
			Log.e(TAG, "setSearchKeywordResult error !!", e);
		}
	}

	/**
	 * Both strings pass through unparsed, even when value looks numeric.
	 */
	public void setUserAttribute(String keyname, String value) {
		try {
			CyviRoCore.setUserAttribute(keyname, value);
		}catch(Exception e){
			Log.e(TAG, "setUserAttribute error !!", e);
		}
	}

	/**
	 * The key is forwarded unchanged. A failure is only logged, and the method still returns
	 * normally to the caller.
	 */
	public void setCyviroAppkey(String appKey) {
		try {
			CyviRoCore.setCyviroAppkey(appKey);
		}catch(Exception e){
			Log.e(TAG, "setCyviroAppkey error !!", e);
		}
	}

	public void setCyviroDebugMode(String mode) {
		try {
			// Uses the same Boolean.valueOf rule as setAcceptPushReceived, so any string other
			// than "true" in some letter case turns debug mode off rather than failing.
			CyviRoCore.setCyviroDebugMode(Boolean.valueOf(mode));
		}catch(Exception e){
			Log.e(TAG, "setCyviroDebugMode error !!", e);
		}
	}

	/**
	 * Forwards the given name; init is the same call with a fixed name.
	 */
	public void startPage(String pageName) {
		try {
			CyviRoCore.startPage(pageName);
		}catch(Exception e){
			Log.e(TAG, "startPage error !!", e);
		}
	}

	/**
	 * The parameter stays a String and is not converted to a Boolean here, unlike
	 * setAcceptPushReceived and setCyviroDebugMode.
	 */
	public void useIkwdWithConversion(String parameterName) {
		try {
			CyviRoCore.useIkwdWithConversion(parameterName);
		}catch(Exception e){
			Log.e(TAG, "useIkwdWithConversion error !!", e);
		}
	}

	public void useMvt1WithConversion(String parameterName) {
		try {
			CyviRoCore.useMvt1WithConversion(parameterName);
		}catch(Exception e){
			Log.e(TAG, "useMvt1WithConversion error !!", e);
		}
	}

	public void useMvt2WithConversion(String parameterName) {
		try {
			CyviRoCore.useMvt2WithConversion(parameterName);
		}catch(Exception e){
			Log.e(TAG, "useMvt2WithConversion error !!", e);
		}
	}

	/**
	 * Like the two methods above, this forwards the raw string and only logs a failure.
	 */
	public void useMvt3WithConversion(String parameterName) {
		try {
			CyviRoCore.useMvt3WithConversion(parameterName);
		}catch(Exception e){
			Log.e(TAG, "useMvt3WithConversion error !!", e);
		}
	}
}
