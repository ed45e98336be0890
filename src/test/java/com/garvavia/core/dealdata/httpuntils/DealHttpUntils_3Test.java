package com.garvavia.core.dealdata.httpuntils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garvavia.core.bean.ApkInfoBean;
import com.garvavia.core.bean.AuthString;
import com.garvavia.core.bean.CheckCodeBean;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.CourseDataBean;
import com.garvavia.core.bean.JiangYiBean;
import com.garvavia.core.bean.LianxiDataBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.bean.LogoutBean;
import com.garvavia.core.bean.MessageBean;
import com.garvavia.core.bean.ModeBannerBean;
import com.garvavia.core.bean.RankBean;
import com.garvavia.core.bean.RegisterBean;
import com.garvavia.core.bean.RegisterGetcodeBean;
import com.garvavia.core.bean.ResetPassBean;
import com.garvavia.core.bean.TestBankBean;
import com.garvavia.core.bean.VedioRecorderBean;
import com.garvavia.core.bean.VedioTypeBean;
import com.garvavia.core.config.Configs;
import com.garvavia.core.dealdata.jiami.AESHelper;
import com.garvavia.core.dealdata.parameter.ToBeanParameter;
import com.garvavia.core.inface.APKInfoInterface;
import com.garvavia.core.inface.CheckCodeInface;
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
import com.garvavia.yycbs.AppTestBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The requests the app sends (protocol E1-E25), each through DealHttpUntils_3 with its parameters built the way the
 * app's screens build them, answered by the backend stand-in; asserts what JsonParse made of the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class DealHttpUntils_3Test extends AppTestBase {
	private final List<Object> results = new ArrayList<Object>();
	private final Context context = RuntimeEnvironment.getApplication();
	private final AESHelper aes = new AESHelper();

	private Object run(DealHttpUntils_3 task) {
		int before = results.size();
		task.execute("");
		assertTrue("listener called", waitFor(() -> results.size() > before));
		return results.get(before);
	}

	private LoginBean login(String phone, String password) {
		return (LoginBean) run(new DealHttpUntils_3(context, (LoginInface) results::add, Configs.LoginCofigCode,
				ToBeanParameter.getLoginParims("device-1", phone, password, "android")));
	}

	private String session(LoginBean bean) {
		return (String) run(new DealHttpUntils_3(context, (IsLoginInterface) results::add, 400, "", bean.getWeijiemimsg()));
	}

	private String tok(LoginBean bean) {
		return aes.encrypt(bean.getUserInfoJson());
	}

	private CheckCodeBean smsCode(int code, String phone) throws Exception {
		RegisterGetcodeBean bean = new RegisterGetcodeBean();
		bean.setMobile(phone);
		String params = aes.encrypt(new JSONObject(bean.getToString()).toString());
		return (CheckCodeBean) run(new DealHttpUntils_3(context, (CheckCodeInface) results::add, code, params));
	}

	private RegisterBean register(int code, String params) {
		return (RegisterBean) run(new DealHttpUntils_3(context, (RegisterInface) results::add, code, params, ""));
	}

	@Test
	public void registerLoginAndLogout() throws Exception {
		String phone = "13700000001";
		assertEquals(6, smsCode(300, phone).getMsg().length());
		RegisterBean registered = register(200, ToBeanParameter.getLoginParims(aes.encrypt(phone), phone, "secret1", "android"));
		assertEquals("注册成功", registered.getMsg());
		assertEquals(phone, registered.getUsername());
		// the phone is taken now: no second code, no second registration
		assertNotEquals(6, smsCode(300, phone).getMsg().length());
		assertNotEquals("注册成功", register(200, ToBeanParameter.getLoginParims("d", phone, "other22", "android")).getMsg());

		LoginBean bean = login(phone, "secret1");
		assertEquals("登录成功", bean.getMsg());
		assertEquals(registered.getUserId(), bean.getUserId());
		assertEquals("1", session(bean));
		LogoutBean out = (LogoutBean) run(new DealHttpUntils_3(context, (LogoutInterface) results::add, 500, tok(bean), "", ""));
		assertEquals("退出成功", out.getMsg());
		assertEquals("-1", session(bean));
	}

	@Test
	public void wrongPasswordAndPasswordReset() throws Exception {
		assertEquals("用户名或密码错误", login("13900000000", "wrong-1").getMsg());
		assertEquals(6, smsCode(1000, "13900000000").getMsg().length());
		ResetPassBean reset = (ResetPassBean) run(new DealHttpUntils_3(context, (ResetPassInterface) results::add, 1100,
				ToBeanParameter.getLoginParims(null, "13900000000", "newpass1", "android"), ""));
		assertEquals("true", reset.getSuccess());
		assertNotEquals("登录成功", login("13900000000", "abc123").getMsg());
		assertEquals("登录成功", login("13900000000", "newpass1").getMsg());
	}

	@Test
	public void coursesLessonsAndHandouts() {
		LoginBean bean = login("13800000000", "PASSWORD");
		@SuppressWarnings("unchecked")
		List<CourseBean> courses = (List<CourseBean>) run(new DealHttpUntils_3(context, (CourseInterface) results::add, 600, tok(bean)));
		assertEquals(2, courses.size());
		CourseBean first = courses.get(0);
		assertEquals("G100", first.getGoodsId());
		assertEquals("E100", first.getContent().getExamId());
		assertEquals("http://cdn1.examsite.example-1-1", first.getContent().getCdns().get(0));
		assertEquals(3, first.getContent().getAssets().size());
		String lesson = first.getContent().getAssets().get(0).getUrl();
		assertEquals("http://vod.examsite.example/vod/A1.xml", lesson);

		@SuppressWarnings("unchecked")
		List<CourseBean> mocks = (List<CourseBean>) run(new DealHttpUntils_3(context, (CourseInterface) results::add, 1200, tok(bean)));
		assertEquals("真题", mocks.get(0).getContent().getAssets().get(2).getVideoType());

		VedioTypeBean renditions = (VedioTypeBean) run(new DealHttpUntils_3(context, (VedioTypeInterface) results::add, 900, lesson));
		assertEquals("http://origin.examsite.example/vod/A1_mp4/index.m3u8", renditions.getVedio_m3u8_high());
		assertEquals("http://origin.examsite.example/vod/A1_50_mp4/index.m3u8", renditions.getVedio_m3u8_low());

		JiangYiBean handout = (JiangYiBean) run(new DealHttpUntils_3(context, (JiangYiInterface) results::add, 2200,
				String.format(Configs.GetJiangYI, "A1", lesson), bean.getWeijiemimsg()));
		assertEquals("http://class.examsite.example/handout/A1.html", handout.getUrl());
	}

	@Test
	public void watchRecordsFeedCompletedLessonsAndStatistics() {
		LoginBean bean = login("13800000000", "PASSWORD");
		CourseDataBean before = (CourseDataBean) run(new DealHttpUntils_3(context, (CourseDataInterface) results::add, 700, tok(bean)));
		assertEquals("0", before.getCompleteclass());
		assertEquals("3", before.getContinuous_landing());

		String url = String.format(Configs.getVedioRecoder, System.currentTimeMillis() + "123", "C100",
				aes.encrypt("药学专业知识一"), "A1", aes.encrypt("第1讲 绪论"), "2710", "2700", "600");
		VedioRecorderBean recorded = (VedioRecorderBean) run(new DealHttpUntils_3(context, (VedioRecorderInterface) results::add,
				800, tok(bean), url));
		assertEquals("true", recorded.getMsg());

		// as LearningActivity fetches it
		String completed = String.format(Configs.GetCompleteCourse, "C100,C200");
		DownloadJsonToLocal.downloadXml(completed, "", tok(bean));
		assertEquals("1", JsonParse.ParserCompleteCourse(Configs.getFilePath(completed.trim())).getCompleted());
		CourseDataBean after = (CourseDataBean) run(new DealHttpUntils_3(context, (CourseDataInterface) results::add, 700, tok(bean)));
		assertEquals("1", after.getCompleteclass());
		assertEquals("20", after.getFinishingrate());
		assertEquals("600", after.getSumtime());
	}

	@Test
	public void questionBankTotalsTodayAndRank() {
		LoginBean bean = login("13800000000", "PASSWORD");
		String data = AuthString.getAuthJsonTikuData("2016-05-01 10:00:00", "2099-12-31 23:59:59", "E100,E200",
				bean.getUserIp(), bean.getUserId(), bean.getUsername());
		String auth = aes.encrypt(data);
		TestBankBean bank = (TestBankBean) run(new DealHttpUntils_3(context, (TestBankInterface) results::add, 1300,
				String.format(Configs.GetTikuTest, auth).trim(), tok(bean)));
		assertEquals("E100", bank.getTestItemBean().get(0).getExamid());
		assertEquals("5", bank.getTestItemBean().get(0).getAnswered());
		assertEquals("4", bank.getTestItemBean().get(0).getRighted());
		assertEquals("120", bank.getTestItemBean().get(0).getTotal());
		LianxiDataBean today = (LianxiDataBean) run(new DealHttpUntils_3(context, (LianxiDataInterface) results::add, 1600,
				String.format(Configs.GetCompleteLianxi, auth).trim(), tok(bean), ""));
		assertEquals("2", today.getCount().get(0).getCount());
		RankBean rank = (RankBean) run(new DealHttpUntils_3(context, (UserRankInterface) results::add, 2000,
				String.format(Configs.GetUserRank, aes.encrypt(data)).trim(), tok(bean)));
		assertEquals("1", rank.getRank());
	}

	@Test
	public void messagesBannersAndUpdateInfo() {
		LoginBean bean = login("13800000000", "PASSWORD");
		MessageBean unread = (MessageBean) run(new DealHttpUntils_3(context, (MessageInfoInterface) results::add, 2300, tok(bean)));
		assertEquals("2", unread.getCount());
		@SuppressWarnings("unchecked")
		List<ModeBannerBean> banners = (List<ModeBannerBean>) run(new DealHttpUntils_3(context, (ModeBannerInterface) results::add,
				2100, Configs.GetModelBanner));
		assertEquals("冲刺模考开放中", banners.get(0).getTitle());
		ApkInfoBean update = (ApkInfoBean) run(new DealHttpUntils_3(context, (APKInfoInterface) results::add, 1400));
		assertEquals("1", update.getVersion_in());
		assertEquals("http://www.examsite.example/app/app.apk", update.getUrl());
	}

	@Test
	public void thirdPartyBindAndBindRegister() throws Exception {
		assertNotEquals("登录成功", ((LoginBean) run(new DealHttpUntils_3(context, (IsBindInface) results::add, 1700, "qq-1"))).getMsg());
		LoginBean bound = (LoginBean) run(new DealHttpUntils_3(context, (LoginInface) results::add, Configs.AccountNoBindCode,
				ToBeanParameter.getLoginParims("d", "qq", "qq-1", "android", "13900000000", "abc123")));
		assertEquals("登录成功", bound.getMsg());
		assertEquals("13900000000", ((LoginBean) run(new DealHttpUntils_3(context, (IsBindInface) results::add, 1700, "qq-1"))).getUsername());

		assertEquals(6, smsCode(300, "13700000002").getMsg().length());
		assertEquals("注册成功", register(1900, ToBeanParameter.getLoginParims("d", "wx", "wx-2", "android", "13700000002", "secret2")).getMsg());
		assertEquals("13700000002", ((LoginBean) run(new DealHttpUntils_3(context, (IsBindInface) results::add, 1700, "wx-2"))).getUsername());
	}
}
