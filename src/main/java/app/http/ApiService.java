package app.http;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Api Service
  */
public interface ApiService {

    /**
     * Get 请求
     * @param url url
     * @return res
     */
    @GET
    Call<String> get(@Url String url);

    /**
     * Get 请求
     * @param headers headers
     * @param url url
     * @return res
     */
    @GET
    Call<String> getString(@HeaderMap Map<String, String> headers, @Url String url);

    /**
     * Get 请求 RxJava
     * @param headers headers
     * @param url url
     * @param queryParams queryParams
     * @return res
     */
    @GET
    Observable<String> getQuery(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, Object> queryParams);

    /**
     * Post 请求
     * @param headers headers
     * @param url url
     * @param formParams formParams
     * @return res
     */
    @POST
    @FormUrlEncoded
    Call<String> postForm(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, Object> formParams);

    /**
     * Post 请求
     * @param headers headers
     * @param url url
     * @param body body
     * @return res
     */
    @POST
    Call<String> postBodyCall(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    /**
     * Post 请求 RxJava
     * @param headers headers
     * @param url url
     * @param body body
     * @return res
     */
    @POST
    Observable<String> postBody(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    /**
     * 上传文件
     * @param headers headers
     * @param url url
     * @param parts parts
     * @return res
     */
    @Multipart
    @POST
    Call<String> uploadParts(@HeaderMap Map<String, String> headers, @Url String url, @Part List<MultipartBody.Part> parts);

    /**
     * 上传文件 RxJava
     * @param headers headers
     * @param url url
     * @param parts parts
     * @return res
     */
    @Multipart
    @POST
    Observable<String> uploadPartsRx(@HeaderMap Map<String, String> headers, @Url String url, @Part List<MultipartBody.Part> parts);

    /**
     * 上传文件
     * @param headers headers
     * @param url url
     * @param files files
     * @return res
     */
    @Multipart
    @POST
    Call<String> uploadFiles(@HeaderMap Map<String, String> headers, @Url String url, @PartMap Map<String, RequestBody> files);

    /**
     * 下载文件
     * @param url url
     * @return ResponseBody
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
