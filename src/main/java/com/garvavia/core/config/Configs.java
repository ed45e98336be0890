/*
 * A central table of static storage paths, server endpoints, request codes and preference keys
 * shared across the app. Storage paths are built once at class load from the external storage
 * directory. Each URL either ends in a query key, to which a token or id is appended, or contains
 * %s placeholders that are filled in the listed order. The int codes are distinct values in steps
 * of 100, from 100 to 2300, used to tell which request a result belongs to. The String keys name
 * SharedPreferences entries that save video playback state. The file helpers map a URL to a cache
 * file in the JSON directory by its hashCode.
 */
package com.garvavia.core.config;

import android.os.Environment;

import java.io.File;

public class Configs {
	/**
	 * Needs both the leading and trailing slash, because getDir and the file helpers join it by
	 * plain concatenation.
	 */
	public static String jsonpath="/YYCBS/json/";
	public static String imagepath="/YYCBS/images/";
	/**
	 * Evaluated once, when Configs is first loaded. Concatenation uses File.toString, so a root of
	 * /storage/emulated/0 gives a getDir of "/storage/emulated/0/YYCBS/json/".
	 */
	public static File getStorage=Environment.getExternalStorageDirectory();
	/**
	 * Not final and computed at load time, so later changes to jsonpath or getStorage do not
	 * update getDir or getimgDir.
	 */
	public static String getDir=getStorage+jsonpath;
	public static String getimgDir=getStorage+imagepath;

	private static String StroreURL="http://www.examsite.example/app/index.shtml";
	
	public static String BASE_URL="http://auth-app.examsite.example/";
	/**
	 * These login and account URLs are joined to BASE_URL at class initialization, so reassigning
	 * BASE_URL later leaves them unchanged. Callers append the ssoToken value after "=".
	 */
	public static String Login_URL=BASE_URL+"app_login_v.jspx?ssoToken=";
	public static String Regisgter=BASE_URL+"app_register.jspx?ssoToken=";
	public static String Register_getCode=BASE_URL+"app_get_code.jspx?ssoToken=";
	public static String FindPass_getCode=BASE_URL+"appCode_resetPWD.jspx?ssoToken=";
	public static String ResetPass=BASE_URL+"member/app_resetPWD.jspx?ssoToken=";
	public static String TuiChu=BASE_URL+"app_loginout.jspx?ssoToken=";
	public static String IFOnLine="http://auth-ref.examsite.example/app_info_v.jspx";
	
	public static String getCorser="http://services.examsite.example/examapp.jsp?ac=myCourses2015&ssoToken=";
	public static String getShopping="http://www.examsite.example/app/index.shtml";
	
	//data上传V
	public static String getCourseData="http://app-bi.examsite.example/appdata";
	//记录上传V
	public static String getVedioRecoder="http://cache-app.examsite.example/record_app.jspx?key=%s&contentId=%s&contentName=%s&assetsId=%s&assetsName=%s&sumTime=%s&watchTime=%s&actwatchTime=%s";
	
	public static String SomeQuestion="http://v1.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID";
	public static String Suggest=BASE_URL+"member/guestbookYJ.jspx";
	public static String AboutUs="http://www.examsite.example/gyykl_app/index.shtml?version=%s";
	public static String Coupon="http://eb.examsite.example/yklCardActive.jsp";
	public static String PersonalInfo="http://eb.examsite.example/yklPersonCore.jsp";
	public static String ExameChose=BASE_URL+"member/direction.jspx";
	
	public static String GetModelTest="http://services.examsite.example/examapp.jsp?ac=myMnkc&ssoToken=";
	/**
	 * The gateway URLs differ only in target. The format arguments are identification first, then
	 * auth.
	 */
	public static String GetRandomTest="http://yingapi.examsite.example/phone/gateway.html?identification=%s&target=randomTest&auth=%s";
	public static String GetChapterTest="http://yingapi.examsite.example/phone/gateway.html?identification=%s&target=chapterMenu&auth=%s";
	public static String GetFastTest="http://yingapi.examsite.example/phone/gateway.html?identification=%s&target=fastTest&auth=%s";
	public static String GetFavorTest="http://yingapi.examsite.example/phone/gateway.html?identification=%s&target=favAndError&auth=%s";
	public static String GetLeidaTest="http://yingapi.examsite.example/phone/gateway.html?identification=%s&target=pointRadar&auth=%s";
	public static String UserRank="http://yingapi.examsite.example/phone/gateway.html?identification=%s&target=weekRank&auth=%s";
	public static String GetVedioTest="http://yingapi.examsite.example/phone/gateway.html?identification=%s&target=videoExam&auth=%s";
	public static String GetModelDetialTest="http://yingapi.examsite.example/phone/gateway.html?identification=%s&target=randomExam&auth=%s";
	public static String GetRealDetialTest="http://yingapi.examsite.example/phone/gateway.html?identification=%s&target=simulatedExam&auth=%s";
	/**
	 * Takes a single argument, the auth value.
	 */
	public static String GetTikuTest="http://yingapi.examsite.example/api/examsite/statistics?auth=%s";
	public static String GetAPKInfo="http://www.examsite.example/xml_app/index.shtml";
	
	/**
	 * The single %s receives the whole contentIds value, so the caller must build the full list as
	 * one string.
	 */
	public static String GetCompleteCourse="http://cache-app.examsite.example/app_getCompletedData.jspx?contentIds=%s";
	public static String GetCompleteLianxi="http://yingapi.examsite.example/api/examsite/todayCount?auth=%s";
	public static String IsBindAcount="http://auth-app.examsite.example/public_app_login.jspx?openId=";
	public static String AcountNoBinder="http://auth-app.examsite.example/public_app_bind.jspx?ssoToken=";
	public static String BindRegisgter="http://auth-app.examsite.example/public_app_register.jspx?ssoToken=";
	public static String GetUserRank="http://yingapi.examsite.example/userGather/testRank?auth=%s";
	public static String GetModelBanner="http://auth.examsite.example/bannerJson/index.shtml";
	
	
	/**
	 * The arguments are aid, then videoUrl. String.format inserts them unchanged, so any URL
	 * encoding of videoUrl must happen before formatting.
	 */
	public static String GetJiangYI="http://class.examsite.example/verification/handout.jspx?aid=%s&videoUrl=%s";
	
	public static final String GetDayLian="http://yingapi.examsite.example/phone/gateway.html?identification=%s&target=dailyTest&auth=%s";
	
	/**
	 * Built from PersonalInfo, giving ".../yklPersonCore.jsp?op=myorder".
	 */
	public static String GetMyOrder=PersonalInfo+"?op=myorder";
	//修改密码
	public static String ChangeCode="http://auth.examsite.example/updatePwd.jspx";
	//帐号设置
	public static String AcountSetting="http://auth.examsite.example/yklaccountset.jspx";
	//信息
	public static String GetMessageInfo="http://auth.examsite.example/member/message_countUnreadMsg.jspx";
	//信息列表
	public static String GetMessageList="http://auth.examsite.example/messageType/cIndex.jspx";
	
	
	
	/**
	 * Falls between IsBindCode (1700) and NoAccountNoBindCode (1900) in the request code sequence,
	 * so it must not be reused for another request.
	 */
	public static final int AccountNoBindCode=1800;

	public static int tag;
	
	
	public static String getDirPath(String url) {
		String subFolder = String.valueOf(url.hashCode()).substring(0,2);
		return getDir;
	}

	/**
	 * Names the cache file by the URL's hashCode. For example, a hash of -12345 gives getDir +
	 * "-12345.txt", keeping the minus sign. Any two URLs with equal hashes map to the same path.
	 */
	public static String getFilePath(String url) {
		return getDir + String.valueOf(url.hashCode()) + ".txt";
	}

	/**
	 * Unlike getFilePath, this adds the "jwzt_" prefix, so the two helpers never return the same
	 * path for one URL. The File object is only constructed; nothing is created on disk.
	 */
	public static File getFile(String url) {
		String filePath = getDirPath(url) + "jwzt_"
				+ String.valueOf(url.hashCode()) + ".txt";
		File file = new File(filePath);
		return file;
	}
	
	/**计时器的名称，倒计时*/
	public static final String timeCountName="timer_counter";
	
	
	/**登录配置码*/
	public static int LoginCofigCode=100;
	/**用户注册配置码*/
	public static final int RegisterConfigCode=200;
	/**验证配置码*/
	public static final int CheckConfigCode=300;
	/**是否登录配置码*/
	public static final int IsLoginConfigCode=400;
	/**退出登录配置码*/
	public static final int LogoutConfigCode=500;
	/**课程配置码*/
	public static final int CourseConfigCode=600;
	/**课程数据配置码*/
	public static final int CourseDataCode=700;

	/**视频配置码*/
	public static final int CourseVedioCode=800;
	/**视频类型配置码*/
	public static final int VedioTypeCode=900;
	/**找回密码配置码*/
	public static final int FindPassCode=1000;
	/**重置码配置码*/
	public static final int ResetPassCode=1100;
	/**模拟考试码*/
	public static final int ModelTestCode=1200;
	/**考试码*/
	public static final int TestCode=1300;
	/**升级代码*/
	public static final int UpAPKCode=1400;
	/**完成课程的数据*/
	public static final int CompleteCourseKCode=1500;
	/**获取已经完成的题目数*/
	public static final int GetCompleteQuestionCode=1600;
	/**账号是否绑定配置码*/
	public static final int IsBindCode=1700;
	/**账号绑定信息*/
	public static final int NoAccountNoBindCode=1900;
	
	
	/**视频记录保存ShareReference名称*/
	public static final String VedioRecoder="sp_vedio_recoder";
	/**现在课程id*/
	public static final String VedioRecoderCourse="sp_vedio_recoder_course";
	/**视频当前id*/
	public static final String VedioRecoderAssId="sp_vedio_ass_id";
	/**视频当前类型*/
	public static final String VedioRecoderAssVedioType="sp_vedio_ass_vedio_type";
	/**视频当前位置*/
	public static final String VedioRecoderCurrentPosition="sp_vedio_recoder_current_position";
	/**视频保存转态位置*/
	public static final String VedioRecoderPosition="sp_vedio_recoder_position";
	/**视频标题*/
	public static final String VedioRecoderTitle="sp_vedio_recoder_title";
	/**用户排名的code*/
	public static final int UserRankCode=2000;
	
	/**模拟考试页面的页面轮播条*/
	public static final int ModelBannerCode=2100;
	/**讲义返回的code*/
	public static final int JiangYiCode=2200;
	/**消息code*/
	public static final int MessageCode=2300;
}
