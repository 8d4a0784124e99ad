package com.android.nnb.config;

/**
 * 此类是测报系统的url常量统一管理
 */
public class CeBaoConst {

    //服务器地址

    public static final String host = "http://203.0.113.30:9098/ntbcb";

    //查询测报数据
    public static final String selectNumData = "hljzb/PestDirect/selectNumData";

    //查询测报类型
    public static final String selectType = "hjzb/PestDirect/selectType";

    //获取测报数条数
    public static final String selectTypeNum = "/HappenView/selectTypeNum";

    //获取未读通知
    public static final String selectNoReportInfo = "/tbMissonnew/selectNoReportInfo";

    //删除已阅通知
    public static final String updateInfo = "/PestCeBaoAdmin/updateInfo";

    //添加新品种
    public static final String addVarietyName = "/PestCeBaoAdmin/addVarietyName";

    //查询新品种
    public static final String selectVarietyName = "/PestCeBaoAdmin/selectVarietyName";

    //获取上报园区名
    public static final String selectPlantName = "/PestCeBaoAdmin/selectPlantName";

    //配合查询新品种使用
    public static final String selectPlantInfo = "/plantarea2020/selectPlantInfo";

    //更新种植信息
    public static final String updatePlantInfo = "/plantarea2020/updatePlantInfo";

    //添加运维反馈内容
    public static final String addInvesMessage = "/HappenView/addInvesMessage";

    //运维上报——》上报页面树形控件数据
    public static final String selectTbTranslateinfoDataBypdNo  = "/tbtranslateinfo/selectTbTranslateinfoDataBypdNo";

    //任务列表
    public static final String selectUserTask  = "/myTask/selectUserTask";

    //任务状态，返回图名
    public static final String selectTableName  = "/common/selectTableName";

    //获取网络线程树形控件
    public static final String selectNetInfoByCode  = "/common/selectNetInfoByCode";

    //根据图名拉取任务详情 企业的yw0,园区的yw1,yw1,RK_SF1
    public static final String findNetTableNameNum  = "/myTask/findNetTableNameNum";

    //查询任务细则
    public static final String findNetParticulars  = "/myTask/";

    //根据图名查询是否发生
    public static final String findIsHappenByTableName  = "/myTask/findIsHappenByTableName";

    //调查上传
    public static final String insertData  = "/PestReportSurvey/insertData";

    //调查时查询树形空间数据，上传数据和农资交易信息使用
    public static final String selectDataByPdNo  = "/BussinessModule/nongYaoData/selectTbTranslateinfoData";
    //测报系统轮询 昆虫测报，病菌测报，天敌测报查询已完成的任务
    public static final String findNetTableNameReportSituation  = "/myTask/findNetTableNameReportSituation";
    //测报系统轮询 收集
    public static final String myTaskSelectPlantInfo  = "/myTask/selectPlantInfo";
    //测报统计
    public static final String cebaoStatistics  = "/ceBaoFunction/cebaoStatistics";
    //测报信息查询
    public static final String selectSingleDetail  = "/ceBaoFunction/selectSingleDetail";
    //测报地图
    public static final String selectMyMap  = "/ceBaoFunction/selectMyMap";
    //病虫预测
    public static final String selectPestDiseaseTrend  = "/ceBaoFunction/selectPestDiseaseTrend";

    //农事记录相关
    //行政村
    public static final String getCountryUsers  = "/PestCeBaoAdmin/getCountryUsers";
    //园区
    public static final String selectTrack  = "/PestCeBaoAdmin/selectTrack";
    //树形地图数据
    public static final String selectSurveyPeopleInfo  = "/PestCeBaoAdmin/selectSurveyPeopleInfo";
    //农民发布
    public static final String addAndUpdateTbPeasantmessage  = "/BussinessModule/nongYaoData/addAndUpdateTbPeasantmessage";
    //农民查询单个
    public static final String selectTbPeasantmessageByPage  = "/BussinessModule/nongYaoData/selectTbPeasantmessageByPage";
    //农民删除
    public static final String deleteTbPeasantmessage  = "/BussinessModule/nongYaoData/deleteTbPeasantmessage";
    //农化发布
    public static final String addAndUpdateTbPesticidesbuyrecord  = "/BussinessModule/nongYaoData/addAndUpdateTbPesticidesbuyrecord";
    //农化查询单个
    public static final String selectTbPesticidesbuyrecordByPage  = "/BussinessModule/nongYaoData/selectTbPesticidesbuyrecordByPage";
    //农化删除
    public static final String deleteTbPesticidesbuyrecord  = "/BussinessModule/nongYaoData/deleteTbPesticidesbuyrecord";
    //农药发布
    public static final String addAndUpdateTbPesticidesusagelog  = "/BussinessModule/nongYaoData/addAndUpdateTbPesticidesusagelog";
    //农药查询单个
    public static final String selectTbPesticidesusagelogByPage  = "/BussinessModule/nongYaoData/selectTbPesticidesusagelogByPage";
    //农药删除
    public static final String deleteTbPesticidesusagelog  = "/BussinessModule/nongYaoData/deleteTbPesticidesusagelog";

    //查询应用编码
    public static final String selectAppCode = "/common/selectAppCode";
    //查询字典数据
    public static final String selectDictionaryData = "/common/selectDictionaryData";
    //查询病害类型
    public static final String selectDisType = "/common/selectDisType";
    //上传文件
    public static final String uploadFiles = "/common/uploadFiles";

    //首页已阅
    public static final String updatetStatus = "/HappenView/updatetStatus";
    //查看首页未读消息
    public static final String selectNoViewInfo = "/HappenView/selectNoViewInfo";
    //首页测报数据
    public static final String selectTabOtherNameNum = "/HappenView/selectTabOtherNameNum";
    //实测数据
    public static final String collectionOfInsectAndDiseaseSamples = "/PestCeBaoAdmin/collectionOfInsectAndDiseaseSamples";

    //虫情调查地图
    public static final String occurrenceOfPestsAndDiseasesOverTheYears = "/PestCeBaoAdmin/occurrenceOfPestsAndDiseasesOverTheYears";

    //查询测报县区全部数据
    public static final String findCeBaoCountryAll = "/PestCeBaoAdmin/findCeBaoCountryAll";
    //查询测报单表
    public static final String findCeBaoSingleTable = "/PestCeBaoAdmin/findCeBaoSingleTable";

    //上传gps位置
    public static final String uploadGPSPosition = "/PestCeBaoAdmin/UploadGPSPosition";

    //病虫词典
    public static final String occurrenceOfPestsAndDiseasesOverTheYearsByDictionaries = "/PestCeBaoAdmin/occurrenceOfPestsAndDiseasesOverTheYearsByDictionaries";

    //植保数据
    public static final String getMissionTaskTab = "/tbMissonnew/selectMissionTaskTab";

    //查询任务信息
    public static final String selectMissionInfo = "/tbMissonnew/selectMissionInfo";

    //多功能搜索
    public static final String allForwardsToQuery = "/PestCeBaoAdmin/allForwardsToQuery";

    //发生程度
    public static final String getQueryMorbidityCountry = "/PestCeBaoAdmin/selectMorbidityPoint";

    //发生面积
    public static final String selectMorbidityStatistics = "/PestCeBaoAdmin/selectMorbidityStatistics";

    // 查询农田数据
    public static final String getLandInfo = "/tbMissonnew/selectLandInfo";

    //农田来源
    public static final String getExtraTaskTab = "/TaskService/getExtraTaskTab";

    //查询设备详情
    public static final String getDeviceDetail = "/PestTrendManagement/getDeviceDetail";
    //及时重置轨迹查询
    public static final String selectTrackDate = "/PestCeBaoAdmin/selectTrackDate";

    //防控判断
    public static final String judgementOfPestControl = "/PestTrendManagement/judgementOfPestControl";
    //查询虫害病害信息
    public static final String getMonitorDiseasesInfo = "/PestTrendManagement/getMonitorDiseasesInfo";
    //查询虫害病害详情
    public static final String getMonitorDiseasesInfoDetail = "/PestTrendManagement/getMonitorDiseasesInfoDetail";
    //查询设备列表
    public static final String getEquipmentList = "/PestTrendManagement/getEquipmentList";
    //查询监测地图区域
    public static final String getMonitorMapArea = "/EntityPackage/tbCoveredvillageinfo/getMonitorMapArea";
    //获取虫害分类
    public static final String findDiseasesType = "/PestTrendManagement/findDiseasesType";
    //查询设备类型
    public static final String findEquipmentType = "/EntityPackage/wlw-equipment-type/findEquipmentType";
    //查询设备列表
    public static final String findEquipment = "/EntityPackage/wlw-equipment-type/findEquipment";
    //查询虫名
    public static final String findwormNmByEquipment = "/EntityPackage/wlw-equipment-type/findwormNmByEquipment";
    //查找设备类型下的媒体信息
    public static final String findMediaByGuid = "/EntityPackage/wlw-equipment-type/findMediaByGuid";
    //查询肥情
    public static final String findFertilityDynamic = "/EntityPackage/tb-fertility-dynamic/findFertilityDynamic";
    //收集上报信息
    public static final String insertInfo = "/tbMissonnew/insertInfo";
    //查询县区排行
    public static final String getCityTotalList = "/EntityPackage/net-rank-table/getCityTotalList";
    //查询排行
    public static final String getCityRank = "/EntityPackage/net-rank-table/getCityRank";
    //查询个人积分
    public static final String getUserScore = "/EntityPackage/net-rank-table/getUserScore";
    //查询通知
    public static final String getNoticeInfo = "/PestDirect/getNoticeInfo";
    //更新通知
    public static final String updateNoticeInfo = "/PestDirect/updateNoticeInfo";
    //查询当前用户测报数据
    public static final String selectUploadRecordByTab = "/ceBaoFunction/selectUploadRecordByTab";

    //查询上报信息
    public static final String selectReportInfo = "/tbMissonnew/selectReportInfo";
    //删除测报数据
    public static final String deleteSingleUploadRecord = "/ceBaoFunction/deleteSingleUploadRecord";
    //查询测报流程节点
    public static final String selectReportHistroy = "/ceBaoFunction/selectReportHistroy";
    //测报数据退回重发
    public static final String updateUploadRecord = "/ceBaoFunction/updateUploadRecord";

}
