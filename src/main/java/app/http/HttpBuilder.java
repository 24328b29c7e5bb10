/*
 * Collects a URL, parameters, headers, upload files, callbacks and a response type through chained
 * setters, then turns them into Retrofit requests through the ApiService that RetrofitHolder
 * provides. get and postJson read a JSON envelope: a non-null "error" becomes an ApiException,
 * otherwise "data" is parsed into the requested class, while getList and postList parse "data" as
 * an array. When the device is offline at call time, get and postJson emit the cached string
 * stored under the release base URL + url + params instead of calling the service, and they write
 * that cache only when cacheEnabled is true and the network is up. Each Observable chain routes
 * failures through ErrorFunction and ApiErrorMapper, then applies applySchedulers or, when a
 * LiveData is given, applyLiveDataLoading. handleResponse and handleError route a plain Retrofit
 * response or throwable to the four callback fields.
 */
package app.http;

import static app.http.RxTransformers.applyLiveDataLoading;
import static app.http.RxTransformers.applySchedulers;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.base.AppConstants;
import app.http.callback.ErrorCallback;
import app.http.callback.FailureCallback;
import app.http.callback.RawCallback;
import app.http.callback.SuccessCallback;
import app.http.error.ApiErrorMapper;
import app.net.exception.ApiException;
import app.util.GsonUtils;
import app.util.Logger;

import com.google.gson.JsonArray;
import com.dorrerix.focus.base.FocusApplication;
import com.dorrerix.focus.network.base.BaseResponse;
import com.dorrerix.focus.network.base.ResultResponse;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Http 请求构造器
 **/
public class HttpBuilder {
    public static final String TAG = "HttpBuilder";
    public String url;
    /**
     * Sent as query parameters by get and getList, as a JSON body by the post methods, and as text
     * parts by upload; its toString also forms part of the cache key.
     */
    public Map<String, Object> params = new HashMap<>();
    /**
     * Null values are replaced with "" in this same map by replaceNullValues just before each
     * request.
     */
    public Map<String, String> headers = new HashMap<>();
    /**
     * Maps a form part name to a file path; only upload reads it.
     */
    public Map<String, String> files = new HashMap<>();
    /**
     * initialize sets all four callbacks to no-op instances, so handleResponse and handleError can
     * call them without null checks unless a setter stores null.
     */
    public SuccessCallback successCallback;
    public FailureCallback failureCallback;
    public ErrorCallback errorCallback;
    public RawCallback rawCallback;
    public Object tag;
    /**
     * Read only by handleResponse, which parses the raw body into this type.
     */
    public Type responseType = BaseResponse.class;
    /**
     * Controls cache writes only; the offline cache read in get and postJson happens whatever this
     * is set to.
     */
    public boolean cacheEnabled = false;

    /**
     * url stays null here, so setUrl must be called before any request method or validateUrl
     * throws.
     */
    public HttpBuilder() {
        initDefault();
    }

    public HttpBuilder(String url) {
        initialize(url);
    }

    private void initDefault() {
        initialize(null);
    }

    /**
     * Throws before any field is set when RetrofitHolder has no instance, so both constructors
     * fail fast if the HTTP layer is not set up first.
     */
    private void initialize(String url) {
        if (RetrofitHolder.getInstance() == null)
            throw new NullPointerException("HttpUtil has not be initialized");
        this.url = url;
        // Replaces the map from the field initializer; headers and files keep the maps from their
        // initializers.
        params = new HashMap<>();
        successCallback = new SuccessCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
            }
        };
        failureCallback = new FailureCallback() {
            @Override
            public void onFailure(Object... objs) {
            }
        };
        errorCallback = new ErrorCallback() {
            @Override
            public void onError(BaseResponse response) {
            }
        };
        rawCallback = new RawCallback() {

            @Override
            public void onRaw(String stringResponse) {
            }
        };
    }

    /**
     * 请求标识
     *
     * @param tag tag
     * @return HttpBuilder
     */
    public HttpBuilder setTag(@androidx.annotation.NonNull Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 设置 URL
     *
     * @param url url
     * @return HttpBuilder
     */
    public HttpBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 设置返回类型
     *
     * @param responseType 返回类型
     * @return HttpBuilder
     */
    public HttpBuilder setResponseType(Type responseType) {
        this.responseType = responseType;
        return this;
    }

    /**
     * 设置是否启用缓存
     *
     * @param enabled 是否启用缓存
     * @return HttpBuilder
     */
    public HttpBuilder setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
        return this;
    }

    /**
     * 添加参数（单个）
     *
     * @param name  参数名
     * @param value 参数值
     * @return HttpBuilder
     */
    public HttpBuilder setParam(String name, Object value) {
        // Stores null as given; buildJsonBody and buildParts skip null entries, but get and
        // getList pass this map unchanged to the service's query map.
        params.put(name, value);
        return this;
    }

    /**
     * 添加参数（单个）
     *
     * @param name  参数名
     * @param value 参数值
     * @return HttpBuilder
     */
    public HttpBuilder addParam(String name, @Nullable Object value) {
        // Turning null into "" keeps the key in every request format, sent as an empty value.
        value = value == null ? "" : value;
        params.put(name, value);
        return this;
    }

    /**
     * 添加参数（多个）
     *
     * @param params params
     * @return HttpBuilder
     */
    public HttpBuilder addParams(Map<String, Object> params) {
        // putAll overwrites any existing key with the new map's value.
        this.params.putAll(params);
        return this;
    }

    /**
     * 添加请求头（单个）
     *
     * @param header 请求头
     * @param value  值
     */
    public HttpBuilder addHeader(String header, String value) {
        headers.put(header, value);
        return this;
    }

    /**
     * 添加请求头（多个）
     *
     * @param headers 请求头
     * @return HttpBuilder
     */
    public HttpBuilder addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    /**
     * 添加上传文件（单个）
     *
     * @param name 文件对应表单提交的参数名
     * @param path 文件路径
     * @return HttpBuilder
     */
    public HttpBuilder addFile(String name, String path) {
        // A second file with the same part name replaces the first, since each name maps to one
        // path.
        this.files.put(name, path);
        return this;
    }

    /**
     * 添加上传文件（多个）
     *
     * @param files 文件
     * @return HttpBuilder
     */
    public HttpBuilder addFiles(Map<String, String> files) {
        this.files.putAll(files);
        return this;
    }

    /**
     * 设置成功的回调
     *
     * @param callback 接口
     * @return HttpBuilder
     */
    public HttpBuilder setSuccessCallback(SuccessCallback callback) {
        // Replaces the no-op default; handleResponse calls it directly when a 200 body has no
        // error.
        successCallback = callback;
        return this;
    }

    /**
     * 设置失败的回调
     *
     * @param callback 接口
     * @return HttpBuilder
     */
    public HttpBuilder setFailureCallback(FailureCallback callback) {
        failureCallback = callback;
        return this;
    }

    /**
     * 设置错误情况回调
     *
     * @param callback 接口
     * @return HttpBuilder
     */
    public HttpBuilder setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
        return this;
    }

    /**
     * 原始 String response 接口回调
     *
     * @param callback 接口
     * @return HttpBuilder
     */
    public HttpBuilder setRawCallback(RawCallback callback) {
        rawCallback = callback;
        return this;
    }

    /**
     * 获取参数
     *
     * @return Map
     */
    public Map<String, Object> getParams() {
        // Returns the live map, so a caller's changes to it affect the next request built from
        // this builder.
        return params;
    }

    /**
     * 转换错误提示信息
     *
     * @param errMsg 错误信息
     * @return String
     */
    public String translateErrorMessage(String errMsg) {
        // A message RetrofitHolder.isEmpty reports empty becomes the no-connection text; exactly
        // "timeout" or "SSL handshake timed out" becomes the timeout text; anything else comes
        // back unchanged.
        String msg;
        if (RetrofitHolder.isEmpty(errMsg)) {
            msg = "似乎已断开与互联网连接";
        } else {
            msg = errMsg;
        }
        // The match is exact and case-sensitive, so "Timeout" or "timeout after 20s" are returned
        // as they are.
        if (msg.equals("timeout") || msg.equals("SSL handshake timed out")) {
            msg = "网络请求超时";
        }
        return msg;
    }

    /**
     * 判断 URL 是否为空
     *
     * @return 结果
     */
    private String validateUrl(String url) {
        // Runs while the request methods build their argument lists, so an empty URL throws from
        // get, postJson and the others when they are called, not on subscribe.
        if (RetrofitHolder.isEmpty(url))
            throw new NullPointerException("absolute url can not be empty");
        return url;
    }

    /**
     * 核对参数，替换异常值
     *
     * @param headers headers
     * @return Map
     */
    private Map<String, String> replaceNullValues(Map<String, String> headers) {
        // Works on the map it is given, so the builder's own headers map is changed in place.
        if (headers == null) {
            headers = new HashMap<>();
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getValue() == null) {
                // Replacing the value of a key that is already present is not a structural change
                // to a HashMap, so this put does not break the entrySet iteration.
                headers.put(entry.getKey(), "");
            }
        }
        return headers;
    }

    /**
     * 增量参数拼接
     *
     * @param params 参数
     * @return RequestBody
     */
    private RequestBody buildJsonBody(Map<String, Object> params) {
        // Null values are left out; an entry whose conversion throws is printed and dropped while
        // the rest are still sent.
        if (params == null) {
            params = new HashMap<>();
        }
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                try {
                    if (entry.getValue() instanceof JsonArray) {
                        JsonArray array = (JsonArray) entry.getValue();
                        // A Gson JsonArray is moved into org.json form through its string, so it
                        // is sent as a real JSON array and not as quoted text.
                        JSONArray jsonArray = new JSONArray(array.toString());
                        jsonObject.put(entry.getKey(), jsonArray);
                    } else if (entry.getValue() instanceof JSONObject) {
                        JSONObject nestedObject = new JSONObject(entry.getValue().toString());
                        jsonObject.put(entry.getKey(), nestedObject);
                    } else if (entry.getValue() instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(entry.getValue().toString());
                        jsonObject.put(entry.getKey(), jsonArray);
                    } else {
                        // Every other value goes in as its toString, so Integer 5 is sent as "5",
                        // true as "true", and a Gson JsonObject as a string holding JSON rather
                        // than a nested object.
                        jsonObject.put(entry.getKey(), entry.getValue().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.debug("netrequest" + url, jsonObject.toString());
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    /**
     * 创建文件对象
     *
     * @param partName partName
     * @param filePath filePath
     * @return MultipartBody.Part
     */
    private MultipartBody.Part createFilePart(String partName, String filePath) {
        // The part's filename is the last path segment and its content type comes from the path
        // suffix through MimeTypes; the file is not opened here.
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse(MimeTypes.getMimeType(filePath)), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * 拼接上传文件与表单参数
     **/
    private List<MultipartBody.Part> buildParts(Map<String, String> files, Map<String, Object> params) {
        // File parts come first, then every non-null param as a text part holding its toString.
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (files == null) {
            files = new HashMap<>();
        }
        for (Map.Entry<String, String> entry : files.entrySet()) {
            if (entry.getValue() != null) {
                parts.add(createFilePart(entry.getKey(), entry.getValue()));
            }
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                parts.add(MultipartBody.Part.createFormData(entry.getKey(), entry.getValue().toString()));
            }
        }
        return parts;
    }

    /**
     * Get 请求
     *
     * @param clazz       指定解析实体
     * @param mLiveStatus liveStatus
     */
    public <T> Observable<T> get(final Class<T> clazz, MutableLiveData<Boolean> mLiveStatus) {
        // Whether the network is available is checked once, when get is called, not when the
        // Observable is subscribed.
        ApiService service = RetrofitHolder.getService();
        Observable<String> source;
        if (!NetworkUtils.isNetworkAvailable(FocusApplication.appContext)) {
            // 无网络时读取缓存
            source = Observable.create(emitter -> {
                // Example: url "user/info" with params {id=3} gives the release base URL followed
                // by "user/info{id=3}"; the key follows the map's toString, so it is only as
                // stable as that string.
                String key = AppConstants.FOCUS_API_RELEASE_URL + url + params;
                String cachedJson = CacheManager.getInstance().get(key);
                emitter.onNext(cachedJson);
                emitter.onComplete();
            });
        } else {
            source = service.getQuery(replaceNullValues(headers), validateUrl(url), params);
        }
        // ErrorFunction maps every upstream failure (network, JSON parsing, or the ApiException
        // below) through ApiErrorMapper before the thread switch and optional loading flag are
        // applied.
        return source
                .map(new Function<String, T>() {
                    @Override
                    public T apply(@NonNull String json) throws Exception {
                        // A body that is not a JSON object throws JSONException here, which
                        // reaches ErrorFunction.
                        JSONObject jsonObject = new JSONObject(json);
                        ResultResponse resultResponse = new ResultResponse();
                        // isNull is true both when "error" is absent and when it is JSON null, so
                        // only a real error value throws, and an error response never reaches the
                        // cache write.
                        if (!jsonObject.isNull("error")) {
                            ResultResponse.Error error = GsonUtils.fromJson(jsonObject.optString("error"), ResultResponse.Error.class);
                            resultResponse.error = error;
                            throw new ApiException(error.code, error.message);
                        }
                        // 网络可用且启用缓存时，做缓存操作
                        if (NetworkUtils.isNetworkAvailable(FocusApplication.appContext) && cacheEnabled) {
                            String key = AppConstants.FOCUS_API_RELEASE_URL + url + params;
                            CacheManager.getInstance().put(key, json);
                        }
                        // "data" is taken back out as a string and parsed by GsonUtils into clazz.
                        resultResponse.data = GsonUtils.fromJson(jsonObject.optString("data"), clazz);
                        return (T) resultResponse.data;
                    }
                })
                .onErrorResumeNext(new ErrorFunction())
                .compose(mLiveStatus == null ? applySchedulers() : applyLiveDataLoading(mLiveStatus));
    }

    /**
     * Get 请求
     *
     * @param clazz clazz
     * @return Observable
     */
    public <T> Observable<T> get(final Class<T> clazz) {
        return get(clazz, null);
    }

    /**
     * 列表请求结果
     *
     * @return Observable
     */
    public <T> Observable<List<T>> getList(final Class<T> clazz, MutableLiveData<Boolean> mLiveStatus) {
        // Unlike get, this has no offline cache branch and never writes the cache.
        return RetrofitHolder.getService()
                .getQuery(replaceNullValues(headers), validateUrl(url), params)
                .map(new Function<String, List<T>>() {
                    @Override
                    public List<T> apply(@NonNull String json) throws Exception {
                        JSONObject jsonObject = new JSONObject(json);
                        ResultResponse<List<T>> resultResponse = new ResultResponse();
                        if (!jsonObject.isNull("error")) {
                            ResultResponse.Error error = GsonUtils.fromJson(jsonObject.optString("error"), ResultResponse.Error.class);
                            resultResponse.error = error;
                            throw new ApiException(error.code, error.message);
                        }
                        List<T> list = new ArrayList<>();
                        JSONArray array = jsonObject.optJSONArray("data");
                        // An absent, null or non-array "data" yields an empty list rather than an
                        // error.
                        if (array == null) {
                            return list;
                        }
                        for (int i = 0; i < array.length(); i++) {
                            // Each array element is taken as a string and parsed into clazz, so
                            // [{"id":1},{"id":2}] becomes a two-item list.
                            list.add(GsonUtils.fromJson(array.optString(i), clazz));
                        }
                        resultResponse.data = list;
                        return resultResponse.data;
                    }
                })
                .onErrorResumeNext(new ErrorFunction())
                .compose(mLiveStatus == null ? applySchedulers() : applyLiveDataLoading(mLiveStatus));
    }

    public <T> Observable<List<T>> getList(final Class<T> clazz) {
        return getList(clazz, null);
    }

    /**
     * Post 请求（JSON 提交）
     *
     * @param clazz       指定解析实体
     * @param mLiveStatus liveStatus
     */
    public <T> Observable<T> postJson(final Class<T> clazz, MutableLiveData<Boolean> mLiveStatus) {
        // This uses the same cache key form as get, so get and postJson for the same url and params
        // read and write one shared entry.
        ApiService service = RetrofitHolder.getService();
        Observable<String> source;
        // As in get, the network check runs at call time; offline, the service is not called and
        // the body is never built.
        if (!NetworkUtils.isNetworkAvailable(FocusApplication.appContext)) {
            // 无网络时读取缓存
            source = Observable.create(emitter -> {
                String key = AppConstants.FOCUS_API_RELEASE_URL + url + params;
                String cachedJson = CacheManager.getInstance().get(key);
                emitter.onNext(cachedJson);
                emitter.onComplete();
            });
        } else {
            source = service.postBody(replaceNullValues(headers), validateUrl(url), buildJsonBody(params));
        }
        return source
                .map(new Function<String, T>() {
                    @Override
                    public T apply(@NonNull String json) throws Exception {
                        JSONObject jsonObject = new JSONObject(json);
                        ResultResponse resultResponse = new ResultResponse();
                        if (!jsonObject.isNull("error")) {
                            ResultResponse.Error error = GsonUtils.fromJson(jsonObject.optString("error"), ResultResponse.Error.class);
                            resultResponse.error = error;
                            throw new ApiException(error.code, error.message);
                        }
                        // 网络可用且启用缓存时，做缓存操作
                        if (NetworkUtils.isNetworkAvailable(FocusApplication.appContext) && cacheEnabled) {
                            String key = AppConstants.FOCUS_API_RELEASE_URL + url + params;
                            CacheManager.getInstance().put(key, json);
                        }
                        resultResponse.data = GsonUtils.fromJson(jsonObject.optString("data"), clazz);
                        return (T) resultResponse.data;
                    }
                })
                .onErrorResumeNext(new ErrorFunction())
                .compose(mLiveStatus == null ? applySchedulers() : applyLiveDataLoading(mLiveStatus));
    }

    /**
     * Post 请求（JSON 提交）
     *
     * @param clazz 指定解析实体
     */
    public <T> Observable<T> postJson(final Class<T> clazz) {
        return postJson(clazz, null);
    }

    /**
     * 列表请求结果
     *
     * @return Observable
     */
    public <T> Observable<List<T>> postList(final Class<T> clazz, MutableLiveData<Boolean> mLiveStatus) {
        // Always calls the service; there is no offline cache branch or cache write here.
        return RetrofitHolder.getService()
                .postBody(replaceNullValues(headers), validateUrl(url), buildJsonBody(params))
                .map(new Function<String, List<T>>() {
                    @Override
                    public List<T> apply(@NonNull String json) throws Exception {
                        JSONObject jsonObject = new JSONObject(json);
                        ResultResponse<List<T>> resultResponse = new ResultResponse();
                        if (!jsonObject.isNull("error")) {
                            ResultResponse.Error error = GsonUtils.fromJson(jsonObject.optString("error"), ResultResponse.Error.class);
                            resultResponse.error = error;
                            throw new ApiException(error.code, error.message);
                        }
                        List<T> list = new ArrayList<>();
                        JSONArray array = jsonObject.optJSONArray("data");
                        if (array == null) {
                            return list;
                        }
                        for (int i = 0; i < array.length(); i++) {
                            list.add(GsonUtils.fromJson(array.optString(i), clazz));
                        }
                        resultResponse.data = list;
                        return resultResponse.data;
                    }
                })
                .onErrorResumeNext(new ErrorFunction())
                .compose(mLiveStatus == null ? applySchedulers() : applyLiveDataLoading(mLiveStatus));
    }

    public <T> Observable<List<T>> postList(final Class<T> clazz) {
        return postList(clazz, null);
    }


    /**
     * An inner class, so each instance keeps a reference to its HttpBuilder; it turns any
     * throwable into an Observable error carrying the mapped exception.
     */
    public class ErrorFunction<T> implements Function<Throwable, Observable<T>> {
        @Override
        public Observable<T> apply(@NonNull Throwable throwable) throws Exception {
            return Observable.error(ApiErrorMapper.map(throwable));
        }
    }

    /**
     * Post 请求（直接传递 json）
     *
     * @return ResultResponse
     */
    public Observable<ResultResponse> postJsonResult() {
        // Parses the whole body into ResultResponse instead of extracting "data"; a non-null error
        // throws ApiException, and the thread switch is always applySchedulers with no loading
        // flag.
        return RetrofitHolder.getService()
                .postBody(replaceNullValues(headers), validateUrl(url), buildJsonBody(params))
                .map(new Function<String, ResultResponse>() {

                    @Override
                    public ResultResponse apply(@NonNull String json) throws Exception {
                        ResultResponse resultResponse = GsonUtils.fromJson(json, ResultResponse.class);
                        if (resultResponse.error != null) {
                            throw new ApiException(resultResponse.error.code, resultResponse.error.message);
                        }
                        return resultResponse;
                    }
                })
                .onErrorResumeNext(new ErrorFunction<ResultResponse>())
                .compose(applySchedulers());
    }

    /**
     * Post 请求（直接传递 json）
     *
     * @return Observable
     */
    public Observable<ResultResponse> postJsonResult(MutableLiveData<Boolean> mLiveStatus) {
        // Same parsing as the overload without arguments, with the LiveData loading flag added
        // when mLiveStatus is non-null.
        return RetrofitHolder.getService()
                .postBody(replaceNullValues(headers), validateUrl(url), buildJsonBody(params))
                .map(new Function<String, ResultResponse>() {

                    @Override
                    public ResultResponse apply(@NonNull String json) throws Exception {
                        ResultResponse resultResponse = GsonUtils.fromJson(json, ResultResponse.class);
                        if (resultResponse.error != null) {
                            throw new ApiException(resultResponse.error.code, resultResponse.error.message);
                        }
                        return resultResponse;
                    }
                })
                .onErrorResumeNext(new ErrorFunction<ResultResponse>())
                .compose(mLiveStatus == null ? applySchedulers() : applyLiveDataLoading(mLiveStatus));
    }

    /**
     * 网络请求结果分发到回调
     *
     * @param response 响应
     */
    private void handleResponse(Response<String> response) {
        // The body is parsed only when code() is 200. Any other value goes to failureCallback with
        // the translated message() text and a null throwable.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            // Parsed into responseType; a null error picks the success callback and any other
            // value the error callback.
            BaseResponse baseResponse = GsonUtils.fromJson(response.body().toString(), responseType);
            if (baseResponse.error == null) {
                successCallback.onSuccess(baseResponse);
            } else {
                errorCallback.onError(baseResponse);
            }
            // Runs after either the success or the error callback, with the same body string.
            rawCallback.onRaw(response.body().toString());
        } else {
            failureCallback.onFailure(response.code(), translateErrorMessage(response.message()), null);
        }
    }

    /**
     * 网络请求异常处理
     *
     * @param throwable 异常
     */
    private void handleError(Throwable throwable) {
        // Reports 200 as the code along with the throwable; handleResponse failures pass a null
        // throwable instead, which tells the two cases apart.
        failureCallback.onFailure(HttpURLConnection.HTTP_OK, translateErrorMessage(throwable.getMessage()), throwable);
    }

    /**
     * Post 请求（文件上传）
     *
     * @param clazz 指定解析实体
     */
    public <T> Observable<T> upload(final Class<T> clazz) {
        // Sends file parts before param parts and parses the whole body into clazz.
        return RetrofitHolder.getService()
                .uploadPartsRx(replaceNullValues(headers), validateUrl(url), buildParts(files, params))
                .map(new Function<String, T>() {
                    @Override
                    public T apply(@NonNull String json) throws Exception {
                        ResultResponse<T> response = new ResultResponse();
                        T t = GsonUtils.fromJson(json, clazz);
                        // Only BaseResponse results are checked for an error or null data; any
                        // other type is returned as parsed.
                        if (t instanceof BaseResponse) {
                            ResultResponse.Error error = ((BaseResponse) t).error;
                            if (error != null) {
                                throw new ApiException(error.code, error.message);
                            }
                        }
                        if (t instanceof BaseResponse && ((BaseResponse) t).getData() == null) {
                            return null;
                        }
                        response.data = t;
                        return response.data;
                    }
                })
                .onErrorResumeNext(new ErrorFunction())
                .compose(applySchedulers());
    }
}
