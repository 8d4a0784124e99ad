/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method posts form-encoded fields
 * to a path relative to the Retrofit base URL and returns an RxJava 3 Observable that performs the
 * request when subscribed. The endpoints cover attachment upload, vegetable report years and
 * lists, generic table-based list, save and delete, photo albums and their entries, and
 * farm-circle replies. Methods returning Response<JsonElement> keep the HTTP status with the raw
 * JSON; other return types depend on the converter installed on the Retrofit instance.
 */
package com.android.nnb.net;

import com.android.nnb.Activity.album.bean.AlbumDetails;
import com.android.nnb.entity.SubTabEntity;
import com.google.gson.JsonElement;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface APIService {

    /**
     * 上传附件
     *
     * @param recordId 附件所属的记录id
     * @param userId   用户的id
     */
    @FormUrlEncoded
    @POST("mainController/uploadFiles")
    Observable<JSONObject> uploadFiles(@Field("guid") List<File> files, @Field("recordId") String recordId,
                                       @Field("userId") String userId);



    /**
     * 年份查询
     */
    @FormUrlEncoded
    @POST("appbb/tbVegetablesReport/findYears")
    Observable<Response<JsonElement>> yearQuery(@Field("tableName") String tableName, @Field("userid") String userid);

    /**
     * Fetches reports between startYear and lastYear for one user; the body is converted straight
     * into SubTabEntity, so a mismatched JSON shape surfaces as an error in the Observable rather
     * than at the call site.
     */
    @FormUrlEncoded
    @POST("appbb/tbVegetablesReport/findVegetablesReportList")
    Observable<SubTabEntity> findVegetablesReportList(@Field("startYear") String startYear,@Field("lastYear") String lastYear, @Field("userid") String userid);

    /**
     * list, save and delete share one shape: tableName selects the server table and json carries
     * the query or record as a serialized string, so callers must serialize before calling.
     */
    @FormUrlEncoded
    @POST("textEntity/list")
    Observable<Response<JsonElement>> list(@Field("tableName")String tableName, @Field("json")String json);

    /**
     * Posts the same two fields as list; only the path decides what the server does with them.
     */
    @FormUrlEncoded
    @POST("textEntity/save")
    Observable<Response<JsonElement>> save(@Field("tableName")String tableName, @Field("json") String json);

    @FormUrlEncoded
    @POST("textEntity/delete")
    Observable<Response<JsonElement>> delete(@Field("tableName") String tableName, @Field("json") String json);


    /**
     * 添加或修改相册条目
     */
    @FormUrlEncoded
    @POST("UserManagement/UserService/addAndUpdateUserAlbumDetails")
    Observable<JSONObject> addAndUpdateUserAlbumDetails(@Field("tbAlbumdetails") List<AlbumDetails> albumDetails);

    /**
     * 添加或修改相册
     */
    @FormUrlEncoded
    @POST("UserManagement/UserService/addAndUpdateUserPhotoAlbum")
    Observable<JSONObject> addAndUpdateUserPhotoAlbum(@Field("tbPhotoalbum")String photoAlbum);

    /**
     * 删除相册条目
     */
    @FormUrlEncoded
    @POST("UserManagement/UserService/deleteUserAlbumDetails")
    Observable<JSONObject> deleteUserAlbumDetails(@Field("stringList") List<String> ids);


    /**
     * 删除相册
     */
    @FormUrlEncoded
    @POST("UserManagement/UserService/deleteUserPhotoAlbum")
    Observable<JSONObject> deleteUserPhotoAlbum(@Field("guid") String id);

    /**
     * Returns entries of one album, paged by pageNum and pageSize, with a time string also sent.
     */
    @FormUrlEncoded
    @POST("UserManagement/UserService/selectUserAlbumDetails")
    Observable<JSONObject> selectUserAlbumDetails(@Field("pageNum")int pageNum, @Field("pageSize") int pageSize,
                                                  @Field("photoId") String photoId, @Field("time") String time);

    /**
     * 查询该用户的相册
     */
    @FormUrlEncoded
    @POST("UserManagement/UserService/selectUserPhotoAlbum")
    Observable<JSONObject> selectUserPhotoAlbum(@Field("pageNum")int pageNum, @Field("pageSize") int pageSize,@Field("userId") String userId);

    /**
     * 查询该用户的相册
     */
    @FormUrlEncoded
    @POST("UserManagement/UserService/selectUserPhotoAlbum")
    Observable<JSONObject> selectUserPhotoAlbum(@Field("pageNum")int pageNum, @Field("pageSize") int pageSize,
                                                @Field("type") String type, @Field("userId") String userId);


    /**
     *   选择用户的相册条目
     * @param lastTime 上次刷新时间
     */
    @FormUrlEncoded
    @POST("UserManagement/UserService/selectUserOpenAlbumDetails")
    Observable<Response<JsonElement>> selectUserOpenAlbumDetails(@Field("pageNum")String page,@Field("pageSize") String rows,
                                                                 @Field("selectUserId")String selectUserId,
                                                                 @Field("userId")String currentUserId,@Field("time")String lastTime);

    //农事圈回复List
    @FormUrlEncoded
    @POST("a/QuanZi/farmreply/listData")
    Observable<JSONObject> GetReplyList(@Field("contentId")String contentId,@Field("pageNum") int pageNum,
                                        @Field("pageSize") int pageSize, @Field("userId")String userId);

    //农事圈新的回复List
    @FormUrlEncoded
    @POST("a/QuanZi/farmreply/getCommunicateDetail")
    Observable<JSONObject> getCommunicateDetail(@Field("guid")String guid, @Field("type") int type,
                                                @Field("userId")String userId);
}
