/*
 * Builds the JSON request bodies the client sends to the server, one static method per command,
 * and returns each as a string. Every method creates an outer object whose "cmd" is a NetNameID
 * constant and whose "params" is a nested object filled from the arguments. No state is kept
 * between calls. Several methods read shared application state at call time: MyApplication's
 * device fields, the stored preference userId and values from Constants. If a put throws
 * JSONException, the stack trace is printed and null is returned, so callers must handle a null
 * body.
 */
package com.tordalia.xinzuhui.net;

import com.tordalia.xinzuhui.application.Constants;
import com.tordalia.xinzuhui.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class PackagePostData {

	/**
	 * Device fields are read from MyApplication's static fields as they are at call time.
	 * appVersion, mapType and appName come from Constants; platformType is always "android".
	 */
	public static String init() {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		// Assigned only after every put succeeds, so any JSONException leaves it null and null is
		// what the method returns. The same pattern holds in every method here.
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.init);
			// params is attached before it is filled. The outer object keeps a reference to it, so
			// the later puts still show up in the output as long as toString runs after them.
			data.put("params", params);
			params.put("ua", MyApplication.deviceName);
			params.put("sdk", MyApplication.sdk);
			params.put("imei", MyApplication.imei);
			params.put("imsi", MyApplication.imsi);
			params.put("appVersion", Constants.version);
			params.put("mapType", Constants.MAPTYPE);
			params.put("appName", Constants.APPNAME);
			params.put("platformType", "android");
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	/**
	 * Several arguments are sent under different keys: username goes as "userId", phone as
	 * "mobile" and appOpenedCount as "firstOpen". "platform" is always the integer 1.
	 */
	public static String syncPushId(String username, String phone, String pushId, int appOpenedCount) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.syncPushId);// 接口名称
			data.put("params", params);
			params.put("userId", username);
			params.put("platform", 1);
			params.put("pushId", pushId);
			params.put("mobile", phone);
			params.put("firstOpen", appOpenedCount);
			params.put("appName", Constants.APPNAME);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	/**
	 * isResetPassword is passed through as a string under the key "isResetPasswd". For example,
	 * ("123", "1") gives {"cmd":"getVerifyCode","params":{"phone":"123","isResetPasswd":"1"}}.
	 */
	public static String getVerifyCode(String phoneNumber, String isResetPassword) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.getVerifyCode);
			data.put("params", params);
			params.put("phone", phoneNumber);
			params.put("isResetPasswd", isResetPassword);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	/**
	 * Sends the same three keys as retrievePassword; only the "cmd" value tells the two requests
	 * apart.
	 */
	public static String userRegister(String phoneNumber, String password, String verifyCode) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.userRegister);
			data.put("params", params);
			params.put("phone", phoneNumber);
			params.put("password", password);
			params.put("verifyCode", verifyCode);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	/**
	 * The body is identical to userRegister's apart from the command name, so a change to either
	 * key set probably belongs in both.
	 */
	public static String retrievePassword(String phoneNumber, String password, String verifyCode) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.retrievePassword);
			data.put("params", params);
			params.put("phone", phoneNumber);
			params.put("password", password);
			params.put("verifyCode", verifyCode);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	/**
	 * The phone number is sent under the key "userName", not "phone" as in the register and
	 * verify-code requests.
	 */
	public static String userSignIn(String phoneNumber, String password) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.userSignIn);
			data.put("params", params);
			params.put("userName", phoneNumber);
			params.put("password", password);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	/**
	 * All six strings are sent as given. The two picture arguments are expected to be whatever
	 * string the caller already has for each picture.
	 */
	public static String perfectUserData(String userId, String realName, String corpName, String vehicleNum, String businessLicensePic, String idPic) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.perfectUserData);
			data.put("params", params);
			params.put("userId", userId);
			params.put("realName", realName);
			params.put("corpName", corpName);
			params.put("vehicleNum", vehicleNum);
			params.put("businessLicensePic", businessLicensePic);
			params.put("idPic", idPic);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	/**
	 * Commands without arguments still send an empty params object, giving
	 * {"cmd":"getCreditLeaseSum","params":{}}.
	 */
	public static String getCreditLeaseSum() {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.getCreditLeaseSum);
			data.put("params", params);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	public static String getRecentUpdateInfo() {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.getRecentUpdateInfo);
			data.put("params", params);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	/**
	 * Both id and lpno are put unconditionally. In org.json a null value removes the key, so a
	 * null argument is left out of the body.
	 */
	public static String getCreditLeaseInfo(String id, String lpno) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.getCreditLeaseInfo);
			data.put("params", params);
			params.put("id", id);
			params.put("lpno", lpno);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	public static String getUserInfo(String userId) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.getUserInfo);
			data.put("params", params);
			params.put("userId", userId);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	/**
	 * The user id comes from the caller here, whereas the report-submitting methods read it from
	 * the stored preferences.
	 */
	public static String vehicleReportList(String userId) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.vehicleReportList);
			data.put("params", params);
			params.put("userId", userId);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	public static String blacklistReportList(String userId) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.blacklistReportList);
			data.put("params", params);
			params.put("userId", userId);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	/**
	 * Identifies the account by phone and sends both the old and the new password in the same
	 * params object.
	 */
	public static String updatePassword(String phone, String oldPassword, String newPassword) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.updatePassword);
			data.put("params", params);
			params.put("phone", phone);
			params.put("oldPassword", oldPassword);
			params.put("newPassword", newPassword);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}

	public static String getReportedReasonList() {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.getReportedReasonList);
			data.put("params", params);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;

	}

	/**
	 * The userId is not a parameter: it is read from MyApplication.getPref() when the method runs.
	 * The request therefore goes out under whichever user is stored at that moment.
	 */
	public static String blacklistUserReport(String blackName, String id, String address, String reportedReason, String incidentTime, String idPic, String contractPic1,
			String contractPic2, String recUid) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.blacklistUserReport);
			data.put("params", params);
			params.put("userId", MyApplication.getPref().userId);
			params.put("blackName", blackName);
			params.put("id", id);
			params.put("address", address);
			params.put("reportedReason", reportedReason);
			params.put("incidentTime", incidentTime);
			params.put("idPic", idPic);
			// The two contract pictures are added only when they are non-null and non-empty, so an
			// empty string leaves the key out. Every other field is sent even when it is an empty
			// string.
			if( null!=contractPic1&&!"".equals(contractPic1)){
				params.put("contractPic1", contractPic1);
			}
			if( null!=contractPic2&&!"".equals(contractPic2)){
				params.put("contractPic2", contractPic2);
			}
			// recUid is sent unconditionally alongside the report fields.
			params.put("recUid", recUid);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;

	}
	
	public static String getHotBrandInfo() {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.getHotBrandInfo);
			data.put("params", params);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
	/**
	 * Like getHotBrandInfo, this request carries an empty params object.
	 */
	public static String getVehicleBrandList() {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.getVehicleBrandList);
			data.put("params", params);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
	/**
	 * Takes a brandId, the same key that lostVehicleReport sends, and puts it as the only
	 * parameter.
	 */
	public static String getVehicleProductList(String brandId) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.getVehicleProductList);
			data.put("params", params);
			params.put("brandId", brandId);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
	
	/**
	 * Takes a productId, the same key that lostVehicleReport sends, and puts it as the only
	 * parameter.
	 */
	public static String getVehicleStyleList(String productId) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.getVehicleStyleList);
			data.put("params", params);
			params.put("productId", productId);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
	
	/**
	 * Sends all sixteen arguments unconditionally under keys matching their parameter names, plus
	 * userId read from the stored preferences at call time. Unlike blacklistUserReport, empty
	 * picture strings are still sent. A null argument drops its key, because JSONObject.put with a
	 * null value removes the mapping.
	 */
	public static String lostVehicleReport(String brandId,String productId, String styleId,String vehicleType,String engineNumber,String vin,String color,
			String lpno,String lostTime,String ownerName,String contactPerson,String contactPhone,String vehiclePic,String drivingLicensePic,String contractPic,String recUid) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.lostVehicleReport);
			data.put("params", params);
			params.put("userId", MyApplication.getPref().userId);
			params.put("brandId", brandId);
			params.put("productId", productId);
			params.put("styleId", styleId);
			params.put("vehicleType", vehicleType);
			params.put("engineNumber", engineNumber);
			params.put("vin", vin);
			params.put("color", color);
			params.put("lpno", lpno);
			params.put("lostTime", lostTime);
			params.put("ownerName", ownerName);
			params.put("contactPerson", contactPerson);
			params.put("contactPhone", contactPhone);
			params.put("vehiclePic", vehiclePic);
			params.put("drivingLicensePic", drivingLicensePic);
			params.put("contractPic", contractPic);
			params.put("recUid", recUid);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
	/**
	 * Only recUid is sent; no userId is added, unlike the report-submitting methods.
	 */
	public static String deleteVehicleReport(String recUid) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.deleteVehicleReport);
			data.put("params", params);
			params.put("recUid", recUid);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
	/**
	 * Mirrors deleteVehicleReport and differs only in the command name.
	 */
	public static String deleteBlacklistReport(String recUid) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.deleteBlacklistReport);
			data.put("params", params);
			params.put("recUid", recUid);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
	/**
	 * fileType and filePath are fixed literals, so every upload through this method is labelled
	 * "jpg" and targets the same path. fileContent is sent exactly as the caller encoded it.
	 */
	public static String saveFile(String fileContent) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.saveFile);
			data.put("params", params);
			params.put("fileType", "jpg");
			params.put("filePath", "/upload/zth/pic/");
			params.put("fileContent", fileContent);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
	/**
	 * Has no arguments, so the body is the command name with an empty params object.
	 */
	public static String getVehColorList() {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		String jsonstr = null;
		try {
			data.put("cmd", NetNameID.getVehColorList);
			data.put("params", params);
			jsonstr = data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
}
