/*
 * Groups startup settings under detail: prompt and message strings, a SysConfig of server-supplied
 * settings, and an Update with a file path and a force flag. The nested classes are static, so
 * each can be built without an enclosing bean.
 */
package com.tordalia.xinzuhui.bean;

public class InitBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String browserPrompt;
		public SysConfig sysConfig;
		public Update update;
		public String emailMsg;
		public String smsMsg;
		public String ztOperatorCorpId;
	}

	public static class SysConfig {
		public String AiCheHuiOperatorCorpId;
		public String AiCheHuiOperatorDeptId;
		public String ApiURL;
		public String AppLogoPath;
		public String BenChiGuanJiaOperatorCorpId;
		public String ChiXingTianXiaOperatorCorpId;
		public String Domain;
		public String InsuranceLogoPath;
		public String PKHtmlUrl;
		public String PKPicUrl;
		public String PoiIconPath;
		public String VecIconDomain;
		public String VecIconPath;
		public String VipServerDownloadUrl;
		public String WeiChenHuiOperatorCorpId;
		public String backHomeExam;
		public String bdMoreExamDetail;
		public String buildTime;
		public String defaultSpeed;
		public String examAmount;
		public String examTime;
		public String moreExamDetail;
		public String picShowInterval;
		public String pinganNavi;
		public String purchaseUrl;
		public String rescuePhone;
		public String saasApiVersion;
		public String showStore;
		public String solemnlyDeclare;
		public String vehiclePriceAssessHtmlUrl;
	}

	/**
	 * isForce is the only int leaf field here. Every other leaf in Detail and SysConfig is a
	 * String, so callers must parse values such as defaultSpeed or examTime themselves.
	 */
	public static class Update {
		public String filePath;
		public int isForce;
	}
}
