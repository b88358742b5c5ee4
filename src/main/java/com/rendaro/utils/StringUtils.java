/*
 * String checks and number formatting helpers; AnalyticalJson uses isNotEmpty to decide whether a
 * reply is parsed at all.
 */
package com.rendaro.utils;

import java.text.DecimalFormat;

public class StringUtils {
	
	/**
	 * @param str
	 * @return true 字符串为空
	 */
	public static boolean isEmpty(String str){
		boolean flag = false;
		// Empty here means null, "", a single space or the text "null". Two spaces are not empty,
		// and a single space also passes isNotEmpty, so the two checks are not exact opposites.
		if (str == null || "".equals(str) || " ".equals(str)|| "null".equals(str)) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * @param str
	 * @return true 字符串非空
	 */
	public static boolean isNotEmpty(String str){
		boolean flag = false;
		if (str != null && !"null".equals(str) && str.length()>0) {
			flag = true;
		}
		return flag;
	}
	
	//保留2位小数，四舍五入
	public static String formatMoney(double money){
		// DecimalFormat rounds HALF_EVEN by default and uses the default locale's separator, e.g.
		// 0.125 gives "0.12".
		DecimalFormat df = new DecimalFormat("0.00");
		String str = df.format(money);
		return str;
	}
	
	/**
	 * 换算为万并保留6位小数
	 * @param money
	 * @return
	 */
	public static String formatMoneyWan(double money){
		DecimalFormat df = new DecimalFormat("0.000000");
		// Divides by 10000 before formatting, e.g. 12345 becomes "1.234500".
		money = money/10000;
		String str = df.format(money);
		return str;
	}
	
	/**
	 * 格式化价格
	 * 2.00变为2,00
	 * */
	public static String formatPrice(String price){
		String result = "";
		if(isNotEmpty(price)){
			DecimalFormat df = new DecimalFormat("0.00");
			// Non-numeric text throws NumberFormatException, since nothing here catches it; "2"
			// becomes "2.00" and then "2,00".
			String str = df.format(Double.parseDouble(price));
			str = str.replace(".", ",");
			result = str;
		}
		return result;
	}
	
	/**保留两位小数,单位m,size--> 米的小数
	 * 格式化距离
	 * */
	public static String formatDistance(Double distance){
		String result = "";
		if(distance != null && distance >= 0){
			//保留两位小数
			Double size = distance/1000;
			DecimalFormat df = new DecimalFormat("0.00");
			result = df.format(size) + "km";
		}
		return result;
	}
}
