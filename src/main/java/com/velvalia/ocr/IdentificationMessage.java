/*
 * Holds the text fields read from an identity card, with a Chinese label constant for each field.
 * Setting the ID number also derives the birthday from it. So a later setBirthday call overrides
 * the derived date, and a later setIdNo call overrides an explicit birthday.
 */
package com.velvalia.ocr;

public class IdentificationMessage {
	// 姓名
	private String mName = null;
	// 住址
	private String mAddress = null;
	// 出生
	private String mBirthday = null;
	// 性别
	private String mSex = null;
	// 公民身份证号码
	private String mIdNo = null;
	// 民族
	private String mNation = null;
	// 有效期限
	private String mExpirationDate = null;
	// 签发机关
	private String mIssuingAuthority = null;

	/**
	 * Each label is the same text as the comment on its matching field above.
	 */
	public static final String KEY_NAME = "姓名";
	public static final String KEY_SEX = "性别";
	public static final String KEY_ADDRESS = "住址";
	public static final String KEY_BIRTHDAY = "出生";
	public static final String KEY_ID_NO = "公民身份证号码";
	public static final String KEY_NATION = "民族";
	public static final String KEY_EXPIRATION_DATE = "有效期限";
	public static final String KEY_ISSUING_AUTHORITY = "签发机关";

	public String getAddress() {
		return mAddress;
	}

	public String getBirthday() {
		return mBirthday;
	}

	public String getExpirationDate() {
		return mExpirationDate;
	}

	public String getIdNo() {
		return mIdNo;
	}

	public String getIssuingAuthority() {
		return mIssuingAuthority;
	}

	public String getName() {
		return mName;
	}

	public String getNation() {
		return mNation;
	}

	public String getSex() {
		return mSex;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}

	public void setBirthday(String birthday) {
		this.mBirthday = birthday;
	}

	public void setExpirationDate(String expirationDate) {
		this.mExpirationDate = expirationDate;
	}

	public void setIdNo(String idNo) {
		this.mIdNo = idNo;
		
		//set birthday
		if (idNo != null && idNo.length() >= 14){
			// The characters at indexes 6 to 13 are read as year, month and day. An ID shorter
			// than 14 characters, or null, leaves the birthday unchanged.
			String strYear = idNo.substring(6,10);
			String strMonth = idNo.substring(10,12);
			String strDay = idNo.substring(12,14);
			
			// The year stays as text, but parseInt strips leading zeros from the month and day, so
			// "19900307" at those indexes gives 1990年3月7日. A non-numeric month or day makes
			// parseInt throw NumberFormatException after mIdNo is already set.
			setBirthday(strYear + "年" + Integer.parseInt(strMonth) + "月" + Integer.parseInt(strDay) + "日");
		}
	}

	public void setIssuingAuthority(String issuingAuthority) {
		this.mIssuingAuthority = issuingAuthority;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setNation(String nation) {
		this.mNation = nation;
	}

	public void setSex(String sex) {
		this.mSex = sex;
	}
	
}
