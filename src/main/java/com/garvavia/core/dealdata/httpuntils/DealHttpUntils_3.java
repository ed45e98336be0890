/*
 * Runs one server request per instance off the main thread and hands the parsed result to a
 * caller-supplied listener on the UI thread. Each constructor stores a request code, the values
 * that request needs and one listener. doInBackground picks the branch for the code, builds the
 * URL, downloads through getHttpData and parses the local copy named by Configs.getFilePath into a
 * bean field, returning "yes", "no" or null. onPostExecute then reads the same code and the same
 * field to call the matching listener. The code must agree with the constructor used, because each
 * branch reads only the fields that its constructor fills.
 */
package com.garvavia.core.dealdata.httpuntils;

import android.content.Context;
import android.os.AsyncTask;

import com.garvavia.core.bean.ApkInfoBean;
import com.garvavia.core.bean.CheckCodeBean;
import com.garvavia.core.bean.CompleteCourseBean;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.CourseDataBean;
import com.garvavia.core.bean.IsBinderBean;
import com.garvavia.core.bean.JiangYiBean;
import com.garvavia.core.bean.LianxiDataBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.bean.LogoutBean;
import com.garvavia.core.bean.MessageBean;
import com.garvavia.core.bean.ModeBannerBean;
import com.garvavia.core.bean.RankBean;
import com.garvavia.core.bean.RegisterBean;
import com.garvavia.core.bean.ResetPassBean;
import com.garvavia.core.bean.TestBankBean;
import com.garvavia.core.bean.VedioRecorderBean;
import com.garvavia.core.bean.VedioTypeBean;
import com.garvavia.core.config.Configs;
import com.garvavia.core.inface.APKInfoInterface;
import com.garvavia.core.inface.CheckCodeInface;
import com.garvavia.core.inface.CompleteCourseInterface;
import com.garvavia.core.inface.CourseDataInterface;
import com.garvavia.core.inface.CourseInterface;
import com.garvavia.core.inface.IsBindInface;
import com.garvavia.core.inface.IsLoginInterface;
import com.garvavia.core.inface.JiangYiInterface;
import com.garvavia.core.inface.LianxiDataInterface;
import com.garvavia.core.inface.LoginInface;
import com.garvavia.core.inface.LogoutInterface;
import com.garvavia.core.inface.MessageInfoInterface;
import com.garvavia.core.inface.ModeBannerInterface;
import com.garvavia.core.inface.RegisterInface;
import com.garvavia.core.inface.ResetPassInterface;
import com.garvavia.core.inface.TestBankInterface;
import com.garvavia.core.inface.UserRankInterface;
import com.garvavia.core.inface.VedioRecorderInterface;
import com.garvavia.core.inface.VedioTypeInterface;
import com.garvavia.core.jsondeal.JsonParse;

import java.util.List;

/**
 * Results pass from the background thread to onPostExecute only through instance fields, and an
 * AsyncTask can be executed only once, so each instance serves exactly one request.
 */
public class DealHttpUntils_3 extends AsyncTask<String,Integer, String> {

	// 参数type的取值 ： 300 请求验证码 ； 200 请求注册  ；400 判断是否登录  ；500 是否退出登录  ；
	// 600 课程列表； 700 获取子课程列表数据 ;800 录像机获取视频数据  ；900 手机上传的课程和录像机获取的课程的视频类型
	// 1000 获取找回密码的验证码  ； 1100 找回密码提交  ；1200 PC端下发的模考课程； 1400 获取APK版本信息
	// 1500 完成课程 ； 2300  首页信息通知
	private int code ;
	/**
	 * Read only by getHttpData, which hands it to NetWorkState.getState before any download.
	 */
	private Context context ;
	/**
	 * Reassigned in every branch of doInBackground. Its trimmed value names the local file the
	 * parser reads, so it must equal the URL handed to getHttpData.
	 */
	private String requestUrl;
	private String isLogin;
	
	/**
	 * Filled only by the 1800 constructor. Both the LoginCofigCode and AccountNoBindCode branches
	 * read it, each appending it to its own base URL.
	 */
	private String loginParams;
	/**
	 * Written by both the CourseConfigCode and ModelTestCode branches, and delivered through
	 * mCourseInterface in either case.
	 */
	private List<CourseBean> courseBeanList;
	private String courseParams;
	private String courseDataParams;
	private String mPlayUrl;
	private VedioRecorderBean mVedioRecorderBean;
	private VedioTypeBean mVedioTypeBean;
	private String mCompleteCourse;
	private String mCompleteParams;
	/**
	 * Read by both the CheckConfigCode and FindPassCode branches, which also share the
	 * ParserRegisterGetCode parser and mCheckCodeInface.
	 */
	private String mGetCodeParams;
	/**
	 * Shared by the register, password reset and bind-register paths. The 1100 constructor stores
	 * its params here, and this is the field the ResetPassCode branch appends.
	 */
	private String mRegisterParams;
	private String isBinderParams;
	private RegisterBean mRegisterBean;
	private CheckCodeBean mCheckCodeBean;
	private CourseDataBean mCourseDataBean;
	private ResetPassBean mResetPassBean;
	private TestBankBean mTestBankBean;
	private ApkInfoBean mApkInfoBean;
	private CompleteCourseBean mCompleteCourseBean;
	private LianxiDataBean mLianxiDataBean;
	/**
	 * Body values for the TestCode, GetCompleteQuestionCode, JiangYiCode and MessageCode branches.
	 * They are sent by getHttpData but are not part of requestUrl, so they do not affect which
	 * file is parsed.
	 */
	private String requestParams;
	/**
	 * Request URL for both the TestCode and GetCompleteQuestionCode branches, set by the 1300 and
	 * 1600 constructors respectively.
	 */
	private String mTestBankUrl;
	private IsBinderBean mIsBinderBean;
	private String mRankSource;
	private String mRankParams;
	private List<ModeBannerBean> mBannerBeans;
	private JiangYiBean mJiangYiBean;
	private String jiangYiPath;
	private MessageBean mMessageBean;
	
	private String sessionId;
	private String mAuth;

	private LogoutBean mLogoutBean;
	private String mLogoutParams;

	/**
	 * Filled by the LoginCofigCode, IsBindCode and AccountNoBindCode branches, all through
	 * ParserLogin.
	 */
	private LoginBean loginbean;
	private String mVedioRecoderUrl;

	private LoginInface loginInface;

	private CheckCodeInface mCheckCodeInface;

	private RegisterInface mRegisterInface;

	private IsLoginInterface  mIsLoginInterface ;

	private LogoutInterface mLogoutInterface;

	private CourseInterface mCourseInterface;

	private CourseDataInterface mCourseDataInterface ;

	private VedioRecorderInterface mVedioRecorderInterface;

	private VedioTypeInterface mVedioTypeInterface;

	private ResetPassInterface mResetPassInterface;

	private TestBankInterface mTestBankInterface;

	private APKInfoInterface mAPKInfoInterface;

	private CompleteCourseInterface mCompleteCourseInterface;

	private LianxiDataInterface mLianxiDataInterface;

	private IsBindInface mIsBindInface;

	private UserRankInterface mUserRankInterface;
	private RankBean mRankBean;
	private ModeBannerInterface mModeBannerInterface;
	private JiangYiInterface mJiangYiInterface;
	private MessageInfoInterface mMessageInfoInterface;
	
	/**
	 * 1800 账户登录
	 */
	public DealHttpUntils_3(Context context, LoginInface loginInface,int code,String params) {
		// The only constructor that fills loginParams and loginInface, so it also serves the
		// AccountNoBindCode request, which reads both of them.
		this.context = context ;
		this.code = code ;
		this.loginParams = params ;
		this.loginInface = loginInface ;
	}
	/**
	 * 1700 账户是否绑定登录
	 */
	public DealHttpUntils_3(Context context, IsBindInface mIsBindInface,int code,String params) {
		this.context = context ;
		this.code = code ;
		this.isBinderParams = params ;
		this.mIsBindInface = mIsBindInface ;
	}
	/**
	 * 300 注册时请求验证码
	 */
	public DealHttpUntils_3(Context context, CheckCodeInface mCheckCodeInface,int code,String params) {
		// Also serves FindPassCode, whose branch reads mGetCodeParams and reports through
		// mCheckCodeInface as well.
		this.context = context ;
		this.code = code ;
		this.mGetCodeParams = params ;
		this.mCheckCodeInface = mCheckCodeInface ;
	}
	/**
	 * 200 注册
	 */
	public DealHttpUntils_3(Context context, RegisterInface mRegisterInface,int code,String params,String unused) {
		// Also serves NoAccountNoBindCode, which appends mRegisterParams to Configs.BindRegisgter
		// and reports through mRegisterInface.
		this.context = context ;
		this.code = code ;
		this.mRegisterParams = params ;
		this.mRegisterInface = mRegisterInface ;
	}
	/**
	 *  1100 找回密码提交
	 */
	public DealHttpUntils_3(Context context, ResetPassInterface mResetPassInterface,int code,String params,String unused) {
		// The params go into mRegisterParams, the field the ResetPassCode branch appends to
		// Configs.ResetPass.
		this.context = context ;
		this.code = code ;
		this.mRegisterParams = params ;
		this.mResetPassInterface = mResetPassInterface ;
	}
	/**
	 * 400 判断是否登录  
	 */
	public DealHttpUntils_3(Context context, IsLoginInterface mIsLoginInterface,int code,String sessionId,String auth) {
		this.context = context ; 
		// sessionId and auth are later passed to getHttpData as its mode and params arguments.
		this.mIsLoginInterface = mIsLoginInterface ;
		this.code = code ;
		this.sessionId = sessionId ;
		mAuth = auth ;
	}
	/**
	 * 500 是否退出登录 
	 */
	public DealHttpUntils_3(Context context, LogoutInterface mLogoutInterface,int code,String params,String sessionId,String auth) {
		this.context = context ; 
		this.mLogoutInterface = mLogoutInterface ;
		this.code = code ;
		this.sessionId = sessionId ;
		this.mLogoutParams = params ;
		this.mAuth = auth ;
	}
	/**
	 * 600 课程列表
	 */
	public DealHttpUntils_3(Context context, CourseInterface mCourseInterface,int code,String params) {
		// Also serves ModelTestCode, which appends courseParams to Configs.GetModelTest instead of
		// Configs.getCorser.
		this.context = context ; 
		this.mCourseInterface = mCourseInterface ;
		this.code = code ;
		this.courseParams = params ;
	}
	/**
	 * 700 获取子课程列表数据 
	 */
	public DealHttpUntils_3(Context context, CourseDataInterface mCourseDataInterface,int code,String params) {
		this.context = context ; 
		this.mCourseDataInterface = mCourseDataInterface ;
		this.code = code ;
		this.courseDataParams = params ;
	}
	/**
	 * 800 录像机获取视频数据 
	 */
	public DealHttpUntils_3(Context context, VedioRecorderInterface mVedioRecorderInterface,int code,String params,String url) {
		// Shares courseDataParams with the 700 constructor. The CourseVedioCode branch sends them
		// with mode "1", so they go through downloadXml_Post.
		this.context = context ; 
		this.mVedioRecorderInterface = mVedioRecorderInterface ;
		this.code = code ;
		this.courseDataParams = params ;
		this.mVedioRecoderUrl = url ;
	}
	/**
	 * 1600 获取测试库数据 
	 */
	public DealHttpUntils_3(Context context, LianxiDataInterface mLianxiDataInterface,int code,String url,String params,String unused) {
		// Fills the same mTestBankUrl and requestParams fields as the 1300 constructor. Only the
		// listener and the code differ, and the code picks the parser.
		this.context = context ; 
		this.mLianxiDataInterface = mLianxiDataInterface ;
		this.code = code ;
		this.mTestBankUrl = url ;
		this.requestParams = params ;
	}
	/**
	 * 900 获取视频类型数据 
	 */
	public DealHttpUntils_3(Context context, VedioTypeInterface mVedioTypeInterface,int code,String url) {
		this.context = context ; 
		this.mVedioTypeInterface = mVedioTypeInterface ;
		this.code = code ;
		mPlayUrl = url ;
	}
	
	/**
	 * 1300 模考数据 
	 */
	public DealHttpUntils_3(Context context, TestBankInterface mTestBankInterface,int code,String url,String params) {
		this.context = context ; 
		this.mTestBankInterface = mTestBankInterface ;
		this.code = code ;
		mTestBankUrl = url ;
		requestParams = params ;
	}
	/**
	 * 1500 完成课程的状态  
	 */
	public DealHttpUntils_3(Context context, CompleteCourseInterface mCompleteCourseInterface,int code,String url,String params) {
		// The url argument becomes the sent parameters and params becomes the URL suffix. The
		// CompleteCourseKCode branch requests Configs.GetCompleteCourse + mCompleteParams and
		// passes mCompleteCourse as params.
		this.context = context ; 
		this.mCompleteCourseInterface = mCompleteCourseInterface ;
		this.code = code ;
		mCompleteCourse = url ;
		mCompleteParams = params ;
	}
	
	// 2000 获取每日一测的数据
	public DealHttpUntils_3(Context context, UserRankInterface mUserRankInterface,int code,String url,String params) {
		this.context = context ;
		this.mUserRankInterface = mUserRankInterface ;
		this.code = code ;
		mRankSource = url ;
		mRankParams = params ;
	}
	
	// 2100 获取首页Banner
	public DealHttpUntils_3(Context context, ModeBannerInterface mModeBannerInterface,int modelbannercode,String url) {
		this.context = context ;
		this.code = modelbannercode ;
		this.mModeBannerInterface = mModeBannerInterface ;
	}
	
	// 2200 讲义信息
	public DealHttpUntils_3(Context context, JiangYiInterface mJiangYiInterface,int jiangyicode,String url,String params) {
		this.context = context ;
		this.mJiangYiInterface = mJiangYiInterface ;
		// The branch requests this path with mode "1", so requestParams are sent through
		// downloadXml_Post.
		this.jiangYiPath = url ;
		this.code = jiangyicode ;
		this.requestParams = params ;
	}
	
	// 2300 首页信息通知
		public DealHttpUntils_3(Context context, MessageInfoInterface mMessageInfoInterface,int messagecode,String params) {
			this.context = context ;
			this.code = messagecode ;
			this.mMessageInfoInterface = mMessageInfoInterface ;
			this.requestParams = params ;
		}

	/**
	 * 1400 获取APK的版本信息 
	 */
	public DealHttpUntils_3(Context context, APKInfoInterface mAPKInfoInterface,int code) {
		// Needs no request values, because the UpAPKCode branch requests the fixed
		// Configs.GetAPKInfo URL.
		this.context = context ; 
		this.code = code ;
		this.mAPKInfoInterface = mAPKInfoInterface ;
	}

	/**
	 * Runs on the background thread, and at most one branch matches code. When getHttpData returns
	 * 3, nothing was downloaded, so the branch returns "no" and leaves its bean field as it was.
	 * Otherwise the branch parses the file and returns "yes". A code that matches no branch
	 * returns null.
	 */
	@Override
	protected String doInBackground(String... params) {
		String result = null;
		if (code == Configs.LoginCofigCode) {                 // 用户登录
			requestUrl = Configs.Login_URL + loginParams ;
			// Builds the same string as requestUrl. The parser below reads the file
			// Configs.getFilePath derives from requestUrl, so the two strings must stay identical.
			int getnetstate = getHttpData(Configs.Login_URL + loginParams, null, null);
			if (getnetstate != 3) {
				// "yes" only records that the state was not 3. The result does not depend on what
				// the parser returned, so a listener may still receive a null or empty bean.
				loginbean = JsonParse.ParserLogin(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		} else if (code == Configs.CheckConfigCode) {                 // 注册时请求短信验证码
			requestUrl = Configs.Register_getCode + mGetCodeParams ;
			int getnetstate = getHttpData( requestUrl, null, null);
			if (getnetstate != 3) {
				mCheckCodeBean = JsonParse.ParserRegisterGetCode(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		} else if (code == Configs.RegisterConfigCode) {              // 注册
			requestUrl = Configs.Regisgter + mRegisterParams ;
			int getnetstate = getHttpData( requestUrl, null, null);
			if (getnetstate != 3) {
				mRegisterBean = JsonParse.ParserRegister(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		} else if (code == Configs.IsLoginConfigCode) {         // 判断是否登录成功
			requestUrl = Configs.IFOnLine ;
			// sessionId and mAuth travel as getHttpData's mode and params. If both are null, this
			// becomes the plain downloadXml(url); otherwise, unless sessionId is "post" or "1", it
			// reaches downloadXml(url, sessionId, mAuth).
			int getnetstate = getHttpData(requestUrl, sessionId, mAuth);
			if (getnetstate != 3) {
				isLogin = JsonParse.ParserIslogin(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		} else if (code == Configs.LogoutConfigCode) {       // 退出登录
			requestUrl = Configs.TuiChu + mLogoutParams ;
			int getnetstate = getHttpData( requestUrl, null, null);
			if (getnetstate != 3) {
				mLogoutBean = JsonParse.ParserLogout(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		} else if (code == Configs.CourseConfigCode) {               // 新的课程列表
			requestUrl =  Configs.getCorser + courseParams ;
			int getnetstate = getHttpData(requestUrl, null, null);
			if (getnetstate != 3) {
				courseBeanList = JsonParse.ParserCourse(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}

		} else if(code == Configs.CourseDataCode){                            // 获取子课程列表的数据
			requestUrl =  Configs.getCourseData  ;
			// An empty mode with parameters goes to downloadXml(url, "", params). The parameters
			// are not part of requestUrl, so the file read back is chosen by the URL alone.
			int getnetstate = getHttpData(requestUrl, "", courseDataParams);
			if (getnetstate != 3) {
				mCourseDataBean = JsonParse.ParserCourseData(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if(code == Configs.CourseVedioCode){                            // 录像机获取子课程列表的数据
			requestUrl =  mVedioRecoderUrl  ;
			// Mode "1" routes this request to downloadXml_Post(url, "1", courseDataParams).
			int getnetstate = getHttpData(requestUrl, "1", courseDataParams);
			if (getnetstate != 3) {
				mVedioRecorderBean = JsonParse.ParserVedioRecordData(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if(code == Configs.VedioTypeCode){                  // 根据视频码获取视频类型的数据
			requestUrl =  mPlayUrl  ;
			int getnetstate = getHttpData(requestUrl, null, null);
			if (getnetstate != 3) {
				mVedioTypeBean = JsonParse.ParserVedioType(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if (code == Configs.FindPassCode){               // 找回密码验证码  
			requestUrl = Configs.FindPass_getCode + mGetCodeParams ;
			int getnetstate = getHttpData( requestUrl, null, null);
			if (getnetstate != 3) {
				mCheckCodeBean = JsonParse.ParserRegisterGetCode(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if(code == Configs.ResetPassCode){                            // 找回密码提交
			requestUrl =  Configs.ResetPass + mRegisterParams  ;
			// Mode "post" with null params goes to downloadPostXml(url), so the reset values reach
			// the server only inside the URL.
			int getnetstate = getHttpData(requestUrl, "post", null);
			if (getnetstate != 3) {
				mResetPassBean = JsonParse.ParserResetPass(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if(code == Configs.ModelTestCode){               // 模拟考试
			requestUrl =  Configs.GetModelTest + courseParams  ;
			int getnetstate = getHttpData(requestUrl, null, null);
			if (getnetstate != 3) {
				courseBeanList = JsonParse.ParserCourse(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if(code == Configs.TestCode){                            // 模考数据
			requestUrl =  mTestBankUrl  ;
			// An empty mode sends requestParams through downloadXml(url, "", params). The file
			// read back depends on mTestBankUrl alone.
			int getnetstate = getHttpData(requestUrl, "", requestParams);
			if (getnetstate != 3) {
				mTestBankBean = JsonParse.ParserTestBank(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if(code == Configs.UpAPKCode){                  // 检测更新的接口
			requestUrl =  Configs.GetAPKInfo  ;
			int getnetstate = getHttpData(requestUrl, null, null);
			if (getnetstate != 3) {
				mApkInfoBean = JsonParse.ParserAPKInfo(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if(code == Configs.CompleteCourseKCode){                  // 完成某个课程的状态
			requestUrl =  Configs.GetCompleteCourse + mCompleteParams   ;
			// requestUrl includes mCompleteParams but not mCompleteCourse, so only mCompleteParams
			// affects which local file is parsed.
			int getnetstate = getHttpData(requestUrl, "", mCompleteCourse);
			if (getnetstate != 3) {
				mCompleteCourseBean = JsonParse.ParserCompleteCourse(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if(code == Configs.GetCompleteQuestionCode){                            // 获取测试库数据
			requestUrl =  mTestBankUrl  ;
			int getnetstate = getHttpData(requestUrl, "", requestParams);
			if (getnetstate != 3) {
				mLianxiDataBean = JsonParse.ParserLianxi(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if(code == Configs.IsBindCode){                            // 判断是否能够登录该账号
			requestUrl =  Configs.IsBindAcount + isBinderParams  ;
			int getnetstate = getHttpData(requestUrl, null, null);
			if (getnetstate != 3) {
				// Parsed with the login parser, so the IsBindInface listener receives a LoginBean.
				loginbean = JsonParse.ParserLogin(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if(code == Configs.AccountNoBindCode){                            // 账号登录
			requestUrl =  Configs.AcountNoBinder + loginParams  ;
			int getnetstate = getHttpData(requestUrl, null, null);
			if (getnetstate != 3) {
				loginbean = JsonParse.ParserLogin(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if(code == Configs.NoAccountNoBindCode){             // 绑定注册
			requestUrl =  Configs.BindRegisgter + mRegisterParams  ;
			int getnetstate = getHttpData(requestUrl, null, null);
			if (getnetstate != 3) {
				mRegisterBean = JsonParse.ParserRegister(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if(code == Configs.UserRankCode){             // 每日一测的数据
			requestUrl =  mRankSource  ;
			// mRankParams are sent with an empty mode, and only mRankSource decides the file that
			// ParserUserRank reads.
			int getnetstate = getHttpData(requestUrl, "", mRankParams);
			if (getnetstate != 3) {
				mRankBean = JsonParse.ParserUserRank(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if(code == Configs.ModelBannerCode){             // 首页Banner的数据
			requestUrl =  Configs.GetModelBanner  ;
			int getnetstate = getHttpData(requestUrl, null, null);
			if (getnetstate != 3) {
				mBannerBeans = JsonParse.ParserModeBannerData(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if(code == Configs.JiangYiCode){             // 讲义信息
			requestUrl =  jiangYiPath  ;
			int getnetstate = getHttpData(requestUrl, "1", requestParams);
			if (getnetstate != 3) {
				mJiangYiBean = JsonParse.ParserJiangYi(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}else if(code == Configs.MessageCode){             //  首页信息通知
			requestUrl =  Configs.GetMessageInfo  ;
			// The URL is fixed, so every message request with any requestParams reads back the
			// same local file.
			int getnetstate = getHttpData(requestUrl, "", requestParams);
			if (getnetstate != 3) {
				mMessageBean = JsonParse.ParserMessageInfo(Configs.getFilePath(requestUrl.trim()));
				result = "yes" ;
			} else {
				result = "no";
			}
		}
		// Stays null when code matched no branch, and onPostExecute then calls no listener.
		return result;
	}

	/**
	 * Runs on the UI thread after doInBackground. On "no", only the LoginCofigCode request hears
	 * back, with null; every other code gets no callback on failure. On "yes", the bean stored by
	 * the background branch for the same code is passed to its listener.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result == null || "".equals(result)){
			// 未知的请求类型，不回调
		}else if("no".equals(result)){
			if (code == Configs.LoginCofigCode) {
				loginInface.setLoginData(null);
			} 
			
		}else if(result.equals("yes")){
			// Each arm uses the listener filled by the constructor for that code. For example,
			// AccountNoBindCode reuses loginInface, ModelTestCode reuses mCourseInterface, and
			// FindPassCode reuses mCheckCodeInface.
			if (code == Configs.LoginCofigCode) {
				loginInface.setLoginData(loginbean);
			} else if (code == Configs.CheckConfigCode){
				mCheckCodeInface.setCheckCodeInface(mCheckCodeBean);
			}else if (code == Configs.RegisterConfigCode){
				mRegisterInface.setRegisterInface(mRegisterBean);
			}else if (code == Configs.LogoutConfigCode){
				mLogoutInterface.setLogoutInterface(mLogoutBean);
			}else if (code == Configs.IsLoginConfigCode){
				mIsLoginInterface.setIsLoginInterface(isLogin);
				
			}else if (code == Configs.CourseConfigCode){
				mCourseInterface.setCourseInterface(courseBeanList);
			}else if (code == Configs.CourseDataCode){
				mCourseDataInterface.setCourseDataInterface(mCourseDataBean);
			}else if (code == Configs.CourseVedioCode){
				mVedioRecorderInterface.setVedioRecorderInterface(mVedioRecorderBean);
			}else if (code == Configs.VedioTypeCode){
				mVedioTypeInterface.setVedioTypeInterface(mVedioTypeBean);
			}else if (code == Configs.FindPassCode){
				mCheckCodeInface.setCheckCodeInface(mCheckCodeBean);
			}else if (code == Configs.ResetPassCode){
				mResetPassInterface.setResetPassInterface(mResetPassBean);
			}else if (code == Configs.ModelTestCode){
				mCourseInterface.setCourseInterface(courseBeanList);
			}else if (code == Configs.TestCode){
				mTestBankInterface.setTestBankInterface(mTestBankBean);
			}else if (code == Configs.UpAPKCode){
				mAPKInfoInterface.setAPKInfoInterface(mApkInfoBean);
			}else if (code == Configs.CompleteCourseKCode){
				mCompleteCourseInterface.setCompleteCourseInterface(mCompleteCourseBean);
			}else if (code == Configs.GetCompleteQuestionCode){
				mLianxiDataInterface.setLianxiDataInterface(mLianxiDataBean);
			}else if (code == Configs.IsBindCode){
				mIsBindInface.setOnIsBindInface(loginbean);
			}else if (code == Configs.AccountNoBindCode){
				loginInface.setLoginData(loginbean);
			}else if (code == Configs.NoAccountNoBindCode){
				mRegisterInface.setRegisterInface(mRegisterBean);
			}else if (code == Configs.UserRankCode){
				mUserRankInterface.setOnUserRankInterface(mRankBean);
			}else if (code == Configs.ModelBannerCode){
				mModeBannerInterface.setModeBannerInterface(mBannerBeans);
			}else if (code == Configs.JiangYiCode){
				mJiangYiInterface.setJiangYi(mJiangYiBean);
			}else if (code == Configs.MessageCode){
				mMessageInfoInterface.setOnMessageInfo(mMessageBean);
				
			}
			
		}
	}
	
	/**
	 * @return 当且仅当有网络状态的时候，才去请求服务器数据 
	 */
	public  int getHttpData(String url, String mode, String params) {
		// A state of 3 skips the download. Any other state triggers one download. The state is
		// returned unchanged either way, and callers compare it with 3 only.
		int netstate = NetWorkState.getState(context);
		if (netstate != 3) {
			// The mode argument picks the download. Both null gives downloadXml(url), "post" gives
			// downloadPostXml(url), "1" gives downloadXml_Post with the parameters, and any other
			// value, "" included, gives downloadXml with both. A null mode with non-null
			// parameters falls through to downloadXml(url, null, params).
			if (mode == null && params == null) {
				DownloadJsonToLocal.downloadXml(url);
			} else {
				if ("post".equals(mode)) {
					DownloadJsonToLocal.downloadPostXml(url);
				} else if ("1".equals(mode)) {
					DownloadJsonToLocal.downloadXml_Post(url, mode, params);
				} else {
					DownloadJsonToLocal.downloadXml(url, mode, params);
				}
			}
		}
		return netstate;
	}
}
