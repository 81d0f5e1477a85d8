/*
 * Keeps a flat set of string values, plus one int flag, in a single private Android
 * SharedPreferences file, so that order, payment, courier, address, account and update data can
 * pass between screens and survive restarts. getInstance creates the shared object and opens the
 * file on its first call, and every other method works through the static preferences handle that
 * call sets. Each setter writes one key with its own editor and commits it at once. Each getter
 * reads that key back with a fixed default, usually the empty string. clearAll resets a chosen
 * group of account keys to "" and leaves every other key as it was.
 */
package com.zalnono.kuaikuaipaobei.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtil {

    /**
     * Lazily created shared object; it stays null until the first getInstance call, and later
     * calls return this same reference.
     */
    private static ShareUtil instance;
    /**
     * Static preferences handle used by every getter and setter; it is assigned in the same block
     * as instance, so it is set once, on the first getInstance call.
     */
    private static SharedPreferences share;

    /**
     * Returns one object for the whole process; the first call builds it and opens the preferences
     * file, and later calls skip the block entirely.
     */
    public static ShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ShareUtil();
            // The context is used only here, on the first call, so a context passed to any later
            // call is ignored and the first-opened file stays in use. MODE_PRIVATE limits the file
            // to the calling app.
            share = context.getSharedPreferences("senpupulai", Context.MODE_PRIVATE);
        }
        return instance;
    }
    //广告日期
    public void setGuangGaoDate(String GuangGaoDate)
    {
        // commit writes to storage synchronously on the calling thread before returning; its
        // boolean result is dropped, so the caller cannot tell whether the write succeeded. Every
        // setter here follows this pattern, and passing null to putString removes the key, after
        // which the getter returns its default.
        share.edit().putString("GuangGaoDate", GuangGaoDate).commit();
    }
    public String getGuangGaoDate()
    {
        // Gives "" when nothing was stored or after a null was set, so callers cannot tell an
        // unset key from one explicitly set to "".
        return share.getString("GuangGaoDate","");
    }
    //创建时间
    public void setOrderTime(String OrderTime)
    {
        share.edit().putString("OrderTime", OrderTime).commit();
    }
    public String getOrderTime()
    {
        return share.getString("OrderTime","");
    }
    //当前服务器时间
    public void setSystemTime(String SystemTime)
    {
        share.edit().putString("SystemTime", SystemTime).commit();
    }
    public String getSystemTime()
    {
        return share.getString("SystemTime","");
    }
    public void setIsYiJia(String IsYiJia)
    {
        share.edit().putString("IsYiJia", IsYiJia).commit();
    }
    public String getIsYiJia()
    {
        return share.getString("IsYiJia","");
    }

    //是否配送状态
    public void setIsYiJia_Song(String IsYiJia_Song)
    {
        // Stored as free text like every flag here; nothing checks its value, so callers must
        // agree among themselves on what they write and compare.
        share.edit().putString("IsYiJia_Song", IsYiJia_Song).commit();
    }
    public String getIsYiJia_Song()
    {
        return share.getString("IsYiJia_Song","");
    }

    /**
     * Shares no key with the ZhiFu_order_payid or HelpTo order ids below, so each id must be
     * written and read through its own pair of methods.
     */
    public void setZhiFuOrderId(String ZhiFuOrderId)
    {
        share.edit().putString("ZhiFuOrderId", ZhiFuOrderId).commit();
    }
    public String getZhiFuOrderId()
    {
        return share.getString("ZhiFuOrderId","");
    }

    /**
     *为 1  待配送
     * 为 2  待送达
     * 为 3  待支付
     * 为 4  待签收
     * 为 5  待评价
     * 为 6  已完成
     * 为7    已取消
     */
    public void setHelpToOrderType(String HelpToOrderType)
    {
        // The codes 1 to 7 are kept as text, so a caller must compare against strings such as "3",
        // not the int 3; nothing here checks that a stored value lies in that range.
        share.edit().putString("HelpToOrderType", HelpToOrderType).commit();
    }
    public String getHelpToOrderType()
    {
        return share.getString("HelpToOrderType","");
    }

    //购买是否有意向
    public void setHelpToBuyIsFirstYiJia(String HelpToBuyIsFirstYiJia)
    {
        // Buy and send orders each have their own flag key and count key, so the two kinds of
        // order are tracked independently and resetting one leaves the other as it was.
        share.edit().putString("HelpToBuyIsFirstYiJia", HelpToBuyIsFirstYiJia).commit();
    }
    public String getHelpToBuyIsFirstYiJia()
    {
        return share.getString("HelpToBuyIsFirstYiJia","");
    }

    //帮送单是否有意向
    public void setHelpToGetIsFirstYiJia(String HelpToGetIsFirstYiJia)
    {
        share.edit().putString("HelpToGetIsFirstYiJia", HelpToGetIsFirstYiJia).commit();
    }
    public String getHelpToGetIsFirstYiJia()
    {
        return share.getString("HelpToGetIsFirstYiJia","");
    }
    //购买意向多少次
    public void setHelpToBuyDAngCi(String HelpToBuyDAngCi)
    {
        share.edit().putString("HelpToBuyDAngCi", HelpToBuyDAngCi).commit();
    }
    public String getHelpToBuyDAngCi()
    {
        return share.getString("HelpToBuyDAngCi","");
    }
    public void setHelpToGetDAngCi(String HelpToGetDAngCi)
    {
        share.edit().putString("HelpToGetDAngCi", HelpToGetDAngCi).commit();
    }
    public String getHelpToGetDAngCi()
    {
        return share.getString("HelpToGetDAngCi","");
    }


    //当前选中红包id
    public void setXuanZhongHongBaoId(String XuanZhongHongBaoId)
    {
        share.edit().putString("XuanZhongHongBaoId", XuanZhongHongBaoId).commit();
    }
    public String getXuanZhongHongBaoId()
    {
        // Unlike most getters the default is "0", so a read before any selection yields "0" rather
        // than ""; a caller that parses it as a number gets 0 instead of failing on an empty
        // string.
        return share.getString("XuanZhongHongBaoId","0");
    }




    //当前选中红包金额
    public void setXuanZhongHongMoney(String XuanZhongHongMoney)
    {
        share.edit().putString("XuanZhongHongMoney", XuanZhongHongMoney).commit();
    }
    public String getXuanZhongHongMoney()
    {
        // Shares the "0" default with the selected id, so with nothing chosen both the id and the
        // amount read back as "0".
        return share.getString("XuanZhongHongMoney","0");
    }



    //存储极光id
    public void setJiGuangId(String JiGuangId)
    {
        share.edit().putString("JiGuangId", JiGuangId).commit();
    }
    public String getJiGuangId()
    {
        return share.getString("JiGuangId","");
    }
    //存融云sign
    public void setRongYun_Ordersign(String RongYun_Ordersign)
    {
        // This key and the two below it are written by separate calls, each committed on its own,
        // so a reader running between those calls can see a new sign alongside an old order type
        // or id.
        share.edit().putString("RongYun_Ordersign", RongYun_Ordersign).commit();
    }
    public String getRongYun_Ordersign()
    {
        return share.getString("RongYun_Ordersign","");
    }
    //存融云ordertype
    public void setRongYun_Orderordertype(String RongYun_Orderordertype)
    {
        share.edit().putString("RongYun_Orderordertype", RongYun_Orderordertype).commit();
    }
    public String getRongYun_Orderordertype()
    {
        return share.getString("RongYun_Orderordertype","");
    }
    //存融云orderid
    public void setRongYun_Orderorderid(String RongYun_Orderorderid)
    {
        share.edit().putString("RongYun_Orderorderid", RongYun_Orderorderid).commit();
    }
    public String getRongYun_Orderorderid()
    {
        return share.getString("RongYun_Orderorderid","");
    }
    //红包总数目
    public void setHongBaototal(String HongBaototal)
    {
        share.edit().putString("HongBaototal", HongBaototal).commit();
    }
    public String getHongBaototal()
    {
        return share.getString("HongBaototal","");
    }
    //快递员id
    public void setKuaiDiYuanId(String KuaiDiYuanId)
    {
        share.edit().putString("KuaiDiYuanId", KuaiDiYuanId).commit();
    }

    public String getKuaiDiYuanId() {
        return share.getString("KuaiDiYuanId", "");
    }
    //快递员头像
    public void setKuaiDiYuanIamge(String KuaiDiYuanIamge)
    {
        share.edit().putString("KuaiDiYuanIamge", KuaiDiYuanIamge).commit();
    }
    public String getKuaiDiYuanIamge()
    {
        return share.getString("KuaiDiYuanIamge","");
    }
    //快递员号码
    public void setKuaiDiYuanPhone(String KuaiDiYuanPhone)
    {
        share.edit().putString("KuaiDiYuanPhone", KuaiDiYuanPhone).commit();
    }
    public String getKuaiDiYuanPhone()
    {
        return share.getString("KuaiDiYuanPhone","");
    }
    //快递员昵称
    public void setKuaiDiYuanName(String KuaiDiYuanName)
    {
        share.edit().putString("KuaiDiYuanName", KuaiDiYuanName).commit();
    }
    public String getKuaiDiYuanName()
    {
        return share.getString("KuaiDiYuanName","");
    }

    //注册验证码
    public void setyanzhengcode(String yanzhengcode)
    {
        // The registration code and id use keys separate from the recovery pair below, so the
        // registration and recovery flows do not overwrite each other's values.
        share.edit().putString("yanzhengcode", yanzhengcode).commit();
    }
    public String getyanzhengcode()
    {
        return share.getString("yanzhengcode","");
    }
    //注册验证码id
    public void setyanzhengid(String yanzhengid)
    {
        share.edit().putString("yanzhengid", yanzhengid).commit();
    }
    public String getyanzhengid()
    {
        return share.getString("yanzhengid","");
    }
    // 商品名称
    public void setshangpinmingcheng(String shangpinmingcheng)
    {
        share.edit().putString("shangpinmingcheng", shangpinmingcheng).commit();
    }
    public String getshangpinmingcheng()
    {
        return share.getString("shangpinmingcheng","");
    }
    //找回密码用这两个
    //找回密码验证码id
    public void setzhaohui_yanzhengid(String zhaohui_yanzhengid)
    {
        share.edit().putString("zhaohui_yanzhengid", zhaohui_yanzhengid).commit();
    }
    public String getzhaohui_yanzhengid()
    {
        return share.getString("zhaohui_yanzhengid","");
    }

    //找回密码验证码
    public void setzhaohuiyanzhengcode(String zhaohuiyanzhengcode)
    {
        share.edit().putString("zhaohuiyanzhengcode", zhaohuiyanzhengcode).commit();
    }
    public String getzhaohuiyanzhengcode()
    {
        return share.getString("zhaohuiyanzhengcode","");
    }
    //以上找回密码两个


    //存储当前定位坐标
    public void setLocationPoint(String locationpoint)
    {
        // Kept as one string in whatever format the caller wrote; splitting it into coordinates is
        // left to the reader.
        share.edit().putString("locationpoint", locationpoint).commit();
    }
    public String getLocationPoint()
    {
        return share.getString("locationpoint","");
    }
    //发货位置
    public void setfahuolocation(String fahuolocation)
    {
        share.edit().putString("fahuolocation", fahuolocation).commit();
    }
    public String getfahuolocation()
    {
        return share.getString("fahuolocation","");
    }
    //收货位置
    public void setshouhuolocation(String shouhuolocation)
    {
        share.edit().putString("shouhuolocation", shouhuolocation).commit();
    }
    public String getshouhuolocation()
    {
        return share.getString("shouhuolocation","");
    }

    //购买位置
    public void setgoumailocation(String goumailocation)
    {
        share.edit().putString("goumailocation", goumailocation).commit();
    }
    public String getgoumailocation()
    {
        return share.getString("goumailocation","");
    }



    //存储上次的经纬度
    public void setRecGeoPoint(String RecGeoPoint)
    {
        share.edit().putString("RecGeoPoint", RecGeoPoint).commit();
    }
    public String getRecGeoPoint()
    {
        return share.getString("RecGeoPoint","");
    }






    //物品类型
    public void setWuPinLeiXing(String WuPinLeiXing)
    {
        share.edit().putString("WuPinLeiXing", WuPinLeiXing).commit();
    }
    public String getWuPinLeiXing()
    {
        return share.getString("WuPinLeiXing","");
    }



    //发货日期
    public void setTime_day(String Time_day)
    {
        // Send-time parts use keys without the Buy_ prefix and purchase-time parts use the same
        // names with it, so the two flows keep separate values; using the wrong prefix reads the
        // other flow's time.
        share.edit().putString("Time_day", Time_day).commit();
    }
    public String getTime_day()
    {
        return share.getString("Time_day","");
    }


    //购买日期
    public void setBuy_Time_day(String Buy_Time_day)
    {
        share.edit().putString("Buy_Time_day", Buy_Time_day).commit();
    }
    public String getBuy_Time_day()
    {
        return share.getString("Buy_Time_day","");
    }




    //发货时
    public void setTime_hour(String Time_hour)
    {
        share.edit().putString("Time_hour", Time_hour).commit();
    }
    public String getTime_hour()
    {
        return share.getString("Time_hour","");
    }


    //购买时
    public void setBuy_Time_hour(String Buy_Time_hour)
    {
        share.edit().putString("Buy_Time_hour", Buy_Time_hour).commit();
    }
    public String getBuy_Time_hour()
    {
        return share.getString("Buy_Time_hour","");
    }




    //发货分
    public void setTime_minute(String Time_minute)
    {
        share.edit().putString("Time_minute", Time_minute).commit();
    }
    public String getTime_minute()
    {
        return share.getString("Time_minute","");
    }


    //购买分
    public void setBuy_Time_minute(String Buy_Time_minute)
    {
        share.edit().putString("Buy_Time_minute", Buy_Time_minute).commit();
    }
    public String getBuy_Time_minute()
    {
        return share.getString("Buy_Time_minute","");
    }




    //保存的发货时间
    public void setBaocun_Time(String Baocun_Time)
    {
        // Saved as a whole string beside the separate day, hour and minute keys; nothing here
        // keeps it in step with those parts when one of them changes.
        share.edit().putString("Baocun_Time", Baocun_Time).commit();
    }
    public String getBaocun_Time()
    {
        return share.getString("Baocun_Time","");
    }


    //保存的购买时间
    public void setBuy_Baocun_Time(String Buy_Baocun_Time)
    {
        share.edit().putString("Buy_Baocun_Time", Buy_Baocun_Time).commit();
    }
    public String getBuy_Baocun_Time()
    {
        return share.getString("Buy_Baocun_Time","");
    }



    //发货地址缓存下来
    public void setTianXie_FaHuo_Address(String TianXie_FaHuo_Address)
    {
        // Cached form address that persists until a caller overwrites it; clearAll does not touch
        // it, so it outlives a reset of the account keys.
        share.edit().putString("TianXie_FaHuo_Address", TianXie_FaHuo_Address).commit();
    }
    public String getTianXie_FaHuo_Address()
    {
        return share.getString("TianXie_FaHuo_Address","");
    }
    //收货地址缓存下来
    public void setTianXie_ShouHuo_Address(String TianXie_ShouHuo_Address)
    {
        share.edit().putString("TianXie_ShouHuo_Address", TianXie_ShouHuo_Address).commit();
    }
    public String getTianXie_ShouHuo_Address()
    {
        return share.getString("TianXie_ShouHuo_Address","");
    }



    //购买地址
    public void setTianXie_GouMai_Address(String TianXie_GouMai_Address)
    {
        share.edit().putString("TianXie_GouMai_Address", TianXie_GouMai_Address).commit();
    }
    public String getTianXie_GouMai_Address()
    {
        return share.getString("TianXie_GouMai_Address","");
    }






    public void setUserIndex(String userindex)
    {
        // Key is the lowercase "userindex"; clearAll resets it to "".
        share.edit().putString("userindex", userindex).commit();
    }
    public String getUserIndex()
    {
        return share.getString("userindex","");
    }

    //帮送的 订单id
    public void setHelpToGetOrderId(String HelpToGetOrderId)
    {
        share.edit().putString("HelpToGetOrderId", HelpToGetOrderId).commit();
    }
    public String getHelpToGetOrderId()
    {
        return share.getString("HelpToGetOrderId","");
    }





    //订单的订单号
    public void setHelpToGetOrderHao(String HelpToGetOrderHao)
    {
        share.edit().putString("HelpToGetOrderHao", HelpToGetOrderHao).commit();
    }
    public String getHelpToGetOrderHao()
    {
        return share.getString("HelpToGetOrderHao","");
    }








    //订单 订单id
    public void setHelpToBuyOrderId(String HelpToBuyOrderId)
    {
        share.edit().putString("HelpToBuyOrderId", HelpToBuyOrderId).commit();
    }
    public String getHelpToBuyOrderId()
    {
        return share.getString("HelpToBuyOrderId","");
    }




    //订单 订单号
    public void setHelpToBuyOrderHao(String HelpToBuyOrderHao)
    {
        share.edit().putString("HelpToBuyOrderHao", HelpToBuyOrderHao).commit();
    }
    public String getHelpToBuyOrderHao()
    {
        return share.getString("HelpToBuyOrderHao","");
    }


    //订单 支付金额
    public void setHelpToBuyOrderMoney(String HelpToBuyOrderMoney)
    {
        share.edit().putString("HelpToBuyOrderMoney", HelpToBuyOrderMoney).commit();
    }
    public String getHelpToBuyOrderMoney()
    {
        return share.getString("HelpToBuyOrderMoney","");
    }

    /**
     * The key begins with GetTo rather than HelpTo, so it is distinct from HelpToBuyOrderMoney
     * above and holds its own value.
     */
    public void setGetToBuyOrderMoney(String GetToBuyOrderMoney)
    {
        share.edit().putString("GetToBuyOrderMoney", GetToBuyOrderMoney).commit();
    }
    public String getGetToBuyOrderMoney()
    {
        return share.getString("GetToBuyOrderMoney","");
    }

    //购买商品金额
    public void setHelpToBuyOrdergoodsmoney(String HelpToBuyOrdergoodsmoney)
    {
        share.edit().putString("HelpToBuyOrdergoodsmoney", HelpToBuyOrdergoodsmoney).commit();
    }
    public String getHelpToBuyOrdergoodsmoney()
    {
        return share.getString("HelpToBuyOrdergoodsmoney","");
    }

    //购买
    public void setHelpToBuyPrimarymoney(String HelpToBuyPrimarymoney)
    {
        share.edit().putString("HelpToBuyPrimarymoney", HelpToBuyPrimarymoney).commit();
    }
    public String getHelpToBuyPrimarymoney()
    {
        return share.getString("HelpToBuyPrimarymoney","");
    }

    //配送
    public void setHelpToGetPrimarymoney(String HelpToGetPrimarymoney)
    {
        share.edit().putString("HelpToGetPrimarymoney", HelpToGetPrimarymoney).commit();
    }
    public String getHelpToGetPrimarymoney()
    {
        return share.getString("HelpToGetPrimarymoney","");
    }



    /**
     * One of the keys clearAll resets to "".
     */
    public void setImage(String image)
    {
        share.edit().putString("image", image).commit();
    }
    public String getImage()
    {
        return share.getString("image","");
    }


    //最后支付进入的时候
    public void setZhiFu_goodsname(String ZhiFu_goodsname)
    {
        // The ZhiFu_ keys that follow are each written by their own call and commit, so a reader
        // sees whatever mix of values was last committed, not one grouped record.
        share.edit().putString("ZhiFu_goodsname", ZhiFu_goodsname).commit();
    }
    public String getZhiFu_goodsname()
    {
        return share.getString("ZhiFu_goodsname","");
    }


    public void setZhiFu_goodsprice(String ZhiFu_goodsprice)
    {
        share.edit().putString("ZhiFu_goodsprice", ZhiFu_goodsprice).commit();
    }
    public String getZhiFu_goodsprice()
    {
        return share.getString("ZhiFu_goodsprice","");
    }




    public void setZhiFu_paytype(String ZhiFu_paytype)
    {
        share.edit().putString("ZhiFu_paytype", ZhiFu_paytype).commit();
    }
    public String getZhiFu_paytype()
    {
        return share.getString("ZhiFu_paytype","");
    }



    public void setZhiFu_hongbao(String ZhiFu_hongbao)
    {
        share.edit().putString("ZhiFu_hongbao", ZhiFu_hongbao).commit();
    }
    public String getZhiFu_hongbao()
    {
        return share.getString("ZhiFu_hongbao","");
    }



    public void setZhiFu_Yue(String ZhiFu_Yue)
    {
        share.edit().putString("ZhiFu_Yue", ZhiFu_Yue).commit();
    }
    public String getZhiFu_Yue()
    {
        return share.getString("ZhiFu_Yue","");
    }




    /**
     * 区分是从订单详情支付完成返回的，还是直接支付返回的
     * 1代表直接支付返回支付成功
     * 2代表从订单详情过来的
     */
    public void setIsXuanZeHongBao(int IsXuanZeHongBao)
    {
        // The only value stored with putInt; reading this key through getString would throw
        // ClassCastException, so it must stay paired with getInt.
        share.edit().putInt("IsXuanZeHongBao", IsXuanZeHongBao).commit();
    }
    public int getIsXuanZeHongBao()
    {
        // The default 5 matches neither documented value 1 nor 2, so a read before any write can
        // be told apart from both cases.
        return share.getInt("IsXuanZeHongBao",5);
    }



    public void setZhiFu_order_sign(String ZhiFu_order_sign)
    {
        share.edit().putString("ZhiFu_order_sign", ZhiFu_order_sign).commit();
    }
    public String getZhiFu_order_sign()
    {
        return share.getString("ZhiFu_order_sign","");
    }

    public void setZhiFu_order_money(String ZhiFu_order_money)
    {
        share.edit().putString("ZhiFu_order_money", ZhiFu_order_money).commit();
    }
    public String getZhiFu_order_money()
    {
        return share.getString("ZhiFu_order_money","");
    }


    public void setZhiFu_order_payid(String ZhiFu_order_payid)
    {
        share.edit().putString("ZhiFu_order_payid", ZhiFu_order_payid).commit();
    }
    public String getZhiFu_order_payid()
    {
        return share.getString("ZhiFu_order_payid","");
    }




    public void setWx_chongzhi_type(String Wx_chongzhi_type)
    {
        share.edit().putString("Wx_chongzhi_type", Wx_chongzhi_type).commit();
    }
    public String getWx_chongzhi_type()
    {
        return share.getString("Wx_chongzhi_type","");
    }



    public void setWx_chongzhi_money(String Wx_chongzhi_money)
    {
        share.edit().putString("Wx_chongzhi_money", Wx_chongzhi_money).commit();
    }
    public String getWx_chongzhi_money()
    {
        return share.getString("Wx_chongzhi_money","");
    }



    //账户余额
    public void setUserMoney(String UserMoney)
    {
        // Amounts are stored as text; clearAll sets this to "", so a caller that parses it must
        // handle the empty string as well as a number.
        share.edit().putString("UserMoney", UserMoney).commit();
    }
    public String getUserMoney()
    {
        return share.getString("UserMoney","");
    }


    //账户红包
    public void setUserBonusMoney(String UserBonusMoney)
    {
        share.edit().putString("UserBonusMoney", UserBonusMoney).commit();
    }
    public String getUserBonusMoney()
    {
        return share.getString("UserBonusMoney","");
    }








    //账户信息
    public void setPhone(String phone)
    {
        share.edit().putString("phone", phone).commit();
    }

    public String getPhone() {
        return share.getString("phone", "");
    }

    public void setUserNickName(String nickname)
    {
        share.edit().putString("nickname", nickname).commit();
    }

    public String getUserNickName() {
        return share.getString("nickname", "");
    }




    //更新地址
    public void setApkurl(String url)
    {
        // The stored key is "banbenurl", not the method name; key strings are what persists on
        // disk, so changing any of them makes values saved under the old key unreadable through
        // these methods.
        share.edit().putString("banbenurl", url).commit();
    }

    public String getApkurl() {
        return share.getString("banbenurl", "");
    }

    //更新标识
    public void setApktype(String  Apktype)
    {
        share.edit().putString("Apktype", Apktype).commit();
    }

    public String getApktype() {
        return share.getString("Apktype", "");
    }

    //版本描述
    public void setDescription(String description)
    {
        share.edit().putString("description", description).commit();
    }

    public String getDescription() {
        return share.getString("description", "");
    }




    //app版本号
    public void setVersionCode(String code)
    {
        // The version code is kept as text, so comparing two codes as strings would put "10"
        // before "9"; a numeric comparison needs parsing first.
        share.edit().putString("versioncode", code).commit();

    }

    public String getVersionCode() {
        return share.getString("versioncode", "");
    }




    //登录用户名
    public void setUsername(String username)
    {
        share.edit().putString("username", username).commit();
    }

    public String getUsername() {
        return share.getString("username", "");
    }




    /**
     * Resets seven account-related keys through their own setters, one commit each, so it performs
     * seven separate writes and an interrupted run can leave some keys reset and others not.
     * Phone, courier, order, payment and address keys keep their values.
     */
    public void clearAll()
    {
        // Writing "" instead of removing the key leaves an entry behind, but each of these getters
        // already defaults to "", so callers read the same result either way.
        setUsername("");
        setUserIndex("");
        setImage("");
        setyanzhengcode("");
        setUserMoney("");
        setUserBonusMoney("");
        setUserNickName("");


    }
}
