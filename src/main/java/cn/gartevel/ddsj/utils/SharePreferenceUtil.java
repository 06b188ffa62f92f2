/*
 * Stores and reads user, merchant and location fields in one private SharedPreferences file named
 * by the caller, each under its own fixed key. Every setter writes through the shared editor and
 * commits at once, so the value persists before the call returns. Getters read the same file and
 * fall back to a default when the key is absent.
 */
package cn.gartevel.ddsj.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
	
	private SharedPreferences sp;
	/**
	 * One editor is reused by every setter, so any edits still pending on it go out with the next
	 * commit.
	 */
	private SharedPreferences.Editor editor;
	
	public SharePreferenceUtil(Context context, String FILE_NAME) {
		// MODE_PRIVATE keeps the file readable only by this app; the file is created on first
		// commit if it does not exist.
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	public void setIsLogin(Boolean islogin) {
		// Unboxes the Boolean, so passing null throws NullPointerException before anything is
		// stored.
		editor.putBoolean("islogin", islogin);
		// commit() writes synchronously on the calling thread, and every setter below does the
		// same, so calling them from the main thread does disk I/O.
		editor.commit();
	}
	
	public boolean getIsLogin() {
		// Defaults to true when the key was never written, so a fresh install reports logged in
		// until false is stored.
		return sp.getBoolean("islogin", true);
	}
	
	public void setUserId(String userid) {
		// Storing null through putString removes the key, so the getter then returns its default.
		editor.putString("userid", userid);
		editor.commit();
	}
	
	public String getUserId() {
		// String getters return an empty string for a missing key rather than null.
		return sp.getString("userid", "");
	}
	
	public void setUserPswd(String userpswd) {
		editor.putString("userpswd", userpswd);
		editor.commit();
	}
	
	public String getUserPswd() {
		return sp.getString("userpswd", "");
	}
	
	public void setUserPhone(String phone) {
		editor.putString("phone", phone);
		editor.commit();
	}

	public String getUserPhone() {
		return sp.getString("phone", "");
	}
	/**
	 * Keys are case-sensitive, so MERCHANTPHONE is kept apart from the user's phone key.
	 */
	public void setMERCHANTPHONE(String MERCHANTPHONE) {
		editor.putString("MERCHANTPHONE", MERCHANTPHONE);
		editor.commit();
	}

	public String getMERCHANTPHONE() {
		return sp.getString("MERCHANTPHONE", "");
	}
	public void setUSERHEADIMAGENAME(String USERHEADIMAGENAME) {
		editor.putString("USERHEADIMAGENAME", USERHEADIMAGENAME);
		editor.commit();
	}
	
	public String getUSERHEADIMAGENAME() {
		return sp.getString("USERHEADIMAGENAME", "");
	}
	public void setUserNickName(String nickname) {
		editor.putString("nickname", nickname);
		editor.commit();
	}
	
	public String getUserNickName() {
		return sp.getString("nickname", "");
	}
	public void setUserAddstr(String useraddstr) {
		editor.putString("useraddstr", useraddstr);
		editor.commit();
	}
	
	public String getUserAddstr() {
		return sp.getString("useraddstr", "");
	}
	public void setAddressCode(String addresscode) {
		editor.putString("addresscode", addresscode);
		editor.commit();
	}

	public String getAddressCode() {
		return sp.getString("addresscode", "");
	}
	
	public void setUpdataUserAddstr(String upuseraddstr) {
		editor.putString("upuseraddstr", upuseraddstr);
		editor.commit();
	}
	
	public String getUpdataUserAddstr() {
		return sp.getString("upuseraddstr", "");
	}

	/**
	 * Coordinates are kept as strings exactly as given, with no numeric parsing or range check.
	 */
	public void setLongItude(String longItude) {
		editor.putString("longItude", longItude);
		editor.commit();
	}
	
	public String getLongItude() {
		return sp.getString("longItude", "");
	}
	
	public void setLatItude(String latItude) {
		editor.putString("latItude", latItude);
		editor.commit();
	}
	
	public String getLatItude() {
		return sp.getString("latItude", "");
	}
	
	public void setBirthday(String birthday) {
		editor.putString("birthday", birthday);
		editor.commit();
	}
	
	public String getBirthday() {
		return sp.getString("birthday", "");
	}
	
	public void setSex(String sex) {
		editor.putString("sex", sex);
		editor.commit();
	}
	
	public String getSex() {
		// Sex is the only string field with a non-empty default, returning "1" when unset.
		return sp.getString("sex", "1");
	}

	public void setTrueName(String TRUENAME) {
		editor.putString("TRUENAME", TRUENAME);
		editor.commit();
	}

	public String getTrueName() {
		return sp.getString("TRUENAME", "");
	}
	
	public void setOCCUPATION(String OCCUPATION) {
		editor.putString("OCCUPATION", OCCUPATION);
		editor.commit();
	}

	public String getOCCUPATION() {
		return sp.getString("OCCUPATION", "");
	}
	public void setMERCHANTNAME(String MERCHANTNAME) {
		editor.putString("MERCHANTNAME", MERCHANTNAME);
		editor.commit();
	}

	public String getMERCHANTNAME() {
		return sp.getString("MERCHANTNAME", "");
	}
	public void setMERCHANTADDR(String MERCHANTADDR) {
		editor.putString("MERCHANTADDR", MERCHANTADDR);
		editor.commit();
	}

	public String getMERCHANTADDR() {
		return sp.getString("MERCHANTADDR", "");
	}
		
	/**
	 * Location names and the code fields below use separate keys, such as Provice and ProviceCode,
	 * so names and codes must be set independently.
	 */
	public void setLocationProvice(String Provice) {
		editor.putString("Provice", Provice);
		editor.commit();
	}

	public String getLocationProvice() {
		return sp.getString("Provice", "");
	}
	
	public void setLocationCity(String LocationCity) {
		editor.putString("LocationCity", LocationCity);
		editor.commit();
	}

	public String getLocationCity() {
		return sp.getString("LocationCity", "");
	}
	public void setDistrict(String District) {
		editor.putString("District", District);
		editor.commit();
	}

	public String getDistrict() {
		return sp.getString("District", "");
	}
	public void setLocationProviceCode(String ProviceCode) {
		editor.putString("ProviceCode", ProviceCode);
		editor.commit();
	}

	public String getLocationProviceCode() {
		return sp.getString("ProviceCode", "");
	}
	
	public void setLocationCityCode(String LocationCityCode) {
		editor.putString("LocationCityCode", LocationCityCode);
		editor.commit();
	}

	public String getLocationCityCode() {
		return sp.getString("LocationCityCode", "");
	}
	public void setDistrictCode(String DistrictCode) {
		editor.putString("DistrictCode", DistrictCode);
		editor.commit();
	}

	public String getDistrictCode() {
		return sp.getString("DistrictCode", "");
	}
	public void setStreet(String Street) {
		editor.putString("Street", Street);
		editor.commit();
	}

	public String getStreet() {
		return sp.getString("Street", "");
	}
	
	/**
	 * The key "code" is separate from addresscode and the location code keys.
	 */
	public void setCode(String code) {
		editor.putString("code", code);
		editor.commit();
	}
	
	public String getCode() {
		return sp.getString("code", "");
	}
}
