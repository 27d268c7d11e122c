/*
 * Holds one fixed server callback address per payment channel as string constants, with no logic
 * or state beyond these values.
 */
package com.mibetix.purchase;

/**
 * The class is package-private and every field is static final, so the addresses can be read only
 * from this package and cannot be reassigned at run time.
 */
class PurchaseCallbackConfig {
    static final String  Alipay    ="http://alisdk.pcb.vendor.example/jelly_com/blast/chargeCallBack/alipay_call";
    static final   String  Wechat    ="http://wx.pcb.vendor.example/jelly_com/blast/chargeCallBack/wx_call";
    static final   String  Oppo  ="http://oppo.pcb.vendor.example/jelly_com/blast/chargeCallBack/commonCharge/kebi160727";
    static final   String  Coolpad  ="http://coolpad.pcb.vendor.example/jelly_com/blast/chargeCallBack/coolpad_call";
    static final   String   Qihoo   ="http://qh360.pcb.vendor.example/jelly_com/blast/qh3x_callback";
    static final   String  LeTV  ="http://letv.pcb.vendor.example/jelly_com/blast/chargeCallBack/commonCharge/letv160804";
    static final   String  Lenovo  ="http://lenovo.pcb.vendor.example/jelly_com/blast/chargeCallBack/lenovo_call";
    static final   String   Uc  ="http://uc.pcb.vendor.example/jelly_com/blast/chargeCallBack/uc_call";
    static final   String    Youku  ="http://youku.pcb.vendor.example/jelly_com/blast/chargeCallBack/commonCharge/youku1213";
    /**
     * These two addresses use a different host suffix and base path from the other entries, so a
     * change to the shared base path must not be copied onto them blindly.
     */
    static final   String    Huawei  ="http://huawei2.pcb.vendor.example/jelly_pay_check/chargeCallBack/huawei160420";
    static final   String    Vivo  ="http://vivo2.pcb.vendor.example/jelly_pay_check/chargeCallBack/vivo_pay";
    static final   String   Ipaynow ="http://ipaynow.pcb.vendor.example/jelly_com/blast/chargeCallBack/ipaynow_call";
    static final   String   Zhuoyi = "http://zhuoyi.pcb.vendor.example/jelly_com/blast/chargeCallBack/commonCharge/zhuoyi161123";
    static final   String   Anqu = "http://anqu.pcb.vendor.example/jelly_com/blast/chargeCallBack/commonCharge/anqu170112";


}
