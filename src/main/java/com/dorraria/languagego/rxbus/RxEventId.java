package com.dorraria.languagego.rxbus;

/**
 * RxEventDecoConsumer compares ids by value, so names that share a value receive each other's
 * events. -1 must not be used.
 */
public interface RxEventId {

    /**
     * 初始的event_id
     */
    int EventId_1 = 1;

    int EventId_recording_buffer_data = 2;


    int EventId_3 = 3;

    //登录成功
    int EventId_LoginSuc = 4;

    int EventId_ARTICLE_DETAIL = 5;

    int EventId_GO_TO_ACTIVITY = 16;//go to other activity from main activity

    int EventId_GO_TO_FRAGMENT = 17;//go to other main activity fragment

    int EventId_BLE_DATA = 4368;//ble data

    int EventId_trans_compare_bean = 51;

    int EVENTID_SEARCH_LIST = 6;

    int TO_CALL = 7;

    int EVENTID_MODIFY_NICK = 10;

    int EVENTID_COLLECTION = 8;

    /**
     * 改变语言
     */
    int EVENTID_CHANGE_LANG = 0x100;

    int BLE_OPEN_STATE = 9;

    int Live_Refresh = 11;

    int EVENTID_SALE_AFTER = 0x99;

    int CLOSE_PAY_PAGE = 0X111;//关闭支付页面

    int EVENTID_USER_INFO_NULL = 0X404; //用户信息为空
}
