/*
 * Calls a SOAP web service and turns its JSON replies into entity lists. The two request methods
 * build the service endpoint from the host, port and instance held by UserManager and send one
 * call named by methodName. Each returns the response text, an empty string when the response is
 * null, or Constant.CONFIG_ERROR when the call throws. Callers then pass that text to getCode or
 * getStatus to read the reply's status, or to one of the list parsers. Each list parser reads a
 * JSON array of objects into a new list and catches its own exceptions.
 */
package com.rendaro.utils;

import android.content.Context;
import android.util.Log;

import com.rendaro.entity.GoodMode;
import com.rendaro.entity.GoodType;
import com.rendaro.entity.Material;
import com.rendaro.entity.Order;
import com.rendaro.entity.OrderDetail;
import com.rendaro.entity.Position;
import com.rendaro.entity.ProcurementClassify;
import com.rendaro.entity.ProductClassify;
import com.rendaro.entity.Pruchase;
import com.rendaro.entity.Storage;
import com.rendaro.entity.Store;
import com.rendaro.entity.Warehouse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AnalyticalJson {
	/**
	 * Log tag for the request parameters, replies and failures logged by the two request methods.
	 */
	private static final String TAG = AnalyticalJson.class.getSimpleName();

	/**
	 * 解析请求返回的数据，取出系统返回的状态码
	 * @param jsonResult
	 * @return
	 */
	public static String getCode(String jsonResult){
		// Stays empty when the input is null, empty, the literal text "null", or not a JSON
		// object, so callers get "" rather than an exception.
		String code = "";
		try {
			if(StringUtils.isNotEmpty(jsonResult)){
				JSONObject json = new JSONObject(jsonResult);
				// optString yields "" when the key is absent, and turns a numeric code into its
				// text form, e.g. 0 becomes "0".
				code = json.optString("code");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 * 解析请求返回的数据，取出系统返回的状态码
	 * @param jsonResult
	 * @return
	 */
	public static int getStatus(String jsonResult){
		// 0 is also the result for missing input, parse failure and a missing key, so a real
		// status of 0 cannot be told apart from these cases.
		int status = 0;
		try {
			if(StringUtils.isNotEmpty(jsonResult)){
				JSONObject json = new JSONObject(jsonResult);
				// optInt also converts numeric strings, e.g. "3" gives 3, and gives 0 for values
				// it cannot convert.
				status = json.optInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
	
	
	//请求webService服务
	public static String requestWebService(Context context, String methodName, List<Object> params){
		// A new UserManager is created on each call, and the endpoint is built from whatever
		// getIp, getPort and getInstance return at that moment.
		UserManager userManager = new UserManager(context);
		// Stays empty if the service answers with a null response, which is distinct from
		// CONFIG_ERROR, the value that marks a thrown exception.
		String jsonResult = "";
		// 地址
		final String ENDPOINT = "http://" + userManager.getIp() + ":" + userManager.getPort()+ "/" + userManager.getInstance() + "/webservice/androidManageClient?wsdl";
        HttpTransportSE ht = new HttpTransportSE(ENDPOINT);
        // 开启调试允许日志输出, 调试时使用
        ht.debug = true;
        // SOAP 1.1 envelope; the request body is a SoapObject in Constant.NAMESPACE whose element
        // name is methodName.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // 发起请求并传递参数
        SoapObject obj = new SoapObject(Constant.NAMESPACE, methodName);
        // Parameters are sent by position as arg0, arg1 and so on, in list order, e.g. [5, "x"]
        // becomes arg0=5 and arg1="x"; a null or empty list sends the method with no arguments.
        if(params != null && params.size() > 0){
	        for(int i=0; i<params.size(); i++){
	        	obj.addProperty("arg" + i, params.get(i));//向服务器传递参数
	        }
        }
        
        //给SoapSerializationEnvelope 也就是通讯员写封信，写的信内容就是SoapObject，那么在写信前要将SoapObject打包。
        envelope.bodyOut = obj;
        // With dotNet false, ksoap2 does not use its .NET-style encoding for the request.
        envelope.dotNet = false;
        envelope.setOutputSoapObject(obj);
 
        try {
            // A null SOAP action is passed; the call blocks until the reply arrives or the
            // transport throws, so it cannot run on the Android main thread.
            ht.call(null, envelope);
            // getResponse itself throws when the body holds a SOAP fault; that lands in the catch
            // below and is reported as CONFIG_ERROR.
            if (envelope.getResponse() != null) {
                //解析返回的结果
                jsonResult = envelope.getResponse().toString(); 
                Log.i(TAG, "WebService返回的结果-->" + jsonResult);  
            }else{
            	Log.i(TAG, "WebService返回的结果-->" + null);
            }
        } catch (Exception e) {
            // 异常信息捕捉
        	Log.i(TAG, "发生异常" + e.getMessage());
        	// Every exception, whether from the network or from a fault reply, becomes this single
        	// CONFIG_ERROR value, and the exception itself is only logged.
        	jsonResult = Constant.CONFIG_ERROR;
            e.printStackTrace();
        }
        return jsonResult;
	}
	
	//请求webService服务
		public static String requestWebServiceJson(Context context, String methodName, JSONObject jsonObj){
			// Same endpoint, envelope and error handling as requestWebService; only the way the
			// argument is encoded differs.
			UserManager userManager = new UserManager(context);
			String jsonResult = "";
			// 地址
			final String ENDPOINT = "http://" + userManager.getIp() + ":" + userManager.getPort()+ "/" + userManager.getInstance() + "/webservice/androidManageClient?wsdl";
	        HttpTransportSE ht = new HttpTransportSE(ENDPOINT);
	        // 开启调试允许日志输出, 调试时使用
	        ht.debug = true;
	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
	                SoapEnvelope.VER11);
	        // 发起请求并传递参数
	        SoapObject obj = new SoapObject(Constant.NAMESPACE, methodName);
	        
	        // The whole JSON object is serialized into one string argument, arg0. jsonObj must be
	        // non-null, because this line runs outside the try and a null would throw instead of
	        // yielding CONFIG_ERROR.
	        obj.addProperty("arg0", jsonObj.toString());//向服务器传递json对象
	        
	        Log.i(TAG, "请求参数：" + jsonObj.toString());
	        //给SoapSerializationEnvelope 也就是通讯员写封信，写的信内容就是SoapObject，那么在写信前要将SoapObject打包。
	        envelope.bodyOut = obj;
	        envelope.dotNet = false;
	        envelope.setOutputSoapObject(obj);
	 
	        try {
	            ht.call(null, envelope);
	            if (envelope.getResponse() != null) {
	                //解析返回的结果
	                jsonResult = envelope.getResponse().toString(); 
	                Log.i(TAG, "WebService返回的结果-->" + jsonResult);  
	            }else{
	            	Log.i(TAG, "WebService返回的结果-->" + null);
	            }
	        } catch (Exception e) {
	            // 异常信息捕捉
	        	Log.i(TAG, "发生异常" + e.getMessage());
	        	jsonResult = Constant.CONFIG_ERROR;
	            e.printStackTrace();
	        }
	        return jsonResult;
		}
	
		/*********产品入库*************/
		public static List<ProductClassify> getProductClassifyList(String jsonResult){
			// Every list parser below works this way. Input that is empty, "null" or not a JSON
			// array gives an empty list. Each element is cast to JSONObject, and a non-object
			// element throws ClassCastException; that is caught, so the list keeps only the items
			// parsed before it.
			List<ProductClassify> list = new ArrayList<ProductClassify>();
			try {
				if(StringUtils.isNotEmpty(jsonResult)){
					JSONArray jsonArray = new JSONArray(jsonResult);
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							ProductClassify temp = new ProductClassify();
							// Missing keys become defaults: optString gives "", optInt gives 0 and
							// optDouble gives NaN, so an absent amount reads as NaN rather than 0.
							temp.setOrgName(jsonObj.optString("orgName"));
							temp.setMaterialName(jsonObj.optString("materialName"));
							temp.setModeName(jsonObj.optString("modeName"));
							temp.setCount(jsonObj.optInt("count"));
							temp.setUnit(jsonObj.optString("unit"));
							temp.setAmoutTo(jsonObj.optDouble("amoutTo"));
							list.add(temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/*******客户管理*************/
		public static List<Store> getStoreList(String jsonResult){
			// Reads the full record with organisation, partner, contact and the three money
			// fields. getStoreOrderList, getCustomerList and getOrgList fill the same Store type
			// from other sets of keys.
			List<Store> list = new ArrayList<Store>();
			try {
				if(StringUtils.isNotEmpty(jsonResult)){
					JSONArray jsonArray = new JSONArray(jsonResult);
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							Store temp = new Store();
							// orgId is read as text, while partnerId and number are read as ints;
							// optInt still converts a numeric value sent as a string.
							temp.setOrgId(jsonObj.optString("orgId"));
							temp.setOrgName(jsonObj.optString("orgName"));
							temp.setPartnerId(jsonObj.optInt("partnerId"));
							temp.setPartnerName(jsonObj.optString("partnerName"));
							temp.setNumber(jsonObj.optInt("number"));
							temp.setPrincipal(jsonObj.optString("principal"));
							temp.setPhone(jsonObj.optString("phone"));
							temp.setAddress(jsonObj.optString("address"));
							temp.setAmoutTo(jsonObj.optDouble("amoutTo"));
							temp.setPoorMoney(jsonObj.optDouble("poorMoney"));
							temp.setRate(jsonObj.optDouble("rate"));
							list.add(temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/*****采购合同************/
		public static List<ProcurementClassify> getProcurementClassifyList(String jsonResult){
			// Reads the same six keys as getProductClassifyList, here into a ProcurementClassify.
			List<ProcurementClassify> list = new ArrayList<ProcurementClassify>();
			try {
				if(StringUtils.isNotEmpty(jsonResult)){
					JSONArray jsonArray = new JSONArray(jsonResult);
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							ProcurementClassify temp = new ProcurementClassify();
							temp.setOrgName(jsonObj.optString("orgName"));
							temp.setMaterialName(jsonObj.optString("materialName"));
							temp.setModeName(jsonObj.optString("modeName"));
							temp.setCount(jsonObj.optInt("count"));
							temp.setUnit(jsonObj.optString("unit"));
							temp.setAmoutTo(jsonObj.optDouble("amoutTo"));
							list.add(temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/********订单列表***********/
		public static List<Order> getOrderList(String jsonResult){
			// goodTime is kept as the server's string with no date parsing, and status is an int
			// that is 0 when absent.
			List<Order> list = new ArrayList<Order>();
			try {
				if(StringUtils.isNotEmpty(jsonResult)){
					JSONArray jsonArray = new JSONArray(jsonResult);
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							Order temp = new Order();
							temp.setId(jsonObj.optInt("id"));
							temp.setOrgName(jsonObj.optString("orgName"));
							temp.setGoodName(jsonObj.optString("goodName"));
							temp.setGoodPrincipal(jsonObj.optString("goodPrincipal"));
							temp.setGoodTime(jsonObj.optString("goodTime"));
							temp.setAccepPrincipal(jsonObj.optString("accepPrincipal"));
							temp.setAccepAdder(jsonObj.optString("accepAdder"));
							temp.setMoney(jsonObj.optDouble("money"));
							temp.setPoorMoney(jsonObj.optDouble("poorMoney"));
							temp.setStatus(jsonObj.optInt("status"));
							temp.setPartnerName(jsonObj.optString("partnerName"));
							list.add(temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/*********仓库管理***************/
		public static List<Warehouse> getWarehouseList(String jsonResult){
			// Each row carries a unit price and a count as well as amoutTo; the total comes from
			// the server and is not computed from price and count.
			List<Warehouse> list = new ArrayList<Warehouse>();
			try {
				if(StringUtils.isNotEmpty(jsonResult)){
					JSONArray jsonArray = new JSONArray(jsonResult);
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							Warehouse temp = new Warehouse();
							temp.setOrgName(jsonObj.optString("orgName"));
							temp.setWarehouseTypeName(jsonObj.optString("warehouseTypeName"));
							temp.setMaterialTypeName(jsonObj.optString("materialTypeName"));
							temp.setMaterialModeName(jsonObj.optString("materialModeName"));
							temp.setPrice(jsonObj.optDouble("price"));
							temp.setCount(jsonObj.optInt("count"));
							temp.setUnit(jsonObj.optString("unit"));
							temp.setAmoutTo(jsonObj.optDouble("amoutTo"));
							list.add(temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/***********人资管理**********/
		public static List<Position> getPositionList(String jsonResult){
			// fine is read as a double, so an absent value gives NaN.
			List<Position> list = new ArrayList<Position>();
			try {
				if(StringUtils.isNotEmpty(jsonResult)){
					JSONArray jsonArray = new JSONArray(jsonResult);
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							Position temp = new Position();
							temp.setOrgName(jsonObj.optString("orgName"));
							temp.setPositionName(jsonObj.optString("positionName"));
							temp.setFine(jsonObj.optDouble("fine"));
							temp.setCount(jsonObj.optInt("count"));
							temp.setUnit(jsonObj.optString("unit"));
							temp.setAmoutTo(jsonObj.optDouble("amoutTo"));
							list.add(temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/***********订单详情*****************/
		public static List<OrderDetail> getOrderDetailList(String jsonResult){
			// Line items carry no id; only the type and mode names, price, count, unit and total
			// are kept.
			List<OrderDetail> list = new ArrayList<OrderDetail>();
			try {
				if(StringUtils.isNotEmpty(jsonResult)){
					JSONArray jsonArray = new JSONArray(jsonResult);
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							OrderDetail temp = new OrderDetail();
							temp.setGoodTypeName(jsonObj.optString("goodTypeName"));
							temp.setGoodModeName(jsonObj.optString("goodModeName"));
							temp.setPrice(jsonObj.optDouble("price"));
							temp.setCount(jsonObj.optInt("count"));
							temp.setUnit(jsonObj.optString("unit"));
							temp.setAmoutTo(jsonObj.optDouble("amoutTo"));
							list.add(temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/***********创建新订单*********************/
		public static List<Store> getStoreOrderList(String jsonResult){
			// Fills Store from a different set of keys: goodPrincipal goes to principal,
			// accepPhone to phone and accepAdder to address, so the same Store getters return
			// these values.
			List<Store> list = new ArrayList<Store>();
			try {
				if(StringUtils.isNotEmpty(jsonResult)){
					JSONArray jsonArray = new JSONArray(jsonResult);
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							Store temp = new Store();
							temp.setPartnerId(jsonObj.optInt("partnerId"));
							temp.setPartnerName(jsonObj.optString("partnerName"));//供应商名称
							temp.setPrincipal(jsonObj.optString("goodPrincipal"));
							temp.setPhone(jsonObj.optString("accepPhone"));
							temp.setAddress(jsonObj.optString("accepAdder"));
							temp.setAmoutTo(jsonObj.optDouble("amoutTo"));
							temp.setPoorMoney(jsonObj.optDouble("poorMoney"));
							temp.setRate(jsonObj.optDouble("rate"));
							list.add(temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/**
		 * Only id and materialName are read; an element without an id comes back with 0.
		 */
		public static List<GoodType> getGoodTypeList(String jsonResult){
			List<GoodType> list = new ArrayList<GoodType>();
			try {
				if(StringUtils.isNotEmpty(jsonResult)){
					JSONArray jsonArray = new JSONArray(jsonResult);
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							GoodType temp = new GoodType();
							temp.setId(jsonObj.optInt("id"));
							temp.setMaterialName(jsonObj.optString("materialName"));
							list.add(temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/**
		 * Only id and modeName are read, with the same defaults as getGoodTypeList.
		 */
		public static List<GoodMode> getGoodModeList(String jsonResult){
			List<GoodMode> list = new ArrayList<GoodMode>();
			try {
				if(StringUtils.isNotEmpty(jsonResult)){
					JSONArray jsonArray = new JSONArray(jsonResult);
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							GoodMode temp = new GoodMode();
							temp.setId(jsonObj.optInt("id"));
							temp.setModeName(jsonObj.optString("modeName"));
							list.add(temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/**********选择客户**************/
		public static List<Store> getCustomerList(String jsonResult){
			// Here the element's "id" key, not "partnerId", fills partnerId, and the money fields
			// of the Store are left unset.
			List<Store> list = new ArrayList<Store>();
			try {
				if(StringUtils.isNotEmpty(jsonResult)){
					JSONArray jsonArray = new JSONArray(jsonResult);
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							Store temp = new Store();
							temp.setPartnerId(jsonObj.optInt("id"));
							temp.setPartnerName(jsonObj.optString("partnerName"));//供应商名称
							temp.setPrincipal(jsonObj.optString("principal"));
							temp.setPhone(jsonObj.optString("phone"));
							temp.setAddress(jsonObj.optString("address"));
							
							list.add(temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		
		/***************材料采购**********************/
		public static List<Pruchase> getPruchaseList(String jsonResult){
			// pruchaseTime stays a string, and money and poorMoney default to NaN when absent.
			List<Pruchase> list = new ArrayList<Pruchase>();
			try {
				if(StringUtils.isNotEmpty(jsonResult)){
					JSONArray jsonArray = new JSONArray(jsonResult);
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							Pruchase temp = new Pruchase();
							temp.setId(jsonObj.optInt("id"));
							temp.setPruchaseName(jsonObj.optString("pruchaseName"));
							temp.setFactoryName(jsonObj.optString("factoryName"));
							temp.setPruchaseTime(jsonObj.optString("pruchaseTime"));
							temp.setMoney(jsonObj.optDouble("money"));
							temp.setPoorMoney(jsonObj.optDouble("poorMoney"));
							list.add(temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/*****************入库单*****************/
		public static List<Storage> getStorageList(String jsonResult){
			// Both the id and the name of the storage type and mode are kept; an absent id
			// defaults to 0.
			List<Storage> list = new ArrayList<Storage>();
			try {
				if(StringUtils.isNotEmpty(jsonResult)){
					JSONArray jsonArray = new JSONArray(jsonResult);
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							Storage temp = new Storage();
							temp.setId(jsonObj.optInt("id"));
							temp.setWarehouseTypeName(jsonObj.optString("warehouseTypeName"));
							temp.setStorageTypeId(jsonObj.optInt("storageTypeId"));
							temp.setStorageTypeName(jsonObj.optString("storageTypeName"));
							temp.setStorageModeId(jsonObj.optInt("storageModeId"));
							temp.setStorageModeName(jsonObj.optString("storageModeName"));
							temp.setStorageTime(jsonObj.optString("storageTime"));
							temp.setCount(jsonObj.optInt("count"));
							temp.setUnit(jsonObj.optString("unit"));
							list.add(temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/******************出库单*****************/
		public static List<Material> getMaterialList(String jsonResult){
			// These rows have no money fields, only the id, the used type and mode names, the
			// time, the count and the unit.
			List<Material> list = new ArrayList<Material>();
			try {
				if(StringUtils.isNotEmpty(jsonResult)){
					JSONArray jsonArray = new JSONArray(jsonResult);
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							Material temp = new Material();
							temp.setId(jsonObj.optInt("id"));
							temp.setUsedTypeName(jsonObj.optString("usedTypeName"));
							temp.setUsedModeName(jsonObj.optString("usedModeName"));
							temp.setUsedTime(jsonObj.optString("usedTime"));
							temp.setCount(jsonObj.optInt("count"));
							temp.setUnit(jsonObj.optString("unit"));
							list.add(temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/**
		 * Only orgId and orgName are read, so the resulting Store objects carry the organisation
		 * fields alone.
		 */
		public static List<Store> getOrgList(String jsonResult){
			List<Store> list = new ArrayList<Store>();
			try {
				if(StringUtils.isNotEmpty(jsonResult)){
					JSONArray jsonArray = new JSONArray(jsonResult);
					if(jsonArray != null && jsonArray.length() > 0){
						for(int i=0; i<jsonArray.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							Store temp = new Store();
							temp.setOrgId(jsonObj.optString("orgId"));
							temp.setOrgName(jsonObj.optString("orgName"));
							list.add(temp);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
}
