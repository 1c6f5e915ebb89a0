/*
 * Singleton front end for the web-service calls. Each public method builds the matching APIService
 * Observable from the inherited apiService and passes it, with the caller's Subscriber, to the
 * inherited toSubscribe, so results come back through that Subscriber. Most methods forward their
 * arguments unchanged. A few fill in fixed values, or read the language or the stored user name
 * from app-wide state. Callers get the one instance through getInstance.
 */
package com.galvolin.idskin_cut.http;

import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.bean.DianShuBean;
import com.galvolin.idskin_cut.bean.GetAppVerBean;
import com.galvolin.idskin_cut.bean.GetDSBena;
import com.galvolin.idskin_cut.bean.GetMClassBean;
import com.galvolin.idskin_cut.bean.GetPhonePPListForMClassBean;
import com.galvolin.idskin_cut.bean.GetPhoneXXListForMClassBean;
import com.galvolin.idskin_cut.bean.GetPltFileBean;
import com.galvolin.idskin_cut.bean.GetRechargeBean;
import com.galvolin.idskin_cut.bean.LoginBean;
import com.galvolin.idskin_cut.bean.PhoneListBean;
import com.galvolin.idskin_cut.bean.PicturePathBean;
import com.galvolin.idskin_cut.bean.PingPaiListBean;
import com.galvolin.idskin_cut.bean.PinpaiBean;
import com.galvolin.idskin_cut.bean.PltBean;
import com.galvolin.idskin_cut.bean.QGJLBean;
import com.galvolin.idskin_cut.bean.RechargeFromCodeBean;
import com.galvolin.idskin_cut.bean.UpdatePwdBean;
import com.galvolin.idskin_cut.bean.Zhuangshi;
import com.galvolin.idskin_cut.util.SharedPreferencesUtil;

import rx.Subscriber;

public class APIFactory extends RetrofitHttpUtil {

    /**
     * The JVM initialises SingletonHolder, and so builds the instance, only on the first call.
     * Class-initialisation locking makes concurrent first calls share that one instance.
     */
    public static APIFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void Login(Subscriber<LoginBean> subscriber, String account, String pwd) {
        toSubscribe(apiService.Login(account, pwd), subscriber);
    }

    public void addLoginInfo(Subscriber<LoginBean> subscriber, String loginid, String address, String ipstr) {
        toSubscribe(apiService.addLoginInfo(loginid, address, ipstr), subscriber);
    }

    /**
     * The seventh argument, sent as the sex field, is always the literal "1"; callers cannot
     * choose it.
     */
    public void RegUser(Subscriber<LoginBean> subscriber, String type, String account, String pwd, String phone, String email, String epwd, String jiamigou, String ganghuamo, String sbid) {
        toSubscribe(apiService.RegUser(type, account, pwd, phone, email, epwd, "1", jiamigou, ganghuamo, sbid), subscriber);
    }

    /**
     * Passes empty strings for brand ID and language, so both query parameters are still sent,
     * just with empty values.
     */
    public void GetPhoneTypeList(Subscriber<PhoneListBean> subscriber, String page, String sbxh) {
        toSubscribe(apiService.GetPhoneTypeList(page, sbxh,"",""), subscriber);
    }
    /**
     * Same endpoint as GetPhoneTypeList, but with a caller-chosen brand ID and language.
     */
    public void GetPhoneTypeLists(Subscriber<PhoneListBean> subscriber, String page, String sbxh, String pinpaiID, String language) {
        toSubscribe(apiService.GetPhoneTypeList(page, sbxh,pinpaiID,language), subscriber);
    }
    public void GetCADPicture(Subscriber<PicturePathBean> subscriber, String type) {
        toSubscribe(apiService.GetCADPicture(type), subscriber);
    }

    public void updatePwd(Subscriber<UpdatePwdBean> subscriber, String username, String oldpwd, String newpwd, String phone, String email, String sex) {
        toSubscribe(apiService.updatePwd(username, oldpwd, newpwd, phone, email, sex), subscriber);
    }

    public void FindPwd(Subscriber<LoginBean> subscriber, String username, String email) {
        toSubscribe(apiService.FindPwd(username, email), subscriber);
    }

    public void GetPhonePinPaiList(Subscriber<PinpaiBean> subscriber, String language) {
        toSubscribe(apiService.GetPhonePinPaiList(language), subscriber);
    }
    public void GetPhonePPListForMClass(Subscriber<GetPhonePPListForMClassBean> subscriber, String page, String type, String language) {
        toSubscribe(apiService.GetPhonePPListForMClass(page,type, language), subscriber);
    }
    public void getMClass(Subscriber<GetMClassBean> subscriber) {
        // The language comes from App.mLANGUAGETwo at call time, not from a parameter.
        toSubscribe(apiService.getMClass(App.mLANGUAGETwo), subscriber);
    }

    /**
     * Argument order differs from APIService: mtype is second here but is passed fourth, after
     * pinpai and xinhao.
     */
    public void GetPhoneXXListForMClass(Subscriber<GetPhoneXXListForMClassBean> subscriber, String page, String mtype, String pinpai, String xinhao, String language) {
        toSubscribe(apiService.GetPhoneXXListForMClass(page, pinpai, xinhao, mtype, language), subscriber);
    }
    public void RechargeFromCode(Subscriber<RechargeFromCodeBean> subscriber, String name, String code) {
        toSubscribe(apiService.RechargeFromCode(name, code), subscriber);
    }

    public void GetPhoneTypeListByPinPai(Subscriber<PingPaiListBean> subscriber, String page, String pinpai, String lan) {
        toSubscribe(apiService.GetPhoneTypeListByPinPai(page, pinpai, lan), subscriber);
    }

    public void GetConsumption(Subscriber<LoginBean> subscriber,String name,String phoneType) {
        toSubscribe(apiService.GetConsumption(name,phoneType), subscriber);
    }
    /**
     * Overloaded by parameter types: this GetRecharge takes a float amount and calls the Recharge
     * endpoint, while the String overload below calls GetRecharge.
     */
    public void GetRecharge(Subscriber<LoginBean> subscriber,String name,float je) {
        toSubscribe(apiService.GetRecharge(name,je), subscriber);
    }

    /**
     * The member name is read from stored user settings under the key "username" on every call, so
     * it follows whichever user is currently stored.
     */
    public void GetcheckYE(Subscriber<LoginBean> subscriber) {
        toSubscribe(apiService.GetcheckYE(SharedPreferencesUtil.getUSER_MESSAGE(App.getmContext(),"username")), subscriber);
    }
    public void GetYE(Subscriber<LoginBean> subscriber,String name) {
        toSubscribe(apiService.GetYE(name), subscriber);
    }
    public void GetDS(Subscriber<GetDSBena> subscriber,String name) {
        toSubscribe(apiService.GetDS(name), subscriber);
    }
    /**
     * Always requests page "1" with type "1".
     */
    public void getZST2(Subscriber<Zhuangshi> subscriber) {
        toSubscribe(apiService.getZST2("1","1"), subscriber);
    }
    public void getQGJL(Subscriber<QGJLBean> subscriber) {
        toSubscribe(apiService.getQGJL(), subscriber);
    }
    public void GetPltFromType(Subscriber<PltBean> subscriber,String sbxinhao) {
        toSubscribe(apiService.GetPltFromType(sbxinhao), subscriber);
    }
    public void GetPltFile(Subscriber<GetPltFileBean> subscriber) {
        toSubscribe(apiService.GetPltFile(), subscriber);
    }
    public void GetDianShu(Subscriber<DianShuBean> subscriber,String jmsid) {
        toSubscribe(apiService.GetDianShu(jmsid), subscriber);
    }
    /**
     * Picked when the second argument is a String; sends it as memberId to the GetRecharge path,
     * unlike the float overload above.
     */
    public void GetRecharge(Subscriber<GetRechargeBean> subscriber,String jmsid) {
        toSubscribe(apiService.GetRecharge(jmsid), subscriber);
    }
    public void GetAppVer(Subscriber<GetAppVerBean> subscriber,String softName) {
        toSubscribe(apiService.GetAppVer(softName), subscriber);
    }
    /**
     * Holder class that defers instance creation until getInstance first touches it.
     */
    private static class SingletonHolder {
        private static final APIFactory INSTANCE = new APIFactory();
    }
}
