/*
 * Carries the detail of one customer filing as a flat serializable bean whose every field is a
 * String. It records who filed and followed it, contact data, classification and state, and deal
 * figures. It also holds visit answers and personal profile fields. Each setter stores its
 * argument as given and each getter returns it, with no parsing, trimming or null checks. Numbers
 * and dates therefore pass through as text in whatever form the caller supplied. Two
 * classifications are kept both as an Id string and as a label string, and this class does nothing
 * to keep each pair in step.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class ReportDetailInfo implements Serializable {

    /**
     * Java serialization refuses a stream whose stored number differs from this one, so changing
     * it breaks reading objects written with 1L.
     */
    private static final long serialVersionUID = 1L;

    private String filinger;                    //登记人
    private String follower;                    //跟进人
    private String filingPeriodDate;            //登记日期
    /**
     * Paired with srank below. The two are set separately, so an Id and a label can disagree
     * unless the caller sets both together.
     */
    private String srankid;                     //分类Id
    private String sconnect;                    //联系状况
    private String sremarkinfo;                 //备注
    private String srank;                       //分类
    private String scomdate;                    //成交期
    private String sconnectperson;              //联系人
    /**
     * Held as a String, so leading zeros and a plus sign survive, which a numeric type would drop.
     */
    private String sphonenumber;                //手机号码
    private String scustomeraddress;            //客户地址
    private String scustomerstate;              //客户状况
    private String sproperty;                   //客户性格
    private String saero;                       //客户地址维度
    private String sachievementbm;              //成交BM
    private String scounterman;                 //成交人
    private String scustomers;                  //客户等级
    private String scustomersyg;                //访问实工
    /**
     * The amount is text. Summing several filings means parsing each value at the caller, where
     * null, empty or non-numeric strings have to be handled, since this class accepts all of them.
     */
    private String ssummoney;                   //成交总金额*
    private String scast;                       //客户本期回访类型*
    private String scvresult;                   //客户回访结果*
    private String scustomer;                   //客户名称
    private String sroomaero;                   //房屋面积,
    private String sprogress;                   //装修进度,
    private String sfurniturecollor;            //家具颜色,
    private String shousetype;                  //室内装修风格,
    private String sdecoratecpy;                //已选家装品牌,
    private String sshowway;                    //展厅参观方式,
    /**
     * Dates here and in sbirthday and scomdate are unparsed text, so comparing two of them
     * compares characters: "2-1" sorts after "10-1".
     */
    private String sstdate;                     //回访请求日期,
    private String sbirthday;                   //出生日期
    private String ssex;                        //性别
    private String sprefession;                 //职业分类
    private String shobby;                      //个人爱好
    private String slikestytle;                 //喜爱装修风格
    private String scharacteristic;             //性格特征
    private String seducation;                  //文化程度
    private String slivecrowd;                  //家里居住人群
    /**
     * Counterpart of scustomerstate, with the same rule as srankid: setting one does not update
     * the other.
     */
    private String scustomerstateid;            //客户状况Id



    /**
     * Every field is a String, so a freshly built object holds null everywhere until setters fill
     * it.
     */
    public ReportDetailInfo() {
    }

    public String getFilinger() {
        return filinger;
    }

    /**
     * Like every setter in this class, it accepts null or an empty string and stores the reference
     * unchanged.
     */
    public void setFilinger(String filinger) {
        this.filinger = filinger;
    }

    public String getFollower() {
        return follower;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public String getFilingPeriodDate() {
        return filingPeriodDate;
    }

    public void setFilingPeriodDate(String filingPeriodDate) {
        this.filingPeriodDate = filingPeriodDate;
    }

    public String getScustomer() {
        return scustomer;
    }

    public void setScustomer(String scustomer) {
        this.scustomer = scustomer;
    }

    public String getSconnectperson() {
        return sconnectperson;
    }

    public void setSconnectperson(String sconnectperson) {
        this.sconnectperson = sconnectperson;
    }

    public String getSphonenumber() {
        return sphonenumber;
    }

    public void setSphonenumber(String sphonenumber) {
        this.sphonenumber = sphonenumber;
    }

    public String getScustomeraddress() {
        return scustomeraddress;
    }

    public void setScustomeraddress(String scustomeraddress) {
        this.scustomeraddress = scustomeraddress;
    }

    public String getScustomerstate() {
        return scustomerstate;
    }

    /**
     * Changing the label leaves scustomerstateid untouched, so a caller switching state should
     * call both setters.
     */
    public void setScustomerstate(String scustomerstate) {
        this.scustomerstate = scustomerstate;
    }

    public String getSrank() {
        return srank;
    }

    /**
     * Same pairing rule as setScustomerstate, with srankid as the Id side.
     */
    public void setSrank(String srank) {
        this.srank = srank;
    }

    public String getSremarkinfo() {
        return sremarkinfo;
    }

    public void setSremarkinfo(String sremarkinfo) {
        this.sremarkinfo = sremarkinfo;
    }

    public String getScustomerstateid() {
        return scustomerstateid;
    }

    /**
     * The Id is a String, not an int, so "01" and "1" are distinct values here.
     */
    public void setScustomerstateid(String scustomerstateid) {
        this.scustomerstateid = scustomerstateid;
    }

    public String getSrankid() {
        return srankid;
    }

    public void setSrankid(String srankid) {
        this.srankid = srankid;
    }

    public String getSproperty() {
        return sproperty;
    }

    public void setSproperty(String sproperty) {
        this.sproperty = sproperty;
    }

    public String getSconnect() {
        return sconnect;
    }

    public void setSconnect(String sconnect) {
        this.sconnect = sconnect;
    }

    public String getSaero() {
        return saero;
    }

    public void setSaero(String saero) {
        this.saero = saero;
    }

    public String getSachievementbm() {
        return sachievementbm;
    }

    public void setSachievementbm(String sachievementbm) {
        this.sachievementbm = sachievementbm;
    }

    public String getScounterman() {
        return scounterman;
    }

    public void setScounterman(String scounterman) {
        this.scounterman = scounterman;
    }

    public String getScustomers() {
        return scustomers;
    }

    public void setScustomers(String scustomers) {
        this.scustomers = scustomers;
    }

    public String getScustomersyg() {
        return scustomersyg;
    }

    public void setScustomersyg(String scustomersyg) {
        this.scustomersyg = scustomersyg;
    }

    public String getScomdate() {
        return scomdate;
    }

    public void setScomdate(String scomdate) {
        this.scomdate = scomdate;
    }

    public String getSsummoney() {
        return ssummoney;
    }

    /**
     * No formatting or rounding is applied; "1000" and "1000.00" are stored and returned as two
     * different strings.
     */
    public void setSsummoney(String ssummoney) {
        this.ssummoney = ssummoney;
    }

    public String getScast() {
        return scast;
    }

    public void setScast(String scast) {
        this.scast = scast;
    }

    public String getScvresult() {
        return scvresult;
    }

    public void setScvresult(String scvresult) {
        this.scvresult = scvresult;
    }

    public String getSroomaero() {
        return sroomaero;
    }

    public void setSroomaero(String sroomaero) {
        this.sroomaero = sroomaero;
    }

    public String getSprogress() {
        return sprogress;
    }

    public void setSprogress(String sprogress) {
        this.sprogress = sprogress;
    }

    public String getSfurniturecollor() {
        return sfurniturecollor;
    }

    public void setSfurniturecollor(String sfurniturecollor) {
        this.sfurniturecollor = sfurniturecollor;
    }

    public String getShousetype() {
        return shousetype;
    }

    public void setShousetype(String shousetype) {
        this.shousetype = shousetype;
    }

    public String getSdecoratecpy() {
        return sdecoratecpy;
    }

    public void setSdecoratecpy(String sdecoratecpy) {
        this.sdecoratecpy = sdecoratecpy;
    }

    public String getSshowway() {
        return sshowway;
    }

    public void setSshowway(String sshowway) {
        this.sshowway = sshowway;
    }

    public String getSstdate() {
        return sstdate;
    }

    /**
     * Stored verbatim; nothing checks that the requested visit date is after the filing date in
     * filingPeriodDate.
     */
    public void setSstdate(String sstdate) {
        this.sstdate = sstdate;
    }

    public String getSbirthday() {
        return sbirthday;
    }

    public void setSbirthday(String sbirthday) {
        this.sbirthday = sbirthday;
    }

    public String getSsex() {
        return ssex;
    }

    public void setSsex(String ssex) {
        this.ssex = ssex;
    }

    public String getSprefession() {
        return sprefession;
    }

    public void setSprefession(String sprefession) {
        this.sprefession = sprefession;
    }

    public String getShobby() {
        return shobby;
    }

    public void setShobby(String shobby) {
        this.shobby = shobby;
    }

    public String getSlikestytle() {
        return slikestytle;
    }

    public void setSlikestytle(String slikestytle) {
        this.slikestytle = slikestytle;
    }

    public String getScharacteristic() {
        return scharacteristic;
    }

    public void setScharacteristic(String scharacteristic) {
        this.scharacteristic = scharacteristic;
    }

    public String getSeducation() {
        return seducation;
    }

    public void setSeducation(String seducation) {
        this.seducation = seducation;
    }

    public String getSlivecrowd() {
        return slivecrowd;
    }

    public void setSlivecrowd(String slivecrowd) {
        // Last accessor pair; field order and accessor order differ, and no code depends on
        // either.
        this.slivecrowd = slivecrowd;
    }
}
