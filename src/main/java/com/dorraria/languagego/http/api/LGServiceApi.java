package com.dorraria.languagego.http.api;

import com.dorraria.languagego.account.bean.CollectListBean;
import com.dorraria.languagego.account.bean.LoginInfoBean;
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.bean.LanguageListBean;
import com.dorraria.languagego.bean.PageDataBean;
import com.dorraria.languagego.common.bean.ApplyInfoListBean;
import com.dorraria.languagego.common.bean.UpdateBean;
import com.dorraria.languagego.fileupload.bean.OrderListBean;
import com.dorraria.languagego.fileupload.bean.OrderPriceBean;
import com.dorraria.languagego.fileupload.bean.TranslationDetailBean;
import com.dorraria.languagego.mtim.bean.OcrListBean;
import com.dorraria.languagego.mtim.bean.QINiuTokenBean;
import com.dorraria.languagego.mtim.bean.ShareInfoBean;
import com.dorraria.languagego.mtim.bean.TextTranslateBean;
import com.dorraria.languagego.mtim.bean.TextTranslateListBean;
import com.dorraria.languagego.mtim.bean.TransCompareBean;
import com.dorraria.languagego.mtim.bean.UpLoadQiNiuBean;
import com.dorraria.languagego.personwritten.bean.CommitFileBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * - 业务接口
 */
public interface LGServiceApi {

    /**
     * - 获取验证码
     */
    @POST("/app/account/sendSmsCode/")
    @FormUrlEncoded
    Observable<BaseResponse<Boolean>> getCheckCode(@Field("phone") String phone, @Field("areaCode") String areaCode, @Field("imgCode") String imgCode, @Field("type") int type);

    /**
     * - 验证码验证；
     */

    @POST("/app/account/codeValidate/")
    @FormUrlEncoded
    Observable<BaseResponse<String>> checkCodeEnable(@Field("phone") String phone, @Field("code") String code, @Field("areaCode") String areaCode);

    /**
     * - 验证码登录
     */
    @POST("/app/account/loginByCode/")
    @FormUrlEncoded
    Observable<BaseResponse<LoginInfoBean>> loginByCheckCode(@Field("code") String code, @Field("phone") String phone, @Field("areaCode") String areaCode);

    /**
     * - 注册
     */
    @POST("/app/account/register/")
    @FormUrlEncoded
    Observable<BaseResponse<LoginInfoBean>> register(@Field("phone") String phone, @Field("password") String password, @Field("nickName") String nickName);

    /**
     * - 密码登录
     */
    @POST("/app/account/login/")
    @FormUrlEncoded
    Observable<BaseResponse<LoginInfoBean>> loginByPsw(@Field("phone") String phone, @Field("password") String password);


    /**
     * 登出
     */
    @POST("/auth/logout/")
    @FormUrlEncoded
    Observable<BaseResponse<TextTranslateBean>> loginOut(@Field("userid") String userid,
                                                         @Field("password") String password);

    /**
     * - 获取语言列表
     */
    @POST("/app/mt/languageList/")
    Observable<BaseResponse<LanguageListBean>> getAllModeLangList();


    /**
     * - 文本翻译
     */
    @FormUrlEncoded
    @POST("/app/mt/textTranslate/")
    Observable<BaseResponse<TextTranslateListBean>> translateText(@Field("content") String content, @Field("srcLanguage") String srcLanguage, @Field("tarLanguage") String tarLanguage);

    /**
     * - 文本翻译
     */
    @FormUrlEncoded
    @POST("/app/mt/textTranslate/")
    Observable<BaseResponse<TextTranslateListBean>> translateText(@Field("content") String content, @Field("sourceType") String sourceType);

    /**
     * - OCR识别
     */
    @FormUrlEncoded
    @POST("/app/mt/ocrTranslate/")
    Observable<BaseResponse<OcrListBean>> getOcrTranslate(@Field("file") String file);


    /**
     * -机器翻译-翻译校对
     */
    @FormUrlEncoded
    @POST("/mtrans/transText")
    Observable<BaseResponse<String>> machineTextTranslate(@FieldMap Map<String, String> fieldMap);

    /**
     * - 获取七牛token；
     */
    @POST("/file/uploadToken/")
    Observable<BaseResponse<QINiuTokenBean>> getQiNiuToken();

    /**
     * - 上传文件到七牛
     */
    @POST()
    Observable<UpLoadQiNiuBean> upLoadFile(@Url String url, @QueryMap Map<String, String> params, @Body MultipartBody files);

    /**
     * - 重置密码；
     * /app/account/resetPassword
     */
    @FormUrlEncoded
    @POST("/app/account/resetPassword/")
    Observable<BaseResponse<String>> resetPws(@Field("newPassword") String password, @Field("phone") String phone);

    /**
     * - 修改密码；
     */
    @POST("/app/account/updatePassword/")
    @FormUrlEncoded
    Observable<BaseResponse<String>> modifyPws(@Field("password") String oldPwd, @Field("newPassword") String newPassword);


    /**
     * - 校验密码；
     */
    @POST("/app/account/validatePassword/")
    @FormUrlEncoded
    Observable<BaseResponse<String>> checkPassword(@Field("password") String password);

    /**
     * - 修改昵称；
     */
    @POST("/app/account/updateNickName/")
    @FormUrlEncoded
    Observable<BaseResponse<String>> modifyNick(@Field("nickName") String nickName);

    /**
     * - 修改手机；
     */
    @POST("/app/account/resetCellPhone/")
    @FormUrlEncoded
    Observable<BaseResponse<String>> modifyCellPhone(@Field("phone") String phone, @Field("code") String code, @Field("areaCode") String areaCode);


    /**
     * - 修改邮箱；
     */
    @POST("/app/account/updateEmail/")
    @FormUrlEncoded
    Observable<BaseResponse<String>> modifyEmail(@Field("email") String email);


    /**
     * - 修改头像；
     */
    @POST("/app/account/updatePortrait/")
    @FormUrlEncoded
    Observable<BaseResponse<String>> updateUserPhoto(@Field("url") String url);


    /**
     * -获取个人信息；
     */
    @POST("/app/account/info/")
    Observable<BaseResponse<LoginInfoBean>> getUserInfo();


    /**
     * - 提交文件；
     */
    @POST("/app/order/uploadFile/")
    @FormUrlEncoded
    Observable<BaseResponse<CommitFileBean>> fileCommit(@Field("fileUrl") String fileUrl, @Field("fileName") String fileName, @Field("fileType") String fileType);

    /**
     * - 支付；
     */
    @FormUrlEncoded
    @POST("/app/pay/payOrder")
    Observable<BaseResponse<String>> getOrderPay(@Field("orderId") String orderId);


    /**
     * - 获取对照翻译历史；
     */
    @FormUrlEncoded
    @POST("/app/mt/listTranslateRecord/")
    Observable<BaseResponse<PageDataBean<TransCompareBean>>> loadTransHistory(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("sourceType") String sourceType);

    /**
     * - 清除历史；
     */
    @FormUrlEncoded
    @POST("/app/mt/deleList/")
    Observable<BaseResponse<String>> clearHistory(@Field("sourceType") String sourceType);


    /**
     * - 获取场景列表
     */
    @POST("/app/mt/translateSceneConfig/")
    Observable<BaseResponse<ApplyInfoListBean>> translateSceneConfig();


    /**
     * - 获取订单列表；
     */
    @FormUrlEncoded
    @POST("/app/order/list")
    Observable<BaseResponse<OrderListBean>> getOrderList(@Field("pageNo") String pageNo, @Field("pageSize") String pageSize, @Field("tagType") String tagType);

    /**
     * - 订单详情；
     */
    @FormUrlEncoded
    @POST("/app/order/info")
    Observable<BaseResponse<TranslationDetailBean>> getOrderDetail(@Field("orderId") String orderId);


    /**
     * - 获取报价；
     */
    @FormUrlEncoded
    @POST("/app/order/createOrder")
    Observable<BaseResponse<OrderPriceBean>> makeOrder(@Field("files") String files, @Field("email") String email, @Field("remark") String remark, @Field("transType") String transType, @Field("fileType") String fileType, @Field("matchTag") String matchTag, @Field("id") String fileId);


    /**
     * - 发送邮件；
     */
    @FormUrlEncoded
    @POST("/app/notification/sendEmail/")
    Observable<BaseResponse<String>> senEmail(@Field("orderId") String orderId);


    /**
     * - 删除记录；
     */
    @FormUrlEncoded
    @POST("/app/mt/deleTranslateRecordById/")
    Observable<BaseResponse<String>> del(@Field("recordId") String recordId);


    /**
     * - 收藏；
     */
    @FormUrlEncoded
    @POST("/app/mt/collectInfo/")
    Observable<BaseResponse<String>> collection(@Field("recordId") String recordId, @Field("iscollected") int iscollected);


    /**
     * - 我的收藏；
     */
    @FormUrlEncoded
    @POST("/app/mt/listCollectInfo")
    Observable<BaseResponse<CollectListBean>> getCollectList(@Field("pageNo") String pageNo, @Field("pageSize") String pageSize, @Field("sourceType") String sourceType);

    /**
     * - 反馈意见
     */
    @FormUrlEncoded
    @POST("/app/feedback/commit")
    Observable<BaseResponse<String>> feedback(@Field("contact") String username, @Field("phone") String tel, @Field("content") String content);

    /**
     * - 版本更新时，获取版本更新信息
     */
    @FormUrlEncoded
    @POST("/app/upgrade/check")
    Observable<BaseResponse<UpdateBean>> getUpdateInfo(@Field("versionCode") String code);


    /**
     * - 申请售后；
     */
    @FormUrlEncoded
    @POST("/app/aftersale/apply")
    Observable<BaseResponse<String>> applyAfterSale(@Field("orderId") String orderId, @Field("contact") String contact, @Field("phone") String phone, @Field("content") String content);


    /**
     * - 获取翻译分享信息；
     */
    @FormUrlEncoded
    @POST("/app/feedback/getShareInfoById/")
    Observable<BaseResponse<ShareInfoBean>> getShareInfo(@Field("shareId") String shareId);
}
