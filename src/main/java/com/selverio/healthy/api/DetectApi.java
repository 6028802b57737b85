/*
 * Turns each public request method into one POST through call, which tags the request with a type
 * code and a parse kind and sets the service headers. Many public methods are aliases that reach
 * the same private builder. When a response arrives, parseData reads the kind back from the tag to
 * choose how the body becomes beans, so each request's kind and its response shape must stay
 * paired. Errors found before sending, such as a bean that cannot become JSON, reach the listener
 * through fail instead of through a request.
 */
package com.selverio.healthy.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selverio.android.common.network.NetworkRequester;
import com.selverio.android.common.network.RequestTag;
import com.selverio.android.common.network.ResponseData;
import com.selverio.android.common.utils.JSONOpUtils;
import com.selverio.healthy.AijkApiException2;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.ListItemBean;
import com.selverio.healthy.bean.RecentItemBean;
import com.selverio.healthy.bean.SuggestBean;
import com.selverio.healthy.bean.UpdateBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The health detection back end: measure item types, measure records (lists by kind and date,
 * records of a day, steps), uploads, deletes and suggestions.
 * <p>
 * Each call is a POST to {@code *.jsonRequest} with the headers X-Service-Id (the service, by
 * default "restMdcDataService") and X-Service-Method, and a JSON array of the arguments as body.
 * The type code of each request is the one its callers wait for: 1544 item types, 1543 record
 * lists, 1547 chart lists, 1542 uploads and the records of a day, 1590 steps, 1545 deletes, 1592
 * suggestions, 1595 the first load of a page.
 */
public class DetectApi extends DataModel {

    public static final String URL = "*.jsonRequest";
    public static final String SERVICE = "restMdcDataService";

    /**
     * These are the parse kinds stored in each tag's extra; KIND_NONE returns the body unchanged.
     */
    private static final int KIND_NONE = 0;
    private static final int KIND_ITEM_TYPES = 1;
    private static final int KIND_RECORDS = 2;
    private static final int KIND_RECENT = 3;
    private static final int KIND_SUGGEST = 4;

    /**
     * Created with the object; fail posts through it so the listener is called on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DetectApi(Context context, NetworkRequester.DataLoadListener listener) {
        super(context, listener);
    }

    public DetectApi(Context context, NetworkRequester.OnLoadListener listener) {
        super(context, listener);
    }

    // ---------------------------------------------------------------- item types (1544)

    /** The measure item types (title, sn, classifySn, units): a list of {@link ItemTypeBean}. */
    public void requestItemTypes() {
        // The argument array is empty because this method takes no arguments.
        call(1544, KIND_ITEM_TYPES, SERVICE, "getItemTypeList", new JSONArray());
    }

    /**
     * This and the four methods below are aliases of requestItemTypes, with the same code and
     * parsing.
     */
    public void getItemTypeList() {
        requestItemTypes();
    }

    public void loadItemTypeList() {
        requestItemTypes();
    }

    public void queryItemType() {
        requestItemTypes();
    }

    public void queryItemTypes() {
        requestItemTypes();
    }

    public void selectAllMeasureItem() {
        requestItemTypes();
    }

    // ---------------------------------------------------------------- records

    /**
     * A page of one person's records of one kind between two dates: a list of
     * {@link ListItemBean} (1543).
     */
    public void getDataByClassify(String classifySn, String cardNo, String cardType, String startDate,
                                  String endDate, int page, int size, String dataId, String service) {
        // In records, null strings become "" and a null service falls back to SERVICE.
        records(1543, service, classifySn, cardNo, cardType, startDate, endDate, page, size, dataId);
    }

    public void getDataList(String classifySn, String cardNo, String cardType, String startDate,
                            String endDate, int page, int size, String dataId, String service) {
        records(1543, service, classifySn, cardNo, cardType, startDate, endDate, page, size, dataId);
    }

    public void queryMonitorList(String classifySn, String cardNo, String cardType, String startDate,
                                 String endDate, int page, int size, String dataId, String service) {
        records(1543, service, classifySn, cardNo, cardType, startDate, endDate, page, size, dataId);
    }

    public void fetchConvertedList(String classifySn, String cardNo, String cardType, String startDate,
                                   String endDate, int page, int size, String dataId, String service) {
        records(1543, service, classifySn, cardNo, cardType, startDate, endDate, page, size, dataId);
    }

    /**
     * These three always send to SERVICE, unlike the four above, which take a service argument.
     */
    public void queryRecordList(String classifySn, String cardNo, String cardType, String startDate,
                                String endDate, int page, int size, String dataId) {
        records(1543, SERVICE, classifySn, cardNo, cardType, startDate, endDate, page, size, dataId);
    }

    public void requestReportList(String classifySn, String cardNo, String cardType, String startDate,
                                  String endDate, int page, int size, String dataId) {
        records(1543, SERVICE, classifySn, cardNo, cardType, startDate, endDate, page, size, dataId);
    }

    public void selectMemberHistoryData(String classifySn, String cardNo, String cardType, String startDate,
                                        String endDate, int page, int size, String dataId) {
        records(1543, SERVICE, classifySn, cardNo, cardType, startDate, endDate, page, size, dataId);
    }

    /** The same list for the charts, under the chart's type code 1547. */
    public void fetchList(String classifySn, String cardNo, String cardType, String startDate,
                          String endDate, int page, int size, String dataId) {
        // The arguments and parsing are the same as the record list; only the type code differs,
        // so a listener can tell chart results from list results.
        records(1547, SERVICE, classifySn, cardNo, cardType, startDate, endDate, page, size, dataId);
    }

    private void records(int code, String service, String classifySn, String cardNo, String cardType,
                         String startDate, String endDate, int page, int size, String dataId) {
        JSONArray args = new JSONArray();
        // Arguments go to the server in this order: classifySn, cardNo, cardType, startDate,
        // endDate, page, size, dataId. Page and size are sent as numbers and the rest as strings.
        args.put(str(classifySn)).put(str(cardNo)).put(str(cardType)).put(str(startDate)).put(str(endDate))
                .put(page).put(size).put(str(dataId));
        // Whatever the service is, the method header is always getDataByClassify.
        call(code, KIND_RECORDS, service == null ? SERVICE : service, "getDataByClassify", args);
    }

    /**
     * The records of one day, one {@link RecentItemBean} a kind (with its items), under 1542.
     */
    public void selectHealthyDataByOneDay(String cardNo, String cardType, String dataId, String date) {
        // The three day methods differ only in type code; all of them call
        // selectHealthyDataByOneDay and parse the result as RecentItemBean lists.
        recent(1542, cardNo, cardType, dataId, date);
    }

    /** The records of a day for the step pages (1543). */
    public void queryRecentRecords(String cardNo, String cardType, String dataId, String date) {
        recent(1543, cardNo, cardType, dataId, date);
    }

    /** The records of a day for the step service (1590). */
    public void requestSteps(String cardNo, String cardType, String dataId, String date) {
        recent(1590, cardNo, cardType, dataId, date);
    }

    private void recent(int code, String cardNo, String cardType, String dataId, String date) {
        JSONArray args = new JSONArray();
        // Null arguments become empty strings, sent in the order cardNo, cardType, dataId, date.
        args.put(str(cardNo)).put(str(cardType)).put(str(dataId)).put(str(date));
        call(code, KIND_RECENT, SERVICE, "selectHealthyDataByOneDay", args);
    }

    // ---------------------------------------------------------------- uploads (1542)

    /** Uploads a person's measurements (the bean and its devices' items). */
    public void uploadMeasureData(UpdateBean bean) {
        JSONArray args = new JSONArray();
        try {
            // toJson runs before any network work. If it throws, its code and message go to the
            // listener under 1542 and nothing is posted.
            args.put(bean.toJson());
        } catch (AijkApiException2 e) {
            // A fresh tag with code 1542 and no extra, so it carries no parse kind.
            fail(new RequestTag(1542), e.getCode(), e.getMessage());
            return;
        }
        // With KIND_NONE, parseData returns the upload's response body unchanged.
        call(1542, KIND_NONE, SERVICE, "uploadMeasureData", args);
    }

    /**
     * commitStep, updateMeasurement, send and startLoad are all aliases with the same code, 1542.
     */
    public void commitStep(UpdateBean bean) {
        uploadMeasureData(bean);
    }

    public void updateMeasurement(UpdateBean bean) {
        uploadMeasureData(bean);
    }

    public void send(UpdateBean bean) {
        uploadMeasureData(bean);
    }

    public void startLoad(UpdateBean bean) {
        uploadMeasureData(bean);
    }

    // ---------------------------------------------------------------- others

    /** Deletes one record (1545). */
    public void deleteData(String pid) {
        JSONArray args = new JSONArray();
        args.put(str(pid));
        // The response comes back unparsed under 1545.
        call(1545, KIND_NONE, SERVICE, "deleteData", args);
    }

    /** The suggestion for a kind and a judgement: a {@link SuggestBean} (1592). */
    public void getSuggestInfo(String classifySn, String type) {
        JSONArray args = new JSONArray();
        args.put(str(classifySn)).put(str(type));
        // A body that is not a JSON object parses to null.
        call(1592, KIND_SUGGEST, SERVICE, "getSuggestInfo", args);
    }

    /** A page's first load (1595): the measure item types. */
    public void load() {
        // This uses the same service method and parsing as requestItemTypes, only under code 1595,
        // so the first load can be told apart.
        call(1595, KIND_ITEM_TYPES, SERVICE, "getItemTypeList", new JSONArray());
    }

    // ---------------------------------------------------------------- plumbing

    private void call(int code, int kind, String service, String method, JSONArray args) {
        RequestTag tag = new RequestTag(code);
        // The kind travels on the tag, so parseData can choose the parsing without any other
        // state.
        tag.setExtra(kind);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Service-Id", service);
        headers.put("X-Service-Method", method);
        post(tag, URL, headers, args);
    }

    private void fail(final RequestTag tag, final String code, String message) {
        // A local ResponseData carries the code and message, shaped like a server answer.
        final ResponseData data = new ResponseData();
        data.setCode(code);
        data.setMessage(message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // listener is the parent's field, and it is checked when the runnable runs, not
                // when fail is called.
                if (listener != null) {
                    listener.dataLoadDone(DetectApi.this, tag, code, data);
                }
            }
        });
    }

    private static String str(String s) {
        // Null becomes "", so every text argument is sent as a string.
        return s == null ? "" : s;
    }

    @Override
    protected Object parseData(RequestTag tag, Object body, ResponseData data) throws Exception {
        // A tag without an Integer extra falls back to KIND_NONE, and its body is returned as is.
        int kind = tag.getExtra() instanceof Integer ? (Integer) tag.getExtra() : KIND_NONE;
        switch (kind) {
            case KIND_ITEM_TYPES:
                // list accepts either a bare array or an object wrapping one, so both response
                // shapes give the same list.
                return JSONOpUtils.jsonToList(list(body), ItemTypeBean.class);
            case KIND_RECENT:
                return JSONOpUtils.jsonToList(list(body), RecentItemBean.class);
            case KIND_SUGGEST:
                return body instanceof JSONObject ? JSONOpUtils.jsonToBean((JSONObject) body, SuggestBean.class) : null;
            case KIND_RECORDS: {
                JSONArray array = list(body);
                ArrayList<ListItemBean> result = new ArrayList<>();
                // Entries that are not objects are skipped rather than failing the whole page.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    if (json != null) {
                        result.add(toListItem(json));
                    }
                }
                // A full page means more rows can be loaded (read by the list pages).
                if (body instanceof JSONObject) {
                    data.setNeedLogin(((JSONObject) body).optBoolean("hasMore", false));
                }
                return result;
            }
            default:
                return body;
        }
    }

    /** The rows of a body: the array itself, or the "list"/"rows" array of an object. */
    private static JSONArray list(Object body) {
        // An array is used directly, and an object is searched for "list" first, then "rows".
        // Anything else, null included, gives an empty array and so an empty result.
        if (body instanceof JSONArray) {
            return (JSONArray) body;
        }
        if (body instanceof JSONObject) {
            JSONObject json = (JSONObject) body;
            JSONArray array = json.optJSONArray("list");
            if (array == null) {
                array = json.optJSONArray("rows");
            }
            if (array != null) {
                return array;
            }
        }
        return new JSONArray();
    }

    /**
     * A record: its plain fields, and in dataMap each measured item (item sn to the item's JSON
     * text {"title", "value", "lower", "upper"}).
     */
    private static ListItemBean toListItem(JSONObject json) throws Exception {
        // The copy is made through text, so removing dataMap below leaves the caller's JSON object
        // untouched.
        JSONObject copy = new JSONObject(json.toString());
        // dataMap is taken out before jsonToBean, so the bean is built from the plain fields only;
        // the map is then set separately as a string map.
        Object map = copy.remove("dataMap");
        ListItemBean bean = JSONOpUtils.jsonToBean(copy, ListItemBean.class);
        Map<String, String> dataMap = new HashMap<>();
        if (map instanceof JSONObject) {
            JSONObject items = (JSONObject) map;
            Iterator<String> keys = items.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = items.opt(key);
                // Each item becomes text: an object gives its JSON text, such as {"title":...},
                // and a number gives its digits.
                dataMap.put(key, value == null ? null : value.toString());
            }
        }
        // A record without a dataMap object gets an empty map, never null.
        bean.setDataMap(dataMap);
        return bean;
    }
}
