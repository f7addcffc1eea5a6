/*
 * Holds request endpoints as string constants. Two are absolute HTTPS addresses, one for issuing a
 * token and one for speech synthesis. The rest are host-less paths for text and OCR translation,
 * the language list, an upload token, orders, payment, favorites, after-sale requests, update
 * checks and feedback.
 */
package com.dorraria.languagego.http;

public class YDUrlConstant {

    //Token
    public static final String HTTPURL_TOKEN = "https://westus.api.cognitive.microsoft.com/sts/v1.0/issueToken";
    //TTS
    public static final String HTTPURL_TTS = "https://westus.tts.speech.microsoft.com/cognitiveservices/v1";
    //文本翻译
    public static final String HTTPURL_TEXT_MACHINE = "/mtrans/transText";
    //文本翻译
    public static final String HTTPURL_TRANS_TEXT = "/app/mt/textTranslate/";
    //OCR翻译
    public static final String HTTPURL_GETOCRTRANSLATE = "/app/mt/ocrTranslate/";
    //语种列表
    public static final String HTTPURL_GET_LANG_LIST = "/app/mt/languageList/";
    //获取七牛token
    public static final String HTTPURL_QINIUTOKEN = "/file/uploadToken/";
    //订单价格
    public static final String HTTPURL_GET_FILE_PRICE = "/app/order/createOrder";
    //订单列表
    public static final String HTTPURL_GET_ORDER_LIST = "/app/order/list";
    //订单详情
    public static final String HTTPURL_GET_ORDER_INFO = "/app/order/info";
    //支付
    public static final String HTTPURL_UPLOAD_PAY = "/app/pay/payOrder";
    //收藏列表
    public static final String HTTPURL_GET_COLLECT_LIST = "/app/mt/listCollectInfo";

    //售后
    public static final String HTTPURL_APPLY_AFTER_SALE = "/app/aftersale/apply";
    //版本更新
    public static final String HTTPURL_CHECK_UPDATE = "/app/upgrade/check";
    //提交反馈
    public static final String HTTPURL_FEEDBACK = "/app/feedback/commit";

}
