/*
 * Holds lists of model objects for the whole process in public static fields, each created as an
 * empty ArrayList when the class is first loaded. Nothing here fills, clears or copies them, so
 * whatever code writes a field decides its contents, and every reader of that field sees the same
 * list object until it is reassigned. Many element types get two fields, such as baseInfos and
 * baseInfoLists, and each of those is its own independent list. No field is final or synchronized,
 * so any code can swap or mutate a list.
 */
package com.tortenia.ibosshj.constant;

import com.tortenia.ibosshj.model.AchievementInfo;
import com.tortenia.ibosshj.model.ApproveDetailInfo;
import com.tortenia.ibosshj.model.ApproveInfo;
import com.tortenia.ibosshj.model.BaseInfo;
import com.tortenia.ibosshj.model.BrandInfo;
import com.tortenia.ibosshj.model.BusinessTypeInfo;
import com.tortenia.ibosshj.model.CeaseFlagModel;
import com.tortenia.ibosshj.model.DayAccountDetailInfo;
import com.tortenia.ibosshj.model.DayAccountSearchInfo;
import com.tortenia.ibosshj.model.EducationInfo;
import com.tortenia.ibosshj.model.InventoryInfo;
import com.tortenia.ibosshj.model.LogAddAuthorityInfo;
import com.tortenia.ibosshj.model.LogUserInfo;
import com.tortenia.ibosshj.model.OrgnazationInfo;
import com.tortenia.ibosshj.model.PayTypeInfo;
import com.tortenia.ibosshj.model.PositionNumber;
import com.tortenia.ibosshj.model.ProgressInfo;
import com.tortenia.ibosshj.model.PromotionTypeInfo;
import com.tortenia.ibosshj.model.ReceiptResultInfo;
import com.tortenia.ibosshj.model.ReportFollowInfo;
import com.tortenia.ibosshj.model.ReportlistInfo;
import com.tortenia.ibosshj.model.ResponsiblePersonInfo;
import com.tortenia.ibosshj.model.SearchInfo;
import com.tortenia.ibosshj.model.SexInfo;
import com.tortenia.ibosshj.model.StateAndRankInfo;
import com.tortenia.ibosshj.model.StateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static members are declared, so the lists are reached as Comment.field and no instance is
 * needed.
 */
public class Comment {
	/** 物流 类型*/
	public static List<InventoryInfo> list =  new ArrayList<InventoryInfo> ();
	
	/** 物流 类型*/
	public static List<InventoryInfo> inventoryInfos =  new ArrayList<InventoryInfo> ();
	
	/** 品牌*/
	public static List<BrandInfo> brandInfos =  new ArrayList<BrandInfo> ();
	
	/** 品牌*/
	public static List<BrandInfo> brandLists =  new ArrayList<BrandInfo> ();	
	
	/** 审批模块*/
	public static List<ApproveInfo> approveInfos =  new ArrayList<ApproveInfo> ();
	
	/** 查询订单，发货 清单 分类*/
	public static List<SearchInfo> searchInfos =  new ArrayList<SearchInfo> ();	
	
	/** 部门 */
	public static List<OrgnazationInfo> orgBuMenInfos =  new ArrayList<OrgnazationInfo> ();
	
	/** 部门  */
	public static List<OrgnazationInfo> orgList  = new ArrayList<OrgnazationInfo> ();

	/** 按业务类别汇总*/
	public static List<BusinessTypeInfo> businessTypeInfos =  new ArrayList<BusinessTypeInfo> ();
	
	/** 按账号汇总*/
	public static List<DayAccountSearchInfo> dayAccountSearchInfos =  new ArrayList<DayAccountSearchInfo> ();
	
	/** 账户日报 明细*/
	public static List<DayAccountDetailInfo> dayAccountDetailInfos =  new ArrayList<DayAccountDetailInfo> ();

	/**统计条件**/
	public static List<ApproveDetailInfo> approveDetailInfos =  new ArrayList<ApproveDetailInfo> ();
	/** 等级配置 等级*/
	public static List<StateAndRankInfo> stateInfos =  new ArrayList<StateAndRankInfo> ();
	
	/** 等级筛选 等级*/
	public static List<StateAndRankInfo> stateAndRankInfoLists =  new ArrayList<StateAndRankInfo> ();
	
	/** 状态筛选 状态*/
	public static List<StateAndRankInfo> stateInfoLists =  new ArrayList<StateAndRankInfo> ();
	/** 状态 状态*/
	public static List<StateAndRankInfo> stateAndRankInfos =  new ArrayList<StateAndRankInfo> ();
	
	/** 渠道*/
	public static List<BaseInfo> baseInfos =  new ArrayList<BaseInfo> ();

	/** 渠道筛选*/
	public static List<BaseInfo> baseInfoLists =  new ArrayList<BaseInfo> ();
	
	/** 楼盘*/
	public static List<AchievementInfo> achievementInfos =  new ArrayList<AchievementInfo> ();
	
	/**负责人部门人员**/
	public static List<ResponsiblePersonInfo> staffInfos = new ArrayList<ResponsiblePersonInfo>();
	
	/**
	 * A second ResponsiblePersonInfo list, separate from staffInfos; each field starts as its own
	 * ArrayList, so adding to one leaves the other unchanged.
	 */
	public static List<ResponsiblePersonInfo> staffInfoList = new ArrayList<ResponsiblePersonInfo>();
	
    /**对接人**/
    public static List<ResponsiblePersonInfo> dockInfos = new ArrayList<ResponsiblePersonInfo>();
	
	/**
	 * Paired with dockInfos in the same way: same element type, different list object, so code
	 * that wants both to match must copy between them itself.
	 */
	public static List<ResponsiblePersonInfo> dockInfoList = new ArrayList<ResponsiblePersonInfo>();
	
	/** 楼盘筛选*/
	public static List<AchievementInfo> achievementInfoLists =  new ArrayList<AchievementInfo> ();
	

	
	
	/**性别**/
    public static List<SexInfo> sexInfos = new ArrayList<SexInfo>();
    
    /**
     * A separate SexInfo list next to sexInfos; both start empty, so a reader that runs before
     * anything fills them gets zero items, never null.
     */
    public static List<SexInfo> sexInfoListsInfos = new ArrayList<SexInfo>();
    
    /**学历**/
    public static List<EducationInfo> educationInfos = new ArrayList<EducationInfo>();
    
    /**
     * EducationInfo list kept apart from educationInfos. Reassigning the field changes it for all
     * later readers, while clear() empties the shared object in place for everyone holding it.
     */
    public static List<EducationInfo> educationInfoLists = new ArrayList<EducationInfo>();
    
   //登陆日志下拉列表
    /** 多选条件 状态筛选条件用户*/
	public static List<LogUserInfo> logUserInfos =  new ArrayList<LogUserInfo> ();
	
	/** 用户*/
	public static List<LogUserInfo> logUserInfoLists =  new ArrayList<LogUserInfo> ();
	
	/** 单选 状态筛选条件*/
	public static List<StateInfo> readStateInfos =  new ArrayList<StateInfo> ();
	/** 单选 状态筛选条件 客户*/
	public static List<StateInfo> readStateFilterInfos =  new ArrayList<StateInfo> ();
	
	/** 付款方式*/
	public static List<StateInfo> listPayStyle =  new ArrayList<StateInfo> ();
	/** 收款记录*/
	public static List<ReceiptResultInfo> listReceiptResultInfo =  new ArrayList<ReceiptResultInfo> ();
	
	/**布撤防日志登陆用户*/
	public static List<LogAddAuthorityInfo> logAddAuthorityInfos = new ArrayList<LogAddAuthorityInfo>();
	
	/**布撤防登陆用户*/
	public static List<LogAddAuthorityInfo> logAuthorityInfos = new ArrayList<LogAddAuthorityInfo>();
	
	/**布撤防日志登陆用户*/
	public static List<LogAddAuthorityInfo> logAddAuthorityInfoList = new ArrayList<LogAddAuthorityInfo>();
	
	//合同报备
	//业务报备
	public static List<ReportlistInfo>  reportlistInfos = new ArrayList<ReportlistInfo>();
	
	// 日报跟进
	public static List<ReportFollowInfo>  reportFollowInfos  = new ArrayList<ReportFollowInfo>();
	
	/**
	 * Two independent ProgressInfo lists. ArrayList is not thread-safe, so filling one on a
	 * background thread while another thread iterates it can throw
	 * ConcurrentModificationException.
	 */
	public static List<ProgressInfo>  progressInfoList = new ArrayList<ProgressInfo>();
	public static List<ProgressInfo>  progressInfos = new ArrayList<ProgressInfo>();
	
	 /** 付款条件*/
	public static List<PayTypeInfo> payTypeInfoLists = new ArrayList<PayTypeInfo>();
	/** 付款条件*/
	public static List<PayTypeInfo> payTypeInfos = new ArrayList<PayTypeInfo>();
	
	/**
	 * CeaseFlagModel lists come as a pair of distinct objects; a reference taken from one stays
	 * valid after the other field is reassigned.
	 */
	public static List<CeaseFlagModel> ceaseFlagList = new ArrayList<CeaseFlagModel>();
	public static List<CeaseFlagModel> ceaseFlagInfoList = new ArrayList<CeaseFlagModel>();
	
	/**
	 * PromotionTypeInfo list paired with promotionLists below; the two share an element type only,
	 * not contents.
	 */
	public static List<PromotionTypeInfo> promotionInfos = new ArrayList<PromotionTypeInfo>();
	
	public static List<PromotionTypeInfo> promotionLists = new ArrayList<PromotionTypeInfo>();
	
	/**
	 * Like every list here, these live as long as the process, so entries added stay until code
	 * clears or replaces the list.
	 */
	public static List<PositionNumber> positionNumberLists = new ArrayList<PositionNumber>();
	
	public static List<PositionNumber> positionNumberInfoLists = new ArrayList<PositionNumber>();
	
}
