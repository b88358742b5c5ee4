/*
 * Stand-in for the company web service androidManageClient, which cannot be had here: the methods
 * the app calls, worked out from the app's requests and from the keys it reads back. Data is kept
 * in memory, seeded from seed.json beside this file; every list and statistic is computed from
 * what is stored.
 */
package webservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ManageClient {

	/** How long an access token lives. */
	static final long ACCESS_TOKEN_MILLIS = 2 * 60 * 60 * 1000L;
	static final int PAGE_SIZE = 20;
	private static final String[] WAREHOUSE_NAMES = {"", "原料库", "半成品库", "产品库"};

	private final JSONObject seed;
	private final List<JSONObject> orders = new ArrayList<JSONObject>();
	private final List<JSONObject> pruchases = new ArrayList<JSONObject>();
	private final List<JSONObject> storages = new ArrayList<JSONObject>();
	private final List<JSONObject> useds = new ArrayList<JSONObject>();
	private final List<JSONObject> positions = new ArrayList<JSONObject>();
	private final Map<String, Long> accessTokens = new HashMap<String, Long>();
	private final Map<String, Integer> refreshTokens = new HashMap<String, Integer>();
	private int nextId = 1;

	public ManageClient(Path dataFile) throws Exception {
		seed = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
		for (JSONObject o : objects(seed.getJSONArray("orders"))) {
			o.put("goodTime", daysAgo(o));
			orderFormSubmit(o);
		}
		for (JSONObject o : objects(seed.getJSONArray("pruchases"))) {
			o.put("pruchaseTime", daysAgo(o));
			pruchaseSubmit(o);
		}
		for (JSONObject o : objects(seed.getJSONArray("storages"))) {
			o.put("storageTime", daysAgo(o));
			storageSubmit(o);
		}
		for (JSONObject o : objects(seed.getJSONArray("useds"))) {
			o.put("usedTime", daysAgo(o));
			usedSubmit(o);
		}
		for (JSONObject o : objects(seed.getJSONArray("positions"))) {
			o.put("time", daysAgo(o));
			positions.add(o);
		}
	}

	private static String daysAgo(JSONObject o) {
		return LocalDate.now().minusDays(o.optInt("daysAgo")).toString();
	}

	/** Ends every access token at once; the refresh tokens stay valid. */
	public synchronized void expireAccessTokens() {
		accessTokens.clear();
	}

	/** Answers one call; an unknown method throws IllegalArgumentException. */
	public synchronized String call(String method, String arg) throws JSONException {
		JSONObject in = new JSONObject(arg == null || arg.trim().isEmpty() ? "{}" : arg);
		if ("logIn".equals(method)) {
			return logIn(in);
		}
		if ("refreshToken".equals(method)) {
			Integer userId = refreshTokens.get(in.optString("refreshToken"));
			return userId == null ? "0" : newAccessToken();
		}
		boolean valid = accessTokens.containsKey(in.optString("accessToken"))
				&& accessTokens.get(in.optString("accessToken")) > System.currentTimeMillis();
		switch (method) {
		case "queryNumberStatistics": return valid ? numberStatistics(in.optString("orgId")) : "2";
		case "queryParterStatisticList": return valid ? partnerStatistics(in) : "2";
		case "queryPartnerGoodsList":
		case "queryGoodsList": return valid ? goodsList(in) : "2";
		case "queryOrderDetailsList": return valid ? orderDetails(in) : "2";
		case "orderFormSubmit": return valid ? orderFormSubmit(in) : "2";
		case "pruchaseSubmit": return valid ? pruchaseSubmit(in) : "2";
		case "updateGoodMoneyStatus": return valid ? updateMoneyStatus(orders, in) : "2";
		case "updatePruchaseMoneyStatus": return valid ? updateMoneyStatus(pruchases, in) : "2";
		case "queryPruchaseListStatistic": return valid ? pruchaseList(in) : "2";
		case "queryStorageStatisticList": return valid ? storageStatistics(in) : "2";
		case "queryPruchaseTypeStatisticList": return valid ? pruchaseTypeStatistics(in) : "2";
		case "queryWarehouseList": return valid ? warehouseList(in) : "2";
		case "queryPostionNameStatisticList": return valid ? positionStatistics(in) : "2";
		case "queryStorageList": return valid ? storageList(in) : "2";
		case "queryUsedList": return valid ? usedList(in) : "2";
		case "queryMaterialList": return valid ? materialList(in) : "2";
		case "queryMaterialModeList": return valid ? modeList(in) : "2";
		case "queryPartnerList": return valid ? partnerList(in) : "2";
		case "queryOrgNameList": return valid ? orgList() : "2";
		case "storageSubmit": return valid ? storageSubmit(in) : "2";
		case "usedSubmit": return valid ? usedSubmit(in) : "2";
		default: throw new IllegalArgumentException("unknown method " + method);
		}
	}

	/* ---------- users and tokens ---------- */

	private String logIn(JSONObject in) throws JSONException {
		for (JSONObject user : objects(seed.getJSONArray("users"))) {
			if (user.getString("loginName").equals(in.optString("userName"))
					&& user.getString("passWord").equalsIgnoreCase(in.optString("passWord"))) {
				String refreshToken = UUID.randomUUID().toString();
				refreshTokens.put(refreshToken, user.getInt("userId"));
				return new JSONObject().put("userId", user.getInt("userId"))
						.put("userName", user.getString("userName"))
						.put("loginName", user.getString("loginName"))
						.put("accessToken", newAccessToken())
						.put("refreshToken", refreshToken).toString();
			}
		}
		return new JSONObject().put("userId", 0).toString();
	}

	private String newAccessToken() {
		String token = UUID.randomUUID().toString();
		accessTokens.put(token, System.currentTimeMillis() + ACCESS_TOKEN_MILLIS);
		return token;
	}

	/* ---------- look-ups ---------- */

	private static List<JSONObject> objects(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	private JSONObject find(String listName, int id) {
		for (JSONObject o : objects(seed.optJSONArray(listName))) {
			if (o.optInt("id") == id) {
				return o;
			}
		}
		return null;
	}

	private JSONObject org(String orgId) {
		for (JSONObject o : objects(seed.optJSONArray("orgs"))) {
			if (o.optString("orgId").equals(orgId)) {
				return o;
			}
		}
		return null;
	}

	private String orgName(String orgId) {
		JSONObject org = org(orgId);
		return org == null ? "" : org.optString("orgName");
	}

	private JSONObject partner(int id) {
		JSONObject partner = find("partners", id);
		return partner == null ? new JSONObject() : partner;
	}

	/** The model with this id, with its material's id, name and type added. */
	private JSONObject mode(int modeId) {
		for (JSONObject material : objects(seed.optJSONArray("materials"))) {
			for (JSONObject mode : objects(material.optJSONArray("modes"))) {
				if (mode.optInt("id") == modeId) {
					try {
						return new JSONObject(mode.toString()).put("materialId", material.optInt("id"))
								.put("materialName", material.optString("materialName"))
								.put("type", material.optInt("type"));
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return null;
	}

	/* ---------- filters ---------- */

	/** Same org, and the date within startTime..endTime where those are given. */
	private static boolean matches(JSONObject record, JSONObject in, String dateKey) {
		String date = record.optString(dateKey);
		String start = in.optString("startTime");
		String end = in.optString("endTime");
		return record.optString("orgId").equals(in.optString("orgId"))
				&& (start.isEmpty() || date.compareTo(start) >= 0)
				&& (end.isEmpty() || date.compareTo(end) <= 0);
	}

	/** Page "page" (from 0) of 20 rows. */
	private static String page(List<JSONObject> rows, JSONObject in) {
		JSONArray array = new JSONArray();
		int from = Math.max(0, in.optInt("page")) * PAGE_SIZE;
		for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) {
			array.put(rows.get(i));
		}
		return array.toString();
	}

	/** The records by date, newest first, and by id where the dates are the same. */
	private static List<JSONObject> newestFirst(List<JSONObject> records, String dateKey) {
		List<JSONObject> list = new ArrayList<JSONObject>(records);
		list.sort((a, b) -> a.optString(dateKey).equals(b.optString(dateKey)) ? b.optInt("id") - a.optInt("id")
				: b.optString(dateKey).compareTo(a.optString(dateKey)));
		return list;
	}

	/* ---------- orders and purchases ---------- */

	/** Stores an order; each line must name a model of the type it gives, with a count above 0. */
	private String orderFormSubmit(JSONObject in) throws JSONException {
		JSONArray lines = checkedLines(in.optJSONArray("List"), "goodTypeId", "goodModeId");
		if (lines == null || partner(in.optInt("partnerId")).optInt("type", -1) != 1) {
			return "0";
		}
		JSONObject order = new JSONObject().put("id", nextId++).put("orgId", in.optString("orgId"))
				.put("goodName", in.optString("goodName")).put("goodTime", in.optString("goodTime"))
				.put("goodPrincipal", in.optString("goodPrincipal")).put("status", in.optString("moneyStatus"))
				.put("partnerId", in.optInt("partnerId")).put("money", in.optDouble("money", 0))
				.put("poorMoney", in.optDouble("poorMoney", 0)).put("List", lines);
		orders.add(order);
		return "1";
	}

	private String pruchaseSubmit(JSONObject in) throws JSONException {
		JSONArray lines = checkedLines(in.optJSONArray("List"), "pruchaseTypeId", "pruchaseModeId");
		if (lines == null || partner(in.optInt("partnerId")).optInt("type", -1) != 0) {
			return "0";
		}
		JSONObject pruchase = new JSONObject().put("id", nextId++).put("orgId", in.optString("orgId"))
				.put("pruchaseName", in.optString("pruchaseName")).put("pruchaseTime", in.optString("pruchaseTime"))
				.put("pruchasePrincipal", in.optString("pruchasePrincipal")).put("status", in.optString("status"))
				.put("partnerId", in.optInt("partnerId")).put("money", in.optDouble("money", 0))
				.put("poorMoney", in.optDouble("poorMoney", 0)).put("List", lines);
		pruchases.add(pruchase);
		return "1";
	}

	/** The lines as modeId, price, count, unit; null when there are none or one is not valid. */
	private JSONArray checkedLines(JSONArray lines, String typeKey, String modeKey) throws JSONException {
		if (lines == null || lines.length() == 0) {
			return null;
		}
		JSONArray checked = new JSONArray();
		for (JSONObject line : objects(lines)) {
			JSONObject mode = mode(line.optInt(modeKey));
			if (mode == null || mode.optInt("materialId") != line.optInt(typeKey) || line.optInt("count") <= 0) {
				return null;
			}
			checked.put(new JSONObject().put("modeId", mode.optInt("id")).put("price", line.optDouble("price", 0))
					.put("count", line.optInt("count")).put("unit", line.optString("unit")));
		}
		return checked;
	}

	/** Without money the debt is settled; with money the debt is set and the status follows it. */
	private static String updateMoneyStatus(List<JSONObject> records, JSONObject in) throws JSONException {
		for (JSONObject record : records) {
			if (record.optInt("id") == in.optInt("id", -1)) {
				double money = record.optDouble("money");
				double poorMoney = in.has("money") ? in.optDouble("money") : 0;
				if (Double.isNaN(poorMoney) || poorMoney < 0) {
					return "0";
				}
				String status = in.has("money") ? "0" : "1";
				if (in.has("money") && money > 0 && poorMoney != money) {
					status = poorMoney == 0 ? "1" : poorMoney < money ? "2" : "0";
				}
				record.put("poorMoney", poorMoney).put("status", status);
				return "1";
			}
		}
		return "0";
	}

	private JSONObject orderRow(JSONObject order) throws JSONException {
		JSONObject partner = partner(order.optInt("partnerId"));
		return new JSONObject().put("id", order.optInt("id")).put("orgName", orgName(order.optString("orgId")))
				.put("goodName", order.optString("goodName")).put("goodPrincipal", order.optString("goodPrincipal"))
				.put("goodTime", order.optString("goodTime")).put("accepPrincipal", partner.optString("principal"))
				.put("accepAdder", partner.optString("address")).put("money", order.optDouble("money"))
				.put("poorMoney", order.optDouble("poorMoney")).put("status", order.optInt("status"))
				.put("partnerName", partner.optString("partnerName"));
	}

	/** queryGoodsList by status and dates, or queryPartnerGoodsList by partnerId. */
	private String goodsList(JSONObject in) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject order : newestFirst(orders, "goodTime")) {
			if (matches(order, in, "goodTime")
					&& (in.optString("status").isEmpty() || in.optString("status").equals(order.optString("status")))
					&& (in.optString("partnerId").isEmpty() || in.optInt("partnerId") == order.optInt("partnerId"))) {
				rows.add(orderRow(order));
			}
		}
		return page(rows, in);
	}

	private String orderDetails(JSONObject in) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject order : orders) {
			if (order.optInt("id") == in.optInt("id", -1)) {
				for (JSONObject line : objects(order.getJSONArray("List"))) {
					JSONObject mode = mode(line.optInt("modeId"));
					rows.add(new JSONObject().put("goodTypeName", mode.optString("materialName"))
							.put("goodModeName", mode.optString("modeName")).put("price", line.optDouble("price"))
							.put("count", line.optInt("count")).put("unit", line.optString("unit"))
							.put("amoutTo", line.optDouble("price") * line.optInt("count")));
				}
			}
		}
		return page(rows, in);
	}

	private String pruchaseList(JSONObject in) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject pruchase : newestFirst(pruchases, "pruchaseTime")) {
			if (matches(pruchase, in, "pruchaseTime")
					&& (in.optString("status").isEmpty() || in.optString("status").equals(pruchase.optString("status")))
					&& (in.optString("partnerId").isEmpty() || in.optInt("partnerId") == pruchase.optInt("partnerId"))) {
				rows.add(new JSONObject().put("id", pruchase.optInt("id"))
						.put("pruchaseName", pruchase.optString("pruchaseName"))
						.put("factoryName", partner(pruchase.optInt("partnerId")).optString("partnerName"))
						.put("pruchaseTime", pruchase.optString("pruchaseTime"))
						.put("money", pruchase.optDouble("money")).put("poorMoney", pruchase.optDouble("poorMoney")));
			}
		}
		return page(rows, in);
	}

	/** Per customer with orders in the range: count, totals, debts and the paid share in percent. */
	private String partnerStatistics(JSONObject in) throws JSONException {
		Map<Integer, JSONObject> byPartner = new LinkedHashMap<Integer, JSONObject>();
		for (JSONObject order : orders) {
			if (!matches(order, in, "goodTime")) {
				continue;
			}
			JSONObject row = byPartner.get(order.optInt("partnerId"));
			if (row == null) {
				JSONObject partner = partner(order.optInt("partnerId"));
				row = new JSONObject().put("orgId", order.optString("orgId")).put("orgName", orgName(order.optString("orgId")))
						.put("partnerId", order.optInt("partnerId")).put("partnerName", partner.optString("partnerName"))
						.put("principal", partner.optString("principal")).put("phone", partner.optString("phone"))
						.put("address", partner.optString("address")).put("number", 0).put("amoutTo", 0.0).put("poorMoney", 0.0);
				byPartner.put(order.optInt("partnerId"), row);
			}
			row.put("number", row.optInt("number") + 1).put("amoutTo", row.optDouble("amoutTo") + order.optDouble("money"))
					.put("poorMoney", row.optDouble("poorMoney") + order.optDouble("poorMoney"));
		}
		List<JSONObject> rows = new ArrayList<JSONObject>(byPartner.values());
		for (JSONObject row : rows) {
			double amoutTo = row.optDouble("amoutTo");
			row.put("rate", amoutTo > 0 ? (amoutTo - row.optDouble("poorMoney")) * 100 / amoutTo : 0);
		}
		return page(rows, in);
	}

	/* ---------- stock ---------- */

	private String storageSubmit(JSONObject in) throws JSONException {
		JSONObject mode = mode(in.optInt("storageModeId"));
		int type = in.optInt("warehouseTypeId");
		if (mode == null || mode.optInt("materialId") != in.optInt("storageTypeId") || mode.optInt("type") != type
				|| in.optInt("count") <= 0) {
			return "0";
		}
		storages.add(new JSONObject().put("id", nextId++).put("orgId", in.optString("orgId")).put("warehouseTypeId", type)
				.put("storageModeId", mode.optInt("id")).put("storagePrincipal", in.optString("storagePrincipal"))
				.put("storageTime", in.optString("storageTime")).put("count", in.optInt("count"))
				.put("unit", in.optString("unit")));
		return "1";
	}

	private String usedSubmit(JSONObject in) throws JSONException {
		JSONObject mode = mode(in.optInt("usedModeId"));
		if (mode == null || mode.optInt("materialId") != in.optInt("usedTypeId") || in.optInt("count") <= 0) {
			return "0";
		}
		useds.add(new JSONObject().put("id", nextId++).put("orgId", in.optString("orgId"))
				.put("usedModeId", mode.optInt("id")).put("usedPrincipal", in.optString("usedPrincipal"))
				.put("usedTime", in.optString("usedTime")).put("count", in.optInt("count"))
				.put("unit", in.optString("unit")));
		return "1";
	}

	private String storageList(JSONObject in) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject storage : newestFirst(storages, "storageTime")) {
			if (matches(storage, in, "storageTime")) {
				JSONObject mode = mode(storage.optInt("storageModeId"));
				rows.add(new JSONObject().put("id", storage.optInt("id"))
						.put("warehouseTypeName", WAREHOUSE_NAMES[storage.optInt("warehouseTypeId")])
						.put("storageTypeId", mode.optInt("materialId")).put("storageTypeName", mode.optString("materialName"))
						.put("storageModeId", mode.optInt("id")).put("storageModeName", mode.optString("modeName"))
						.put("storageTime", storage.optString("storageTime")).put("count", storage.optInt("count"))
						.put("unit", storage.optString("unit")));
			}
		}
		return page(rows, in);
	}

	private String usedList(JSONObject in) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject used : newestFirst(useds, "usedTime")) {
			if (matches(used, in, "usedTime")) {
				JSONObject mode = mode(used.optInt("usedModeId"));
				rows.add(new JSONObject().put("id", used.optInt("id")).put("usedTypeName", mode.optString("materialName"))
						.put("usedModeName", mode.optString("modeName")).put("usedTime", used.optString("usedTime"))
						.put("count", used.optInt("count")).put("unit", used.optString("unit")));
			}
		}
		return page(rows, in);
	}

	/** Adds count (and amount) to the row of the model, made on first use. */
	private void addTo(Map<Integer, JSONObject> rows, String orgId, int modeId, int count, double amount, String unit)
			throws JSONException {
		JSONObject row = rows.get(modeId);
		if (row == null) {
			JSONObject mode = mode(modeId);
			row = new JSONObject().put("orgName", orgName(orgId)).put("materialName", mode.optString("materialName"))
					.put("modeName", mode.optString("modeName")).put("count", 0).put("unit", unit).put("amoutTo", 0.0);
			rows.put(modeId, row);
		}
		row.put("count", row.optInt("count") + count).put("amoutTo", row.optDouble("amoutTo") + amount);
	}

	private String storageStatistics(JSONObject in) throws JSONException {
		Map<Integer, JSONObject> rows = new LinkedHashMap<Integer, JSONObject>();
		for (JSONObject storage : storages) {
			if (matches(storage, in, "storageTime")) {
				JSONObject mode = mode(storage.optInt("storageModeId"));
				addTo(rows, storage.optString("orgId"), mode.optInt("id"), storage.optInt("count"),
						storage.optInt("count") * mode.optDouble("price"), storage.optString("unit"));
			}
		}
		return page(new ArrayList<JSONObject>(rows.values()), in);
	}

	private String pruchaseTypeStatistics(JSONObject in) throws JSONException {
		Map<Integer, JSONObject> rows = new LinkedHashMap<Integer, JSONObject>();
		for (JSONObject pruchase : pruchases) {
			if (matches(pruchase, in, "pruchaseTime")) {
				for (JSONObject line : objects(pruchase.getJSONArray("List"))) {
					addTo(rows, pruchase.optString("orgId"), line.optInt("modeId"), line.optInt("count"),
							line.optInt("count") * line.optDouble("price"), line.optString("unit"));
				}
			}
		}
		return page(new ArrayList<JSONObject>(rows.values()), in);
	}

	/** Count in stock per model of the org: stock-ins and purchases less uses and orders. */
	private Map<Integer, Integer> stock(String orgId) {
		Map<Integer, Integer> stock = new LinkedHashMap<Integer, Integer>();
		for (JSONObject storage : storages) {
			if (storage.optString("orgId").equals(orgId)) {
				stock.merge(storage.optInt("storageModeId"), storage.optInt("count"), Integer::sum);
			}
		}
		for (JSONObject pruchase : pruchases) {
			if (pruchase.optString("orgId").equals(orgId)) {
				for (JSONObject line : objects(pruchase.optJSONArray("List"))) {
					stock.merge(line.optInt("modeId"), line.optInt("count"), Integer::sum);
				}
			}
		}
		for (JSONObject used : useds) {
			if (used.optString("orgId").equals(orgId)) {
				stock.merge(used.optInt("usedModeId"), -used.optInt("count"), Integer::sum);
			}
		}
		for (JSONObject order : orders) {
			if (order.optString("orgId").equals(orgId)) {
				for (JSONObject line : objects(order.optJSONArray("List"))) {
					stock.merge(line.optInt("modeId"), -line.optInt("count"), Integer::sum);
				}
			}
		}
		return stock;
	}

	private List<JSONObject> warehouseRows(String orgId, int type) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map.Entry<Integer, Integer> entry : stock(orgId).entrySet()) {
			JSONObject mode = mode(entry.getKey());
			if (mode.optInt("type") == type) {
				rows.add(new JSONObject().put("orgName", orgName(orgId)).put("warehouseTypeName", WAREHOUSE_NAMES[type])
						.put("materialTypeName", mode.optString("materialName"))
						.put("materialModeName", mode.optString("modeName")).put("price", mode.optDouble("price"))
						.put("count", entry.getValue()).put("unit", mode.optString("unit"))
						.put("amoutTo", entry.getValue() * mode.optDouble("price")));
			}
		}
		return rows;
	}

	private String warehouseList(JSONObject in) throws JSONException {
		return page(warehouseRows(in.optString("orgId"), in.optInt("type")), in);
	}

	private String positionStatistics(JSONObject in) throws JSONException {
		Map<String, JSONObject> rows = new LinkedHashMap<String, JSONObject>();
		for (JSONObject position : positions) {
			if (matches(position, in, "time")) {
				JSONObject row = rows.get(position.optString("positionName"));
				if (row == null) {
					row = new JSONObject().put("orgName", orgName(position.optString("orgId")))
							.put("positionName", position.optString("positionName")).put("fine", position.optDouble("fine"))
							.put("count", 0).put("unit", position.optString("unit")).put("amoutTo", 0.0);
					rows.put(position.optString("positionName"), row);
				}
				row.put("count", row.optInt("count") + position.optInt("count"))
						.put("amoutTo", row.optDouble("amoutTo") + position.optInt("count") * position.optDouble("fine"));
			}
		}
		return page(new ArrayList<JSONObject>(rows.values()), in);
	}

	/* ---------- home ---------- */

	private String numberStatistics(String orgId) throws JSONException {
		JSONObject org = org(orgId);
		String today = LocalDate.now().toString();
		String yesterday = LocalDate.now().minusDays(1).toString();
		double amoutTo = 0, remain = 0, day = 0, yesterDay = 0;
		int[] byStatus = new int[3];
		for (JSONObject order : orders) {
			if (order.optString("orgId").equals(orgId)) {
				amoutTo += order.optDouble("money");
				remain += order.optDouble("poorMoney");
				byStatus[order.optInt("status")]++;
				day += today.equals(order.optString("goodTime")) ? order.optDouble("money") : 0;
				yesterDay += yesterday.equals(order.optString("goodTime")) ? order.optDouble("money") : 0;
			}
		}
		double[] wareh = new double[4];
		for (int type = 1; type <= 3; type++) {
			for (JSONObject row : warehouseRows(orgId, type)) {
				wareh[type] += row.optDouble("amoutTo") / 10000;
			}
		}
		return new JSONObject().put("departCount", org == null ? 0 : org.optJSONArray("departs").length())
				.put("amoutTo", amoutTo).put("remainAmoutTo", remain).put("amoutToFinNum", byStatus[1])
				.put("amoutToNo", byStatus[0]).put("amoutToYu", byStatus[2])
				.put("warehAmoutTo", wareh[1] + wareh[2] + wareh[3]).put("warehAmoutToYl", wareh[1])
				.put("warehAmoutToBcp", wareh[2]).put("warehAmoutToCp", wareh[3])
				.put("amoutToDay", day).put("amoutToYesterDay", yesterDay).toString();
	}

	/* ---------- pickers ---------- */

	private String materialList(JSONObject in) throws JSONException {
		JSONArray array = new JSONArray();
		for (JSONObject material : objects(seed.getJSONArray("materials"))) {
			if (in.optString("type").isEmpty() || in.optInt("type") == material.optInt("type")) {
				array.put(new JSONObject().put("id", material.optInt("id")).put("materialName", material.optString("materialName")));
			}
		}
		return array.toString();
	}

	private String modeList(JSONObject in) throws JSONException {
		JSONArray array = new JSONArray();
		JSONObject material = find("materials", in.optInt("materialId"));
		if (material != null) {
			for (JSONObject mode : objects(material.getJSONArray("modes"))) {
				array.put(new JSONObject().put("id", mode.optInt("id")).put("modeName", mode.optString("modeName")));
			}
		}
		return array.toString();
	}

	private String partnerList(JSONObject in) throws JSONException {
		JSONArray array = new JSONArray();
		for (JSONObject partner : objects(seed.getJSONArray("partners"))) {
			if (in.optString("type").isEmpty() || in.optInt("type") == partner.optInt("type")) {
				array.put(new JSONObject().put("id", partner.optInt("id")).put("partnerName", partner.optString("partnerName"))
						.put("principal", partner.optString("principal")).put("phone", partner.optString("phone"))
						.put("address", partner.optString("address")));
			}
		}
		return array.toString();
	}

	private String orgList() throws JSONException {
		JSONArray array = new JSONArray();
		for (JSONObject org : objects(seed.getJSONArray("orgs"))) {
			array.put(new JSONObject().put("orgId", org.optString("orgId")).put("orgName", org.optString("orgName")));
		}
		return array.toString();
	}
}
