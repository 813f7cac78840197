package com.mellevan.children.network;

import com.mellevan.children.model.AccountData;
import com.mellevan.children.model.AgoraTokenData;
import com.mellevan.children.model.BaseResponse;
import com.mellevan.children.model.BloodData;
import com.mellevan.children.model.CallHistoryData;
import com.mellevan.children.model.CallerInfoData;
import com.mellevan.children.model.ChannelKeyData;
import com.mellevan.children.model.EditRecordData;
import com.mellevan.children.model.FriendListData2;
import com.mellevan.children.model.HealthElderListData;
import com.mellevan.children.model.Logindata;
import com.mellevan.children.model.MemberData;
import com.mellevan.children.model.MessageData;
import com.mellevan.children.model.RelationData;
import com.mellevan.children.model.SeekData;
import com.mellevan.children.model.SelectFamilyData;
import com.mellevan.children.model.SleepAndBreatheData;
import com.mellevan.children.model.SystemMessageData;
import com.mellevan.children.model.UpLoadImageData;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The API server has one address ("api"): every call is a form POST of the map RequestSigner
 * signed, whose "method" entry (e.g. /user/login) names what is asked. Some calls add a second
 * map or an array of ids as further form fields, which are not part of the signature.
 */
public interface ApiService {

    // 用户

    /** /user/exist (RegisterActivity): 200 not registered, 3016 registered. */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> checkExist(@FieldMap Map<String, String> params);

    /** /user/exist (LoginActivity). */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> userExist(@FieldMap Map<String, String> params);

    /** /user/exist (ModifyPasswardActivity). */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> checkUserExist(@FieldMap Map<String, String> params);

    /** /user/request_ver_code: 3014 past the daily number of codes. */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> requestVerCode(@FieldMap Map<String, String> params);

    /** /user/valid_ver_code */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> validVerCode(@FieldMap Map<String, String> params);

    /** /user/register */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse<Logindata>> register(@FieldMap Map<String, String> params);

    /** /user/login */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse<Logindata>> login(@FieldMap Map<String, String> params);

    /** /user/reset_password */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> resetPassword(@FieldMap Map<String, String> params);

    /** /user/detail */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse<AccountData>> getUserDetail(@FieldMap Map<String, String> params);

    /** /user/update */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> updateUser(@FieldMap Map<String, String> params);

    /**
     * /image/upload: the caller builds the whole multipart form (token, userid, sign, method,
     * version, time and the "file" part), so it goes as the body.
     */
    @POST("api")
    Observable<UpLoadImageData> uploadImage(@Body MultipartBody body);

    // 家庭与老人

    /** /friend/getFriendList2 */
    @FormUrlEncoded
    @POST("api")
    Observable<FriendListData2> getFriendList(@FieldMap Map<String, String> params);

    /** /friend/searchElder (SeekActivity) */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse<SeekData>> searchElder(@FieldMap Map<String, String> params);

    /** /friend/searchElder (WeChatCaptureActivity) */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse<SeekData>> searchUser(@FieldMap Map<String, String> params);

    /** /friend/searchGroup */
    @FormUrlEncoded
    @POST("api")
    Observable<SelectFamilyData> getSelectFamily(@FieldMap Map<String, String> params);

    /** /friend/addRelation: 3022 already added. */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> addRelation(@FieldMap Map<String, String> params);

    /** /friend/addElder */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> addElder(@FieldMap Map<String, String> params);

    /** /friend/addFriend: 3022 already added. */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> addFriend(@FieldMap Map<String, String> params);

    /** /friend/updateFriendNickName */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> updateFriendNickName(@FieldMap Map<String, String> params);

    // 健康

    /** /health/getElderList2 */
    @FormUrlEncoded
    @POST("api")
    Observable<HealthElderListData> getElderList(@FieldMap Map<String, String> params);

    /** /health/getBloodList */
    @FormUrlEncoded
    @POST("api")
    Observable<BloodData> getBloodList(@FieldMap Map<String, String> params);

    /** /yihui/getData */
    @FormUrlEncoded
    @POST("api")
    Observable<SleepAndBreatheData> getSleepAndBreatheData(@FieldMap Map<String, String> params);

    /** /health/getHealthList */
    @FormUrlEncoded
    @POST("api")
    Observable<EditRecordData> getHealthList(@FieldMap Map<String, String> params);

    /** /health/addHealth */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> addHealth(@FieldMap Map<String, String> params);

    // 成员

    /** /member/getMemberList2 */
    @FormUrlEncoded
    @POST("api")
    Observable<MemberData> getMemberList(@FieldMap Map<String, String> params);

    /** /member/edit_relation: "data" holds a JSON array of {memberid, relation}. */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> editRelation(@FieldMap Map<String, String> params);

    /** /member/getRelation */
    @FormUrlEncoded
    @POST("api")
    Observable<RelationData> getRelation(@FieldMap Map<String, String> params);

    /** /member/changeRelation */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> changeRelation(@FieldMap Map<String, String> params);

    // 留言与消息

    /** /onlineMessage/add */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> addOnlineMessage(@FieldMap Map<String, String> params);

    /** /message/get_message_type */
    @FormUrlEncoded
    @POST("api")
    Observable<MessageData> getMessageType(@FieldMap Map<String, String> params);

    /** /message/get_message_list, paged by cp and ps in the second map. */
    @FormUrlEncoded
    @POST("api")
    Observable<SystemMessageData> getMessageList(@FieldMap Map<String, String> params,
                                                 @FieldMap Map<String, Integer> pagingParams);

    /** /message/read of one message. */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> postOperation(@FieldMap Map<String, String> params,
                                           @Field("messageid") String messageid);

    /** /message/read or /message/delete of many: one "messageid" field per id (null ids are left out). */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> postBatchOperation(@FieldMap Map<String, String> params,
                                                @Field("messageid") String[] messageids);

    // 通话

    /** /videoCall/login */
    @FormUrlEncoded
    @POST("api")
    Observable<AgoraTokenData> getAgoraToken(@FieldMap Map<String, String> params);

    /** /videoCall/get_channel_key, with "uid" in the second map. */
    @FormUrlEncoded
    @POST("api")
    Observable<ChannelKeyData> getChannelKey(@FieldMap Map<String, String> params,
                                             @FieldMap Map<String, Long> uidParams);

    /** /videoCall/getCallerInfo */
    @FormUrlEncoded
    @POST("api")
    Observable<CallerInfoData> getCallerInfo(@FieldMap Map<String, String> params);

    /** /call/add, with caller_type, called_type, duration and status in the second map. */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> addCallRecord(@FieldMap Map<String, String> params,
                                           @FieldMap Map<String, Integer> recordParams);

    /** /call/get, with type, cp and ps in the second map. */
    @FormUrlEncoded
    @POST("api")
    Observable<CallHistoryData> getCallHistory(@FieldMap Map<String, String> params,
                                               @FieldMap Map<String, Integer> pagingParams);

    /** /call/delete: one "vCallRecordId" field per id of the row. */
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponse> deleteCallHistory(@FieldMap Map<String, String> params,
                                               @Field("vCallRecordId") String[] vCallRecordIds);
}
