/*
 * Holds the server address for each request as public static Strings. Each is built from baseUrl
 * once, when the class is first loaded. baseUrl comes from the mhouse.baseUrl system property,
 * which Launcher sets from the port before the app runs. The constants are grouped by area.
 * Entries with %s go through String.format, and entries ending in a slash get an id appended.
 */
package com.example.luhe.fydclient.app;

/**
 * 服务端地址。带 %s 的用 String.format 填入，以 / 结尾的直接拼接 id。
 */
public class ApiUrls {

	public static String baseUrl = System.getProperty("mhouse.baseUrl", "http://127.0.0.1:8090");

	// 用户 / 登录
	public static String LOGIN = baseUrl + "/api/user/login";
	public static String AFTER_LOGIN = baseUrl + "/api/user/afterlogin";
	public static String USER_INFO = baseUrl + "/api/user/info";
	public static String initializeUrl = baseUrl + "/api/user/initialize";
	public static String registerUrl = baseUrl + "/api/user/register";
	public static String registerCodeUrl = baseUrl + "/api/user/register/code";
	public static String forgetUrl = baseUrl + "/api/user/forget";
	public static String checkCodeUrl = baseUrl + "/api/user/checkcode";
	public static String mobileVerifyUrl = baseUrl + "/api/user/mobileverify";
	public static String modIconUrl = baseUrl + "/api/user/modicon";
	public static String modNameUrl = baseUrl + "/api/user/modname";
	public static String modPassUrl = baseUrl + "/api/user/modpass";
	public static String modSexUrl = baseUrl + "/api/user/modsex";
	public static String quitUrl = baseUrl + "/api/user/quit";
	public static String onlineUrl = baseUrl + "/api/user/online";
	public static String myInfoUrl = baseUrl + "/api/user/myinfo";
	public static String postIdentityUrl = baseUrl + "/api/user/identity";
	public static String scoreUrl = baseUrl + "/api/user/score";
	public static String doleUrl = baseUrl + "/api/user/dole";
	public static String inviteUrl = baseUrl + "/api/user/invite";
	public static String seqUrl = baseUrl + "/api/user/seq/%s";

	// 应用 / 首页
	public static String appInfoUrl = baseUrl + "/api/app/info";
	public static String bdUrl = baseUrl + "/api/app/bd";
	public static String APP_NEWS = baseUrl + "/api/app/news";
	public static String HOME_BANNERS = baseUrl + "/api/app/banners";
	public static String HOT_ITEMS = baseUrl + "/api/app/hotitems";
	public static String RECOMMENDED_NEW_HOUSES = baseUrl + "/api/app/recommendednewhouses";
	public static String commentsUrl = baseUrl + "/api/app/comments";
	public static String feedbackPostsUrl = baseUrl + "/api/app/feedback";

	// 消息
	public static String unreadCountUrl = baseUrl + "/api/notice/unreadcount";
	public static String notifyUrl = baseUrl + "/api/notice/notify";
	public static String centerUrl = baseUrl + "/api/notice/center";
	public static String notificationsPostsUrl = baseUrl + "/api/notice/list";
	/**
	 * Ends in a slash, so the id is concatenated, e.g. notificationDetailsUrl + 42 ends in
	 * "/api/notice/details/42".
	 */
	public static String notificationDetailsUrl = baseUrl + "/api/notice/details/";
	/**
	 * Each %s entry takes exactly one argument; String.format called with none throws
	 * MissingFormatArgumentException, and extra arguments are ignored.
	 */
	public static String notificationClearUrl = baseUrl + "/api/notice/clear/%s";
	public static String messageUrl = baseUrl + "/api/notice/message";
	public static String setMessageUrl = baseUrl + "/api/notice/setmessage";

	// 二手房 / 租房
	public static String saleUrl = baseUrl + "/api/house/sale";
	public static String rentUrl = baseUrl + "/api/house/rent";
	public static String rentSaleUrl = baseUrl + "/api/house/grab";
	public static String saleAltUrl = baseUrl + "/api/house/salealt";
	public static String saleLikeUrl = baseUrl + "/api/house/salelike";
	public static String saleMyConcernUrl = baseUrl + "/api/house/salemyconcern";
	public static String myHouseCallinUrl = baseUrl + "/api/house/mycallin";
	public static String myHouseLookUrl = baseUrl + "/api/house/mylook";
	/**
	 * saleUrl and this share the prefix "/api/house/sale"; only this one needs formatting, e.g.
	 * String.format(saleDetailsUrl, 12) ends in "/api/house/sale/12".
	 */
	public static String saleDetailsUrl = baseUrl + "/api/house/sale/%s";
	public static String rentDetailsUrl = baseUrl + "/api/house/rent/%s";
	public static String rentSaleDetailsUrl = baseUrl + "/api/house/rentsale/%s";
	public static String callinDetailUrl = baseUrl + "/api/house/callin/%s";
	public static String followPostDetailUrl = baseUrl + "/api/house/follow/%s";
	public static String followPostDetailAltUrl = baseUrl + "/api/house/followalt/%s";
	public static String followRentPostsUrl = baseUrl + "/api/house/followrent/%s";
	/**
	 * Slash-ended: passing it to String.format would return it unchanged and drop the id, so it
	 * has to be concatenated instead.
	 */
	public static String likeUrl = baseUrl + "/api/house/like/";
	public static String myFollowUrl = baseUrl + "/api/house/myfollow";
	public static String myPostsUrl = baseUrl + "/api/house/myposts/%s";

	// 房源本
	public static String bookListUrl = baseUrl + "/api/book/list";
	public static String bookSaleUrl = baseUrl + "/api/book/sale";
	public static String bookRentUrl = baseUrl + "/api/book/rent";
	public static String bookStatsUrl = baseUrl + "/api/book/stats";
	public static String bookOptionUrl = baseUrl + "/api/book/option";
	public static String getBookOptionUrl = baseUrl + "/api/book/getoption";
	public static String bookTargetUrl = baseUrl + "/api/book/target";
	/**
	 * All the %s entries in this group take a single value placed as the last path segment.
	 */
	public static String myBookUrl = baseUrl + "/api/book/my/%s";
	public static String openBookUrl = baseUrl + "/api/book/open/%s";
	public static String editBookUrl = baseUrl + "/api/book/edit/%s";
	public static String deleteBookUrl = baseUrl + "/api/book/delete/%s";
	public static String bookShareUrl = baseUrl + "/api/book/share/%s";
	public static String bookDelTeamUrl = baseUrl + "/api/book/delteam/%s";
	public static String followBookUrl = baseUrl + "/api/book/follow/%s";
	public static String followBookPostsUrl = baseUrl + "/api/book/followposts";
	public static String workCenterAddBookUrl = baseUrl + "/api/book/add";
	public static String workCenterInfoUrl = baseUrl + "/api/book/workcenter";

	// 小区 / 学区
	public static String communityHotUrl = baseUrl + "/api/community/hot";
	public static String communityPostsUrl = baseUrl + "/api/community/posts";
	public static String communityConcernUrl = baseUrl + "/api/community/concern";
	public static String concernDetailUrl = baseUrl + "/api/community/concern/%s";
	public static String schoolUrl = baseUrl + "/api/community/school";

	// 新房
	public static String newHouseDetailUrl = baseUrl + "/api/newhouse/detail/%s";
	public static String houseAttributeUrl = baseUrl + "/api/newhouse/attribute";
	public static String propertyInfosUrl = baseUrl + "/api/newhouse/propertyinfos";

	// 客户 / 推荐
	public static String customerListUrl = baseUrl + "/api/customer/list";
	/**
	 * infoUrl, saveUrl and saveFollowUrl end in a slash and take their id by concatenation, unlike
	 * delUrl and mInfoUrl beside them, which use %s.
	 */
	public static String infoUrl = baseUrl + "/api/customer/info/";
	public static String saveUrl = baseUrl + "/api/customer/save/";
	public static String delUrl = baseUrl + "/api/customer/del/%s";
	public static String mInfoUrl = baseUrl + "/api/customer/minfo/%s";
	public static String saveFollowUrl = baseUrl + "/api/customer/savefollow/";
	public static String followByIdUrl = baseUrl + "/api/customer/follow/%s";
	/**
	 * Like the customer entries, recommendQueryUrl and recommendModifyUrl end in a slash while the
	 * recommend entries after them use %s, so each needs the matching way of adding the id.
	 */
	public static String recommendQueryUrl = baseUrl + "/api/recommend/query/";
	public static String recommendSaveUrl = baseUrl + "/api/recommend/save";
	public static String recommendModifyUrl = baseUrl + "/api/recommend/modify/";
	public static String recommendDelStrUrl = baseUrl + "/api/recommend/delstr/%s";
	public static String recommendChangeStrUrl = baseUrl + "/api/recommend/changestr/%s";
	public static String recommendChangeRentUrl = baseUrl + "/api/recommend/changerent/%s";
	public static String frInfoUrl = baseUrl + "/api/recommend/frinfo/%s";
	public static String savePhoneUrl = baseUrl + "/api/recommend/savephone/%s";
	public static String commissionUrl = baseUrl + "/api/recommend/commission";

	// 金融
	public static String financialListUrl = baseUrl + "/api/financial/list";
	public static String financialQueryUrl = baseUrl + "/api/financial/query/%s";
	public static String financialDetailListUrl = baseUrl + "/api/financial/detaillist/%s";
	public static String LOAN_DETAIL = baseUrl + "/api/financial/detail/%s";
	public static String financialAddUrl = baseUrl + "/api/financial/add";
	public static String financialTrainUrl = baseUrl + "/api/financial/train";

	// 团队 / 门店
	public static String teamUrl = baseUrl + "/api/team/list";
	public static String teamListUrl = baseUrl + "/api/team/achievement";
	public static String myTeamUrl = baseUrl + "/api/team/my";
	public static String confirmUrl = baseUrl + "/api/team/confirm";
	public static String addTeamUrl = baseUrl + "/api/team/add";
	public static String memberUrl = baseUrl + "/api/team/member";
	public static String goOutUrl = baseUrl + "/api/team/goout";
	/**
	 * Slash-ended like the customer and recommend entries, so the value is appended rather than
	 * formatted.
	 */
	public static String guerrillasUrl = baseUrl + "/api/team/guerrillas/";
	public static String clientPostUrl = baseUrl + "/api/team/client/%s";
	/**
	 * These two share the "/api/team/performance" prefix and differ only in the last segment;
	 * neither takes an argument.
	 */
	public static String performanceFinanceUrl = baseUrl + "/api/team/performance/finance";
	public static String performanceNewHouseUrl = baseUrl + "/api/team/performance/newhouse";
	/**
	 * The two store entries sit under "/api/store" rather than "/api/team", although they are
	 * grouped with the team entries.
	 */
	public static String storeUrl = baseUrl + "/api/store/apply";
	public static String storeListUrl = baseUrl + "/api/store/list";

	// 钱包 / 充值
	public static String walletUrl = baseUrl + "/api/wallet/info";
	public static String getCashUrl = baseUrl + "/api/wallet/getcash";
	public static String getPostUrl = baseUrl + "/api/wallet/getpost";
	public static String moneyUrl = baseUrl + "/api/wallet/money";
	/**
	 * Plain POST targets with no placeholder, like the rest of the wallet group.
	 */
	public static String wxpaySignaturesUrl = baseUrl + "/api/wallet/wxpay";

	// 网页
	public static String inviteShareUrl = baseUrl + "/invite";
	/**
	 * The base address plus "/", so a relative page path can be appended directly.
	 */
	public static String webUrl = baseUrl + "/";
}
