/*
 * Holds server endpoints and request names for the app's network code. The URL fields are plain
 * strings, either joined at class initialization from IP_ADDRESS and IP_PORT or written out in
 * full. The later constants hold short names that are not URLs themselves.
 */
package com.android.nnb.config;

/**
 * Declares only static fields and no constructor, so its values are read through the class name.
 */
public class Constants {

    /**
     * This field is not final, so the URLs built from it below keep the value it had at class
     * initialization. Reassigning it later leaves them unchanged.
     */
    public static String IP_ADDRESS = "203.0.113.10";
    /**
     * It must stay above every field that uses it, because static fields initialize top to bottom.
     * A URL declared above this line would read "null" as the port.
     */
    public static String IP_PORT = "8486";

    /**
     * Joined as scheme, host, colon, port and handler path. The .ashx suffix marks an ASP.NET
     * generic handler.
     */
    public static String WEBSERVICE_ADDRESS_bingc = "http://" + IP_ADDRESS + ":" + IP_PORT + "/FileCensusHandler.ashx";//调查WebServices地址

    /**
     * Holds the same string as WEBSERVICE_ADDRESS further down. Both name one .asmx ASP.NET
     * web-service endpoint.
     */
    public static String WEBSERVICE_ADDRESS_far = "http://" + IP_ADDRESS + ":" + IP_PORT + "/Service1.asmx";//田块记录WebServices地址
    public static String WEBSERVICE_ADDRESS_tiank = "http://" + IP_ADDRESS + ":" + IP_PORT + "/FileFarmingFile.ashx";//田块种植档案图片
    /**
     * A complete URL with no trailing slash, so anything added goes straight after the .ashx path.
     */
    public static String HTTP_PHOTO_ADDRESS_HEAD = "http://" + IP_ADDRESS + ":" + IP_PORT + "/FileHeadHandler.ashx";//个人图片
    public static String CrashHandler = "http://" + IP_ADDRESS + ":" + IP_PORT + "/CrashHandler.ashx";//异常崩溃记录
    /**
     * Uses its own literal host and port, so changing IP_ADDRESS or IP_PORT does not move this
     * endpoint.
     */
    public static String WEBSERVICE_ADDRESS_far_SHIFEI = "http://203.0.113.20:11001/WebService.asmx";//测土服务地址
	
	/**
	 * The Constants. qualifier reads the same values as the unqualified form used elsewhere here.
	 * This field still depends on those fields being initialized earlier in the file.
	 */
	public static String HTTP_PHOTO_ADDRESS = "http://" + Constants.IP_ADDRESS + ":" + Constants.IP_PORT + "/CommunicateFile.ashx";//图片
    public static String HTTP_PHOTO_ADDRESS_Declare = "http://" + Constants.IP_ADDRESS + ":" + Constants.IP_PORT + "/DeclareFileHandler.ashx";
	public static String HTTP_PHOTO_ADDRESS_Stores = "http://" + Constants.IP_ADDRESS + ":" + Constants.IP_PORT + "/FileStores.ashx";

    /**
     * Identical in value to WEBSERVICE_ADDRESS_far.
     */
    public static String WEBSERVICE_ADDRESS = "http://" + IP_ADDRESS + ":" + IP_PORT + "/Service1.asmx";
    public static String HTTP_PHOTO_ADDRESS_FEILD = "http://" + IP_ADDRESS + ":" + IP_PORT + "/FileField.ashx";//田块图片上传网络地址
    public static String HTTP_PHOTO_USER_FEILD = "http://" + IP_ADDRESS + ":" + IP_PORT + "/UserFileHandler.ashx";//田块住户图片上传网络地址
	
	/**
	 * The default XML namespace that ASP.NET web services use when none is set. SOAP requests to
	 * the .asmx endpoints must match the service's namespace.
	 */
	public static String WEBSERVICE_NAMESPACE = "http://tempuri.org/";

    /**
     * Final and built only from a literal, so it is a compile-time constant. javac copies its
     * value into every class that uses it, and those classes must be recompiled when it changes.
     * It does not follow IP_ADDRESS or IP_PORT.
     */
    public static final String httpHost = "http://203.0.113.10:8486/";

    /**
     * httpHost already ends in a slash, so this gives the host followed directly by table/.
     */
    public static final String tabUrl=httpHost+"table/";

    /**
     * Ends with a slash and has the same host and port as httpHost, but it is written as a
     * separate literal.
     */
    public static final String versionAddress = "http://203.0.113.10:8486/";//更新服务器地址

    /**
     * Repeats the host literally instead of deriving it from versionAddress, so the two must be
     * edited together.
     */
    public static final String checkUrl = "http://203.0.113.10:8486//config/update_nnb.xml";//APP版本检查更新地址

    /**
     * Uses the same host literal and config path as checkUrl.
     */
    public static final String downLoadAppUrl = "http://203.0.113.10:8486//config/nnb.apk";//下载app

    /**
     * Ends with a question mark, so query parameters can be appended straight after it.
     */
    public static final String sendInfoUrl = "http://exempt.market.alicloudapi.com/codeNotice?";//短信验证码地址

    //下载APP地址头
    public static final String httpHostName = "ServerUrl";

    /**
     * From here on the values are bare names, not URLs. The string value is what carries meaning,
     * and several values differ from their field names in case or wording.
     */
    public static final String UploadAddressBook = "UploadAddressBook";//上传通讯录
	
	public static final String UploadAddressBookUser = "UploadAddressBookUser";//上传个人通讯录

    public static final String GetUsers = "GetUsers";//好友列表

    public static final String ReportUser = "ReportUser";//举报人

    public static final String GetCity = "GetCity";//获取地市

    /**
     * The value starts with a capital letter, unlike the field name.
     */
    public static final String register = "Register";//注册

    public static final String SendCode = "SendCode";//验证码

    public static final String login = "Login";//登录

    public static final String GetCommodity = "GetCommodity";//商品详情

    public static final String GetRegionById = "GetRegionById";//随机分区

    public static final String addFeedBack = "AddFeedBack";//意见反馈

    public static final String GetFarmadPolicy = "GetFarmadPolicy";//获取惠农政策

    public static final String GetArticleNew = "GetArticleNew";//获取文章

    public static final String GetVegetablesType = "GetVegetablesType";//获取智能大棚

    public static final String GetRecordUser = "GetRecordUser";//获取通话记录

    public static final String GetPriceDictionary = "GetPriceDictionary";//行情种类

    public static final String GetPriceDetails = "GetPriceDetails";//行情详情页

    /**
     * The value ends in 2 and differs from the field name, so renaming the field leaves the value
     * untouched.
     */
    public static final String GetChartAvg = "GetChartAvg2";//行情图表

    public static final String GetPriceList = "GetPriceList";//行情列表

    public static final String getCommunicateList = "GetCommunicateList";//交流圈列表

    public static final String addCommunicate = "AddCommunicate";//发布交流圈

    public static final String GetCommunicateDetail = "GetCommunicateDetail";//交流圈详情

    public static final String AddCommunicateReply = "AddCommunicateReply";//交流圈回复内容

    public static final String GetPriceTrend = "GetPriceTrend";//行情走势

    public static final String GetRecentlyAvg = "GetRecentlyAvg";//最近7日均价和日增长

    public static final String GetRecentlyData = "GetRecentlyData";//大件行情 日期对比

    public static final String GetSoilWord = "GetSoilWord";//咨询热词

    public static final String Support = "Support";//置顶帖子 点赞帖子

    /**
     * Shares its description with Support but holds a different name.
     */
    public static final String SupportNew = "SupportNew";//置顶帖子 点赞帖子

    public static final String GetSupportFroMe = "GetSupportFroMe";//查询帖子是否点赞

    public static final String GetReplyList = "GetReplyList";//查询我的回复

    public static final String GetEvaluateList = "GetEvaluateList";//查询评论

    public static final String addEvaluate = "AddEvaluate";//添加评论

    public static final String GetRecordList = "GetRecordList";//查短信记录

    public static final String GetRecordDetailsUser = "GetRecordDetailsUser";//查短信详情

    public static final String SaveRecordUser = "SaveRecordUser";//发送短信

    public static final String addRequire = "AddRequire";//发布需求

    public static final String getRequires = "GetRequires";//获取需求

	/**
	 * Has no description, and its value is the same text as the field name.
	 */
	public static final String GetMarketReplyList = "GetMarketReplyList";
	
    public static final String UpCallRecords = "UpCallRecords";
	
	
    public static final String getStoreListMap = "getStoreListMap";//查询店铺列表（地图）
	
	public static final String getGoodsList = "getGoodsList";//查询商品
    public static final String getUserData = "getUserData";//查询用户数据
	
	public static final String getMerchantsList = "getMerchantsList";//查询商家列表
	
	public static final String getSupplyData = "getSupplyData";//采购供应列表

    /**
     * The field starts in lower case while the value starts in upper case.
     */
    public static final String getPoints = "GetPoints";//获取十大病虫
	
	public static final String setModifyThestore = "setModifyThestore";//采购供应修改
    public static final String getCrops = "getCrops";//查询种类

    public static final String getCollectNews = "getCollectNews";//查询新闻

    public static final String searchNews = "searchNews";//搜索新闻

    public static final String searchDetailNews = "searchDetailNews";//搜索新闻详情

    public static final String searchCommunicates = "searchCommunicates";//搜索交流圈

    public static final String getServiceGoodsList = "getServiceGoodsList";//查询服务商品列表

    public static final String ApplicationSpecialist = "ApplicationSpecialist";//申请专家

    public static final String getReportCount = "getReportCount";//查询我的上报数量

    public static final String getReportList = "getReportList";//查询上报列表

    public static final String getCollectionList = "GetCollectionList";//收藏列表

    public static final String AddNewsReply = "AddNewsReply";//新闻评论

    public static final String AddMarketReply = "AddMarketReply";//行情评论

    public static final String UpLoginDateTime = "UpLoginDateTime";//上传登录时间

    public static final String getReplyByUserID = "GetReplyByUserID";//我的回复

    public static final String UploadFarmRecords = "UploadFarmRecords";//上传田块录入

    public static final String GetSoilMoisture = "GetSoilMoisture";//田块土壤墒情

    public static final String GetPestsList = "GetPestsList";//病虫害图鉴

    public static final String getDefendControls = "GetDefendControls";//除虫防治

    /**
     * The value keeps a lower-case first letter, unlike GetReplyList and GetReplyByUserID nearby.
     */
    public static final String getReplyForMe = "getReplyForMe";//我被回复

    public static final String GetMapType = "GetMapType";//地图类型

    public static final String GetMapTypeAll = "GetMapTypeAll";//所有地图类型

    public static final String GetMediaData = "GetMediaData";//每条地图下的多媒体数据

    public static final String GetHomeSoilWord = "GetHomeSoilWord";//咨询热词

    public static final String GetZWType = "GetZWType";//作物类型

    public static final String GetExperList = "GetExperList";//获取专家

    public static final String GetSoilDetails = "GetSoilDetails";//专家看测土

    public static final String GetRealtimeData = "GetRealtimeData";//实时天气

    public static final String GetMeteoroCoordinates = "GetMeteoroCoordinates";//获取气象坐标

    public static final String GetWeather = "GetWeather";//获取气象

    public static final String GetShiFeiFangAnShuiDao = "GetShiFeiFangAnShuiDao";//测土配方水稻

	public static final String GetShiFeiFangAnXiQing = "GetShiFeiFangAnXiQing";//测土配方西芹

    public static final String GetShiFeiFangAnQingZhuYuMi = "GetShiFeiFangAnQingZhuYuMi";//测土配方青贮玉米

	public static final String GetShiFeiFangAnXiaoMai = "GetShiFeiFangAnXiaoMai";//测土配方小麦

    public static final String GetShiFeiFangAnYuMi = "GetShiFeiFangAnYuMi";//测土配方玉米

    public static final String GetShiFeiFangAnHuLuoBo = "GetShiFeiFangAnHuLuoBo";//测土配方胡萝卜

    public static final String GetShiFeiFangAnLaJiao = "GetShiFeiFangAnLaJiao";//测土配方辣椒

    public static final String GetShiFeiFangAnFanQie = "GetShiFeiFangAnFanQie";//测土配方番茄

    public static final String GetShiFeiFangAnMaLingShu = "GetShiFeiFangAnMaLingShu";//测土配方马铃薯

    public static final String GetShiFeiFangAnYouSong= "GetShiFeiFangAnYouSong";//测土配方油松

    public static final String GetShiFeiFangAnYunShan= "GetShiFeiFangAnYunShan";//测土配方云杉

    public static final String GetShiFeiFangAnHuangGua= "GetShiFeiFangAnHuangGua";//测土配方黄瓜

    public static final String GetFarmField= "GetFarmField";//田块

    public static final String GetFarmRecords= "GetFarmRecords";//田块档案

    public static final String GetFarmFieldMedia= "GetFarmFieldMedia";//田块档案图片

    public static final String DeleteFarmFieldFarmers= "DeleteFarmFieldFarmers";//删除种业农户信息

    public static final String AddFarmFieldFarmers= "AddFarmFieldFarmers";//添加种业农户信息

    public static final String DeleteFarmField= "DeleteFarmField";//删除田块

    public static final String getShiBieToken= "getShiBieToken";//取得密钥作物识别

    public static final String GetNewsReplyList= "GetNewsReplyList";//新闻评论列表

    public static final String getApplicationStatus = "getApplicationStatus";//专家 申请状态获取

    public static final String getDynamicField = "getDynamicField";//首页 太常 获取动态字段

    public static final String getScoreType = "getScoreType";//首页 太常 获取积分原因

    public static final String getFarmFiledType = "getFarmFiledType";//首页 太常 获取田块类型

    public static final String getServiceType = "getServiceType";//首页 太常 获取服务类型

    public static final String getServiceReviewResult = "getServiceReviewResult";//首页 太常 获取服务审核结果

    public static final String getAgriculturalMaterials = "getAgriculturalMaterials";//首页 太常 获取农资

    public static final String getCropType = "getCropType";//首页 太常 获取作物品类

    public static final String getAgriculturalType = "getAgriculturalType";//首页 太常 获取农资类型

    /**
     * The value begins with upper-case Get, while the other entries in this group have values that
     * start with lower-case get.
     */
    public static final String getCropVarietiesData = "GetCropVarietiesData";//首页 太常 获取作物品种

    public static final String GetCollectionSupplyList = "GetCollectionSupplyList";//供应收藏列表

    public static final String CollectionSupply = "CollectionSupply";//收藏供应

    public static final String MarketPublishingService = "MarketPublishingService";//市场发布服务

    public static final String UpApplyBusiness = "UpApplyBusiness";//商家申请

    public static final String UpServiceAudit = "UpServiceAudit";//上传服务审核

    public static final String UpPesticideUse = "UpPesticideUse";//用药登记

    /**
     * The value is AddFarmField while the field is called addFarming, so search for usages by
     * field name, not by value.
     */
    public static final String addFarming = "AddFarmField";//添加田块


    /**
     * 农迈VI
     */
    public static final String registerSkin = "900527";//换肤列表

    /**
     * Like registerSkin above and updateSkin below, this holds a digit string instead of a name,
     * so the field name is its only readable handle.
     */
    public static final String sign = "500361";//签名

    public static final String updateSkin = "900526";//更换皮肤

    /**
     * The group returns to text names from here.
     */
    public static final String updateUserInfo = "updateUserInfo";//更换用户信息

    public static final String updatePassWord = "updatePassWord";//修改密码

    public static final String Collection = "Collection";//测报供需收藏

    public static final String GetSomeInspections = "GetSomeInspections";//抽查调查记录

    public static final String UploadSomeInspections = "UploadSomeInspections";//上传调查抽查记录
}
