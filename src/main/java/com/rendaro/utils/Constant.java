/*
 * Shared constants for the client: the SOAP namespace, preference keys, reply status values, page
 * size, list click kinds and order state values.
 */
package com.rendaro.utils;

import android.os.Environment;

public class Constant {
	public static final String NAMESPACE = "http://impl.webService.wood.frontier.com/";//命名空间
	
	public static final String ISFIRSTIN = "isFirstIn";//是否第一次登入
	public static final String SHAREDPREF_FIRST = "sharedpref_first";//文件名
	
	/**
	 * Built once, when the class is loaded, from the external storage directory plus a trailing
	 * slash, so a file name can be appended directly.
	 */
	public static final String SDCARD = Environment.getExternalStorageDirectory()+"/";//sd卡绝对路径
	
	public static final String SUCCESS_CODE = "00000"; 			  //请求成功状态
	public static final String ACCESSTOKEN_INVALID = "2";         //AccessToken 无效（使用了错误的AccessToken或AccessToken已经过期）
	
	public static final String SUCCESS = "success"; //客户端返回状态码：成功
	public static final String FAIL = "fail"; //失败
	/**
	 * Returned by AnalyticalJson's request methods when the SOAP call throws, so a real reply with
	 * this exact text could not be told apart from a failure.
	 */
	public static final String CONFIG_ERROR = "configError"; //错误-配置
	public static final String REPEAT = "repeat"; //拖动重复
	
	//分页每页显示的条数
	public static final int PAGE_SIZE = 20;
	
	//item点击事件标识，点删除(解除收藏)
	public static final int CLICK_DELETE = 0;
	//item点击事件标识，点item
	public static final int CLICK_ITEM = 1;
	//item点击事件标识，点编辑（编辑购物车商品数量等）
	public static final int CLICK_EDIT = 2;
	
	
	public static final String ORG_ID = "304"; //公司id测试
	
	public static final String ORDER_UNPAY = "0";//未结1 已还完
	public static final String ORDER_AMOUTTOYU = "2";//未付2  未收0
	
	//界面交互	 
	
	public static final int ORDER_STATUS_NEW = 0;//新订单 	
	public static final int ORDER_STATUS_SHIPMENTING = 1;//已出货 	
	public static final int ORDER_STATUS_CONFIRM = 2;//已确认 	
	/**
	 * This is a String, unlike the int ORDER_STATUS_* values above, so it only equals text values,
	 * such as those read with optString.
	 */
	public static final String ORDER_COMPLETE = "1";
}
