package com.alritra.framework.util;

public class CarrierType {
	// 未知运营商
	final static String UNKNOWN_CARRIER_NAME = "未知运营商";
	final static int UNKNOWN_CARRIER = 0;
	// 中国移动
	final static String CHINA_MOBILE_NAME = "中国移动";
	final static int CHINA_MOBILE = 1;
	// 中国联通
	final static String CHINA_UNICOM_NAME = "中国联通";
	final static int CHINA_UNICOM = 2;
	// 中国电信
	final static String CHINA_TELECOM_NAME = "中国电信";
	final static int CHINA_TELECOM = 3;

	// 获取运营商
	public static String toString(int carrierType) {
		// Values outside 0 to 3 map to the unknown carrier name, the same as 0.
		switch (carrierType) {
		case UNKNOWN_CARRIER:
			return UNKNOWN_CARRIER_NAME;
		case CHINA_MOBILE:
			return CHINA_MOBILE_NAME;
		case CHINA_UNICOM:
			return CHINA_UNICOM_NAME;
		case CHINA_TELECOM:
			return CHINA_TELECOM_NAME;

		default:
			return UNKNOWN_CARRIER_NAME;
		}
	}

	/**
	 * Matches only a full five-digit operator code (MCC 460 followed by the MNC), not a complete
	 * IMSI; any other string, including a null or invalid one, gives UNKNOWN_CARRIER.
	 */
	public static int toCarrierType(String simOperator) {
		if (!Validator.isValidString(simOperator)) {
			return UNKNOWN_CARRIER;
		}

		if (simOperator.equals("46000") || simOperator.equals("46002")
				|| simOperator.equals("46007") || simOperator.equals("46020")) {
			return CHINA_MOBILE;
		} else if (simOperator.equals("46001") || simOperator.equals("46006")) {
			return CHINA_UNICOM;
		} else if (simOperator.equals("46003") || simOperator.equals("46005")
				|| simOperator.equals("46011")) {
			return CHINA_TELECOM;
		}
		return UNKNOWN_CARRIER;
	}
}
