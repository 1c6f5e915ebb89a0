/*
 * Retrofit description of the hzzy.asmx web service. Each method maps to one endpoint path and
 * returns an RxJava Observable of the bean that the response is parsed into. POST methods send
 * form-encoded fields, and GET methods send query parameters. Java parameter names often differ
 * from the annotation names, and the annotation string is what goes on the wire. APIFactory's
 * methods reach these endpoints through its apiService.
 */
package com.galvolin.idskin_cut.http;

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

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface APIService {
    /**
     * FormUrlEncoded already sets a form content type; the explicit header adds a UTF-8 charset to
     * it.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("webservice/hzzy.asmx/GetPhoneTypeListByPinPai")
    Observable<PingPaiListBean> GetPhoneTypeListByPinPai(@Field("page") String page, @Field("pinpaiID") String pinpaiID, @Field("language") String language);

    /**
     * The path is Logoin, not the method name Login; changing it changes which endpoint is
     * requested.
     */
    @FormUrlEncoded
    @POST("webservice/hzzy.asmx/Logoin")
    Observable<LoginBean> Login(@Field("account") String account, @Field("pwd") String pwd);

    /**
     * Unlike login, this is a GET, so all three values travel in the URL query string.
     */
    @GET("webservice/hzzy.asmx/addLoginInfo")
    Observable<LoginBean> addLoginInfo(@Query("loginid") String loginid, @Query("address") String address, @Query("ipstr") String ipstr);

    /**
     * Ten form fields; APIFactory.RegUser always fills sex with "1".
     */
    @FormUrlEncoded
    @POST("webservice/hzzy.asmx/RegUser")
    Observable<LoginBean> RegUser(@Field("type") String type, @Field("account") String account, @Field("pwd") String pwd, @Field("phone") String phone, @Field("email") String email, @Field("epwd") String epwd, @Field("sex") String sex, @Field("jiamigou") String jiamigou, @Field("ganghuamo") String ganghuamo, @Field("sbid") String sbid);

    /**
     * The sbxh argument goes out under the query name type.
     */
    @GET("webservice/hzzy.asmx/GetPhoneTypeList")
    Observable<PhoneListBean> GetPhoneTypeList(@Query("page") String page, @Query("type") String sbxh, @Query("pinpaiID") String pinpaiID, @Query("language") String language);

    /**
     * The argument named type is sent as phoneType.
     */
    @GET("webservice/hzzy.asmx/GetCADPicture")
    Observable<PicturePathBean> GetCADPicture(@Query("phoneType") String type);

    /**
     * The account goes out under the field name, not account as in Login.
     */
    @FormUrlEncoded
    @POST("webservice/hzzy.asmx/updatePwd")
    Observable<UpdatePwdBean> updatePwd(@Field("name") String name, @Field("oldpwd") String oldpwd, @Field("newpwd") String newpwd, @Field("phone") String phone, @Field("email") String email, @Field("sex") String sex);

    @GET("webservice/hzzy.asmx/FindPwd")
    Observable<LoginBean> FindPwd(@Query("account") String account, @Query("email") String email);

    @GET("webservice/hzzy.asmx/GetPhonePinPaiList")
    Observable<PinpaiBean> GetPhonePinPaiList(@Query("language") String language);

    /**
     * Language goes out as lan here, whereas GetPhonePinPaiList and GetPhoneTypeList call it
     * language.
     */
    @GET("webservice/hzzy.asmx/GetPhonePPListForMClass")
    Observable<GetPhonePPListForMClassBean> GetPhonePPListForMClass(@Query("page") String page,@Query("mtype") String type, @Query("lan") String language);

    @GET("webservice/hzzy.asmx/getMClass")
    Observable<GetMClassBean> getMClass(@Query("lan") String language);

    @GET("webservice/hzzy.asmx/GetPhoneXXListForMClass")
    Observable<GetPhoneXXListForMClassBean> GetPhoneXXListForMClass(@Query("page") String page, @Query("pinpai") String pinpai, @Query("xinhao") String xinhao, @Query("mtype") String mtype, @Query("lan") String lan);
    /**
     * The name argument is sent as jmsid.
     */
    @GET("webservice/hzzy.asmx/RechargeFromCode")
    Observable<RechargeFromCodeBean> RechargeFromCode(@Query("jmsid") String name, @Query("code") String code);

    /**
     * The path consumption differs from the method name GetConsumption.
     */
    @GET("webservice/hzzy.asmx/consumption")
    Observable<LoginBean> GetConsumption(@Query("memberName") String memberName,@Query("phoneType") String phoneType);

    /**
     * The float is converted with its string form, so 10f is sent as je=10.0.
     */
    @GET("webservice/hzzy.asmx/Recharge")
    Observable<LoginBean> GetRecharge(@Query("memberName") String memberName,@Query("je") float je);
    /**
     * checkYE and getYE take the same memberName and both parse into LoginBean; only the path
     * differs.
     */
    @GET("webservice/hzzy.asmx/checkYE")
    Observable<LoginBean> GetcheckYE(@Query("memberName") String memberName);
    @GET("webservice/hzzy.asmx/getYE")
    Observable<LoginBean> GetYE(@Query("memberName") String memberName);
    @GET("webservice/hzzy.asmx/getDS")
    Observable<GetDSBena> GetDS(@Query("memberName") String memberName);
    @GET("webservice/hzzy.asmx/getZST2")
    Observable<Zhuangshi> getZST2(@Query("page") String page,@Query("type") String type);
    @GET("webservice/hzzy.asmx/getQGJL")
    Observable<QGJLBean> getQGJL();
    @GET("webservice/hzzy.asmx/GetPltFromType")
    Observable<PltBean> GetPltFromType(@Query("phoneType") String phoneType);
    @GET("webservice/hzzy.asmx/GetPltFile")
    Observable<GetPltFileBean> GetPltFile();
    /**
     * APIFactory passes its jmsid argument here as memberId.
     */
    @GET("webservice/hzzy.asmx/GetDianShu")
    Observable<DianShuBean> GetDianShu(@Query("memberId") String memberId);
    /**
     * The path GetRecharge is separate from the Recharge path used by the float-amount method
     * above.
     */
    @GET("webservice/hzzy.asmx/GetRecharge")
    Observable<GetRechargeBean> GetRecharge(@Query("memberId") String memberId);
    @GET("webservice/hzzy.asmx/GetAppVer")
    Observable<GetAppVerBean> GetAppVer(@Query("softName") String softName);
}
