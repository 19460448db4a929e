/*
 * Holds the base addresses and relative request paths as string constants, plus a mutable base.
 * HOST_SERVICE_ORIGINAL and URLZ start as the assembled default, and setHost reassigns both.
 * setHost takes its base from a non-empty argument, else from the value stored under "HOST" in the
 * default SharedPreferences, else from the current base. Paths containing %s are format strings,
 * while some paths carry literal word tokens or end at an open query parameter instead.
 */
package com.mitalin.boluolicai.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * 
 * @describe 网络请求URL，都写在这里啊
 */
public class BeanUrl {
	 public static final String HOST_SERVICE_PREFIX = "https://";//域名前缀
     public static final String HOST_SERVICE_URL = "api.finance.example";
	 public static final String HOST_SERVICE_PORT = ":9014";
	 public static final String HOST_SERVICE_SUFFIX = "/v1/";//域名后缀
	 /**
	  * Assembled at class load from the four parts above: scheme, host, port and version path, in
	  * that order. It is not final because setHost replaces it.
	  */
	 public static String HOST_SERVICE_ORIGINAL = HOST_SERVICE_PREFIX+HOST_SERVICE_URL+HOST_SERVICE_PORT+HOST_SERVICE_SUFFIX;
     /**
      * A full address rather than a path relative to URLZ, so adding a base in front of it would
      * double the scheme.
      */
     public static final String GENGXINS_STRING = "https://api.lending.example:9012/v1/verify/action/update/android";
	public static final String SUPER_PHONE = "13800000000";
	 /**
	  * Copied from HOST_SERVICE_ORIGINAL at load. The two are separate fields, so any change to
	  * the base must assign both, as setHost does.
	  */
	 public static String URLZ = HOST_SERVICE_ORIGINAL;

	public static final String URL = "";
	// 保存的主机优先，其次为传入的主机，都没有时使用默认主机
	public static final void setHost(Context context, String host) {
		// Reads and writes the app's default preferences, so the chosen base persists across
		// restarts.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// savedHost is the saved "HOST", or the argument when nothing is saved yet.
		String savedHost = sp.getString("HOST", host);
		// A non-empty argument is stored under HOST and used, replacing any saved value.
		if (!TextUtils.isEmpty(host)) {
			sp.edit().putString("HOST", host).commit();
		} else {
			// Reached for a null or empty host. savedHost is then the stored value, or the same
			// empty argument when nothing is stored, and this test tells those two cases apart.
			if (!TextUtils.isEmpty(savedHost)) {
				host = savedHost;
			} else {
				// Nothing usable is stored, so the current base (the assembled default on first
				// run) is written back. Later empty calls then take the savedHost branch.
				host = HOST_SERVICE_ORIGINAL;
				sp.edit().putString("HOST", host).commit();
			}
		}
		HOST_SERVICE_ORIGINAL = host;
		// URLZ must be reassigned here too, since it kept its own copy of the old base from class
		// load.
		URLZ = HOST_SERVICE_ORIGINAL;
	}

    /**
     * These absolute bases use another host and other ports, apart from the base that setHost
     * changes, so setHost never affects them.
     */
    public static final String URLZB = "https://api.lending.example:9012/v1/";
	public static final String URLZSS_STRING = "https://api.lending.example:8012/v1/";
    
	/**
	 * Relative path with one %s slot for String.format.
	 */
	public static final String MYMESSAGE_TONGBU_STRING = "member/%s/synchronizing";// 同步数据
	public static final String LOGIN_STRING = "member/register";    // A-绑定手机号
	
	public static final String OBTPHONECODE_STRING = "verify/code/get";// 获取短信验证码 

	public static final String DENGLU_STRING = "member/login";
	public static final String ADRESS_STRING = "message/address/upload/%s";// 上传地图位置
	public static final String LOGINORDENGLU_STRING = "member/verify/exist/%s";// 点击登录验证用户存在
	
	public static final String LOGINPASSWROD_STRING = "member/reset/passwd";// A-忘记密码设置密码
	public static final String YANZHENGMAPOST_STRING = "verify/code/match";// A-验证码验证是否正确
	/**
	 * Its %s sits inside the query string, so the formatted value lands after phone=.
	 */
	public static final String HOME_STRING = "mobile/new/index?phone=%s";// 首页
	public static final String BUY_BID_STRING = "xinwang/order/%s"; // 投资
    /**
     * Uses the literal tokens num, money and orderID instead of %s, so String.format leaves it
     * unchanged and the tokens have to be swapped by text replacement.
     */
    public static final String XINWANG_BID_STRING = "xinwang/user_pre_transaction?phone=num&amount=money&order_id=orderID";
	
	/**
	 * Ends at phone=, so the value is joined by concatenation rather than formatting.
	 */
	public static final String XINWANG_JIHUO_STRING = "xinwang/activate_stocked_user?phone="; //激活存管用户
	public static final String XINWANG_REMOVE_PHONE_STRING = "xinwang/modify_mobile_expand?phone=";//修改预留手机号

	public static final String SHARESUCCESS_STRING = "activity/labour/invate?phone="; //微信分享成功
	public static final String XINWANG_ZHUCE_STRING = "xinwang/register?phone=num";
	public static final String XINWANG_SETPASSWORD_STRING = "xinwang/reset_password?phone=";//存管用户设置密码
	public static final String XINWANG_PAY_STRING = "xinwang/recharge?phone=num&amount=money&token=";//存管充值
    /**
     * Uses the same token style, but token= is followed by the literal word ipitoken, whereas
     * XINWANG_PAY_STRING ends open after token=.
     */
    public static final String XINWANG_KUAIJIE_STRING = "xinwang/recharge?phone=num&authtenderAmount=bidMoney&amount=money&projectNo=bidId&red_pocket_id=redID&token=ipitoken";
    public static final String XINWANG_TIXIAN_STRING = "xinwang/withdraw?phone=num&amount=money&fee=shouxu";//存管提现
	public static final String SHARE_JILU_STRING = "activity/guaguale/share";
	public static final String PAIHANGBANG_STRING = "html5/ranking";//排行榜
	public static final String ISIDBAND_STRING = "member/bind/%s/bind/info";// A - 是否绑定身份证信息
	public static final String SHARE_STRING = "activity/share/friend/";
	public static final String ShenfenIDCard = "member/%s/verify/member/id";// A-身份证绑定 
	public static final String SetPossword = "member/%s/pay/password";// A-设置交易密码
	/**
	 * Differs from TixianJilu only in the 1 versus 2 path segment, and both take one %s.
	 */
	public static final String ChongzhiJilu = "asset/%s/1/list/";//充值记录
	public static final String TixianJilu = "asset/%s/2/list/";//提现记录
	public static final String MYMESSAGE_STRING = "member/%s/personal/center/info";

	public static final String MY_STRING = "asset/%s/account/asset";// 我的页面
	public static final String YOUHUIQUAN_STRING = "asset/member/hongbao";//优惠券
	public static final String JIAXIQUAN_STRING = "asset/%s/rate/pocket";//加息券
	public static final String RED_PACKET_STRING = "asset/%s/red/pocket";//红包
	/**
	 * A full http address ending at phone=, not relative to any base.
	 */
	public static final String HUIKUAN_RILI_STRING = "http://html.finance.example/app/newProduct/html/rewriteVue/refundCalendar.html?phone=";//回款日历
	public static final String SHAIXUAN_STRING = "asset/%s/account/rate/pocket";  // 优惠劵筛选加息券
	public static final String SHAIXUAN_RED_STRING = "asset/%s/account/red/pocket";  // 筛选红包
	/**
	 * Same path as BankCardInformation, but the two are independent constants, so editing one
	 * leaves the other unchanged.
	 */
	public static final String PAY_INIT_STRING = "member/%s/real/pay/info";  //提现初始化获取个人信息 姓名和银行卡会显示在本页面
	public static final String TIXIAN_STRING = "asset/%s/reflect";  //提现请求
	public static final String TIXIAN_INIT_STRING = "asset/%s/account/detail";  //提现初始化 ---获取银行卡信息和Balance
	public static final String PAY_STRING = "asset/llrecharge/%s/params";  //充值
	public static final String BankCardInformation = "member/%s/real/pay/info";  //提现--银行卡信息
	public static final String addPayChakanXiane = "asset/bank/xiane/";             // 添加到账银行卡时查看线上卡号和基本卡号是否一致
	public static final String ChangeBankcradExplain = "activity/bank/jiebang/rules";  // 解绑银行卡规则

	public static final String ZHICHIBANK_STRING = "asset/bank_support/";  // 支持银行列表
	public static final String FENGXIANPINGGU_STRING = "html5/risk_evaluation?phone=";  // 风险评估
	public static final String XIANGMUGAIKUANG_STRING = "html5/investmentInfo/%s/";  // 项目概况
	/**
	 * Same path as WeituoXieyi.
	 */
	public static final String WEITUOXIEYISHU_STRING = "html5/letter_of_authorization/";  // 委托授权协议
	public static final String WeituoXieyi = "html5/letter_of_authorization/";  //委托授权协议
	
	public static final String MY_INVERTMENT_STRING = "product/invest/record";  // 我的产品
	public static final String TOUZI_MINGXI_STRING = "product/%s/invest/";  // 投资明细
	public static final String ZIJINMI_NGXI_STRING = "asset/%s/0/detail/";  //具体资金明细
	public static final String TOUZI_STRING = "mobile/index";  // 项目列表
	public static final String DAY_STRING = "asset/%s/hkrlajax";  //回款日历
	public static final String MONTH_STRING = "product/%s/hkrl";  //回款日历2
	public static final String GONGGAO_STRING = "news/media/all";  //平台公告
    public static final String XINWANG_BANG_STRING = "xinwang/bind_bankcard?phone=num";  //新网绑定
	public static final String MESSAGEPILOU_STRING = "html5/expose/info";  //信息披露
	public static final String SAFE_STRING = "html5/anquan";  //安全保障
	public static final String SERIVCE_STRING = "html5/maintenance";  //服务协议
	/**
	 * An absolute address on a bare IP host with its own port, ending at productid=, so it
	 * bypasses every base above.
	 */
	public static final String CHANPIN_STRING = "http://203.0.113.10:8081/jeecg/tjtyyBorrowController.do?getAutoRun&productid=";  //复投
	public static final String DAFUWEN_STRING = "activity/zill/index";
	public static final String THREEBALOVE_STRING = "activity/women/index";
	public static final String INVERTMENT_INIT_STRING = "product/order/detail";  //投资初始化  产品信息
	public static final String BIDBUYINIT_STRING = "asset/order/detail";
	/**
	 * Starts with %s, so the formatted value becomes the first path segment.
	 */
	public static final String MY_MESSAGE_STRING = "%s/message/box";  //用户消息接口入口
	public static final String OLD_UNCMONET_STRING = "member/%s/integral/info";
	public static final String XINSHOU_HELP_STRING = "html5/newhelp";
	public static final String YAOQINGLIANJIE_STRING = "html5/invate/";
	public static final String FAXIAN_URL = "member/discovery/%s";  // 发现
	
	public static final String JIEBANK_STRING = "xinwang/unbind_bankcard?phone=num&token=";  //解绑银行卡
	/**
	 * Same path as OBTPHONECODE_STRING.
	 */
	public static final String Yanzhengma =   "verify/code/get";  // 发送验证码
	public static final String QiandaoGuize =   "activity/sign_rule";  // 签到规则
	/**
	 * One %s followed by fixed segments. Fanlijilu differs only in 0 versus 1.
	 */
	public static final String YaoqingJilu = "member/%s/invite/0/10/";  //拉人记录
	public static final String Fanlijilu = "member/%s/invite/1/10/";     //返利记录
	public static final String TixianGuize =   "asset/fetch";  // 提现规则
	public static final String FanliShuoming =   "asset/strategy";  // 返利说明
	public static final String WUYIACTION_STRING =   "activity/labour";  // 劳动节活动
	public static final String JifenShangcheng =   "activity/store";  // 积分商场
	public static final String HuodongZhongxin =   "activity/new/list";  // 活动中心
	public static final String MeiriQiandao =   "activity/sign";  // 每日签到
	public static final String BANNER_MAIN_STRING = "home_pop";// 首页轮播
	public static final String OBJECT_LIST_DATA_STRING = "product/new2/page/all/";// 项目列表接口
	public static final String MOREOBJECT_STRING = "product/type/page/all/";// 项目列表查看更多

	public static final String PRODUCT_DETALS_STRING = "product/detail/";// 投资产品列表详情
	public static final String PRODUCTE_INFO = "html5/productInfo/";// 产品信息
	public static final String NOTICELIST_STRING = "news/notice/all";//公告列表
	public static final String BANKCHONGZHIMIMA_STRING = "member/%s/reset/pay/passwd";//重置交易密码
	public static final String XiugaiPayPassword = "member/%s/modify/pay/passwd";//修改交易密码
	public static final String newPhonePost = "member/%s/reset/phone";//修改手机号
	/**
	 * Same path as GONGGAO_STRING.
	 */
	public static final String MEITIBAODAO_STRING = "news/media/all";// 媒体报道

	/**
	 * Same path as QiandaoGuize.
	 */
	public static final String QIANDAOGUIZE_STRING = "activity/sign_rule";// 签到规则
	public static final String QIPINGYE_STRING = "android/screen/page/info";// 启屏页
	public static final String PROJECTHETONG_STRING = "product/borrow/demo";// 项目合同
	

}
