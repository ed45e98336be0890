/*
 * Turns server responses saved to local files into bean objects, each static method taking the
 * file's path. A typical method checks that the file exists, reads its bytes through
 * HttpUntils.readStream and decodes them with the platform default charset. It then does one of
 * three things: decrypts the text with AESHelper before JSON parsing (login, verification code,
 * register, logout), parses plain JSON, or walks XML with Android's pull parser (course tree,
 * video qualities, upgrade info). The class has no fields, so calls share no state and need no
 * order. Every method returns null for a missing file; on a parse failure most also return null,
 * but a few return a partly filled bean or list.
 */
package com.garvavia.core.jsondeal;

import android.util.Xml;

import com.garvavia.core.bean.ApkInfoBean;
import com.garvavia.core.bean.AssetBean;
import com.garvavia.core.bean.CheckCodeBean;
import com.garvavia.core.bean.CompleteCourseBean;
import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.CourseContentBean;
import com.garvavia.core.bean.CourseDataBean;
import com.garvavia.core.bean.IsBinderBean;
import com.garvavia.core.bean.JiangYiBean;
import com.garvavia.core.bean.LianxiCounterBean;
import com.garvavia.core.bean.LianxiDataBean;
import com.garvavia.core.bean.LoginBean;
import com.garvavia.core.bean.LogoutBean;
import com.garvavia.core.bean.MessageBean;
import com.garvavia.core.bean.ModeBannerBean;
import com.garvavia.core.bean.RankBean;
import com.garvavia.core.bean.RegisterBean;
import com.garvavia.core.bean.ResetPassBean;
import com.garvavia.core.bean.TestBankBean;
import com.garvavia.core.bean.TestItemBean;
import com.garvavia.core.bean.VedioRecorderBean;
import com.garvavia.core.bean.VedioTypeBean;
import com.garvavia.core.dealdata.httpuntils.HttpUntils;
import com.garvavia.core.dealdata.jiami.AESHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @Package com.garvavia.core.jsondeal
 * @Description: json解析处理类
 */
public class JsonParse {

    //登录
    public static LoginBean ParserLogin(String loginfile) {
        // Reads the saved login response, decrypts it and fills a LoginBean. Unlike the register
        // parser it uses getString, so a response lacking any one of the eleven keys fails as a
        // whole and yields null instead of a bean with empty fields.
        LoginBean loginbean = null;
        File file = new File(loginfile);
        if (file.exists()) {
            loginbean = new LoginBean();
            try {
                FileInputStream is = new FileInputStream(file);
                // readStream supplies the file's full content as bytes, and new String(data)
                // decodes them with the platform default charset before anything else happens.
                byte[] data = HttpUntils.readStream(is);
                String loginresult = new String(data);
                // The still-encrypted text is stored before decryption is tried, so a returned
                // bean carries the raw response alongside the decrypted one.
                loginbean.setWeijiemimsg(loginresult);
                //解密
                String jiemi_result = new AESHelper().decrypt(loginresult);
                loginbean.setJiemijieguo(jiemi_result);

                // The decrypted text may carry further parts after a '#', and only the first part
                // is the user JSON. For example "{...}#extra" splits into "{...}" and "extra", and
                // result[0] is "{...}"; text with no '#' comes back whole as result[0].
                String[] result = jiemi_result.split("#");
                String userInfoJson = result[0];
                loginbean.setUserInfoJson(userInfoJson);

                // Each getString below throws JSONException when its key is absent, which the
                // catch handles by returning null.
                JSONObject js = new JSONObject(userInfoJson);
                String appId = js.getString("appId");
                loginbean.setAppId(appId);
                String auth = js.getString("auth");
                loginbean.setAuth(auth);
                String loginTime = js.getString("loginTime");
                loginbean.setLoginTime(loginTime);
                String loginType = js.getString("loginType");
                loginbean.setLoginType(loginType);
                String md5 = js.getString("md5");
                loginbean.setMd5(md5);
                String mobType = js.getString("mobType");
                loginbean.setMobType(mobType);
                String msg = js.getString("msg");
                loginbean.setMsg(msg);
                String sessionId = js.getString("sessionId");
                loginbean.setSessionId(sessionId);
                String userId = js.getString("userId");
                loginbean.setUserId(userId);
                String username = js.getString("username");
                loginbean.setUsername(username);
                String userIp = js.getString("userIp");
                loginbean.setUserIp(userIp);

            } catch (Exception e) {
                e.printStackTrace();
                // Dropping the half-filled bean means callers only need a null test to detect a
                // failed read, decrypt or parse.
                loginbean = null;
            }
        }
        return loginbean;
    }
    //注册时获取验证码

    public static CheckCodeBean ParserRegisterGetCode(String registerfile) {
        // Decrypts the verification-code response and keeps only loginTime and msg. optString
        // yields an empty string for a missing key, so a bean comes back whenever decryption
        // succeeds and its output parses as a JSON object; only a read, decrypt or JSON syntax
        // failure turns it into null.
        CheckCodeBean checkcodebean = null;
        File file = new File(registerfile);
        if (file.exists()) {
            checkcodebean = new CheckCodeBean();
            try {
                FileInputStream is = new FileInputStream(file);
                byte[] data = HttpUntils.readStream(is);
                String coderesult = new String(data);
                //解密
                String jiemi_result = new AESHelper().decrypt(coderesult);
                // The decrypted text is parsed whole as one JSON object, with no '#' split as in
                // the login parser.
                JSONObject js = new JSONObject(jiemi_result);
                String loginTime = js.optString("loginTime");
                checkcodebean.setLoginTime(loginTime);
                String msg = js.optString("msg");
                checkcodebean.setMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
                checkcodebean = null;
            }
        }
        return checkcodebean;
    }
    //注册
    public static RegisterBean ParserRegister(String registfile) {
        // Same decrypt-then-JSON flow as login, but the decrypted text is parsed whole with no '#'
        // split, and optString is used, so missing keys become empty strings rather than a null
        // result.
        RegisterBean registBean = null;
        File file = new File(registfile);
        if (file.exists()) {
            registBean = new RegisterBean();
            try {
                FileInputStream is = new FileInputStream(file);
                byte[] data = HttpUntils.readStream(is);
                String registresult = new String(data);
                //解密
                String jiemi_result = new AESHelper().decrypt(registresult);
                JSONObject js = new JSONObject(jiemi_result);
                String appId = js.optString("appId");
                registBean.setAppId(appId);
                String auth = js.optString("auth");
                registBean.setAuth(auth);
                String loginTime = js.optString("loginTime");
                registBean.setLoginTime(loginTime);
                String loginType = js.optString("loginType");
                registBean.setLoginType(loginType);
                String md5 = js.optString("md5");
                registBean.setMd5(md5);
                String mobType = js.optString("mobType");
                registBean.setMobType(mobType);
                String msg = js.optString("msg");
                registBean.setMsg(msg);
                String sessionId = js.optString("sessionId");
                registBean.setSessionId(sessionId);
                String userId = js.optString("userId");
                registBean.setUserId(userId);
                String userIp = js.optString("userIp");
                registBean.setUserIp(userIp);
                String username = js.optString("username");
                registBean.setUsername(username);
            } catch (Exception e) {
                e.printStackTrace();
                registBean = null;
            }
        }
        return registBean;
    }
    //判断是否登录，返回原始内容
    public static String ParserIslogin(String isloginfile) {
        // Returns the file's text neither decrypted nor parsed, leaving its meaning to the caller;
        // null means the file was absent or could not be read.
        String islogin = null;
        File file = new File(isloginfile);
        if (file.exists()) {
            try {
                FileInputStream is = new FileInputStream(file);
                byte[] data = HttpUntils.readStream(is);
                islogin = new String(data);
            } catch (Exception e) {
                e.printStackTrace();
                islogin = null;
            }
        }
        return islogin;
    }

    /**
     * 退出登录
     */
    public static LogoutBean ParserLogout(String logoutfile) {
        // Decrypts the logout response and keeps loginTime and msg; a failure at any step after
        // the file is found gives null.
        LogoutBean logout = null;
        File file = new File(logoutfile);
        if (file.exists()) {
            logout = new LogoutBean();
            try {
                FileInputStream is = new FileInputStream(file);
                byte[] data = HttpUntils.readStream(is);
                String logoutresult = new String(data);
                //解密
                String jiemi_result = new AESHelper().decrypt(logoutresult);
                JSONObject js = new JSONObject(jiemi_result);
                String loginTime = js.optString("loginTime");
                logout.setLoginTime(loginTime);
                String msg = js.optString("msg");
                logout.setMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
                logout = null;
            }
        }
        return logout;
    }

    //课程信息
    public static CourseDataBean ParserCourseData(String coursefile) {
        // Parses an unencrypted JSON summary of study figures into a CourseDataBean; every field
        // uses optString, so absent keys become empty strings.
        CourseDataBean courseDataBean = null;
        File file = new File(coursefile);
        if (file.exists()) {
            courseDataBean = new CourseDataBean();
            try {
                FileInputStream is = new FileInputStream(file);
                byte[] data = HttpUntils.readStream(is);
                String courseresult = new String(data);
                // Every '%' is stripped from the whole text, not only from one field, so a value
                // such as "85%" is stored as "85" and no field from this response keeps a percent
                // sign.
                courseresult = courseresult.replace("%", "");
                JSONObject js = new JSONObject(courseresult);
                String accumulative_land = js.optString("accumulative_land");
                courseDataBean.setAccumulative_land(accumulative_land);
                String completeclass = js.optString("completeclass");
                courseDataBean.setCompleteclass(completeclass);
                String continuous_landing = js.optString("continuous_landing");
                courseDataBean.setContinuous_landing(continuous_landing);
                String examtime = js.optString("examtime");
                courseDataBean.setExamtime(examtime);
                String finishingrate = js.optString("finishingrate");
                courseDataBean.setFinishingrate(finishingrate);
                String sumtime = js.optString("sumtime");
                courseDataBean.setSumtime(sumtime);
                String totalclass = js.optString("totalclass");
                courseDataBean.setTotalclass(totalclass);
            } catch (Exception e) {
                e.printStackTrace();
                courseDataBean = null;
            }
        }

        return courseDataBean;
    }

    //课程信息
    public static List<CourseBean> ParserCourse(String coursefile) {
        // Builds a list of CourseBean objects from an XML course file with a pull parser. The code
        // expects nesting of courses, course, content, then cdns/cdn and Assets/asset inside
        // content; each object is created on its start tag and attached to its parent on its end
        // tag, so the locals below hold the element currently being filled. Returns null when the
        // file is missing or has no courses element; a parse error midway returns whatever courses
        // were already added.
        List<CourseBean> courses = null;
        CourseContentBean content = null;
        CourseBean course = null;
        List<String> cdns = null;
        AssetBean ab = null;
        List<AssetBean> assets = null;
        // Starting in the course section means section-gated tags such as id or title are ignored
        // until a content or Assets tag is seen.
        String section = "course";
        File file = new File(coursefile);
        if (file.exists()) {
            FileInputStream is;
            try {
                is = new FileInputStream(file);
                try {
                    // Xml.newPullParser() supplies Android's pull parser, and the input is read as
                    // UTF-8 whatever the platform charset is.
                    XmlPullParser par = Xml.newPullParser();
                    par.setInput(is, "utf-8");
                    int type = par.getEventType();
                    // Each iteration handles the current event and then advances at the loop
                    // bottom; handlers that call par.next() themselves only step onto the
                    // element's text, and the loop's own next() then moves on from there.
                    while (type != par.END_DOCUMENT) {
                        switch (type) {
                            case XmlPullParser.START_TAG:

                                // The current section is tracked because content and asset
                                // elements share tag names such as title, author, shortTitle,
                                // tagStr, description and mediaPath; the section decides which
                                // bean gets the text. This check runs before the object-creating
                                // chain below, so one start tag can both switch the section and
                                // create its object.
                                if (par.getName().equals("course")) {
                                    section = "course";
                                } else if (par.getName().equals("content")) {
                                    section = "content";
                                } else if (par.getName().equals("Assets")) {
                                    section = "Assets";
                                }
                                // Leaf tags write into whichever object of their kind was created
                                // most recently, so the file must open courses, course, content
                                // and asset before the leaves that belong to them.
                                if (par.getName().equals("courses")) {
                                    courses = new ArrayList<CourseBean>();
                                } else if (par.getName().equals("course")) {
                                    // A new course replaces the previous one in the local; the
                                    // previous one is already in the list if its end tag was seen.
                                    course = new CourseBean();
                                } else if (par.getName().equals("goodsId")) {
                                    // par.next() steps from the start tag onto its text event,
                                    // whose getText() is the element's value; the same two-call
                                    // pattern serves every text leaf below.
                                    par.next();
                                    String goodsId = par.getText();
                                    course.setGoodsId(goodsId);
                                } else if (par.getName().equals("endTime")) {
                                    par.next();
                                    String endTime = par.getText();
                                    course.setEndTime(endTime);
                                } else if (par.getName().equals("content")) {
                                    content = new CourseContentBean();
                                } else if (par.getName().equals("examId")) {
                                    par.next();
                                    String examId = par.getText();
                                    content.setExamId(examId);
                                } else if (par.getName().equals("questionId")) {
                                    par.next();
                                    String questionId = par.getText();
                                    content.setQuestionId(questionId);
                                }
                                // 内容
                                else if (par.getName().equals("id") && section.equals("content")) {
                                    par.next();
                                    String id = par.getText();
                                    content.setId(id);
                                } else if (par.getName().equals("cdns") && section.equals("content")) {
                                    // A fresh list starts each time cdns opens, and cdn entries go
                                    // into whichever list was opened last.
                                    cdns = new ArrayList<String>();
                                } else if (par.getName().equals("cdn") && section.equals("content")) {
                                    // A cdn carries its data in attributes read by position: the
                                    // first three are joined with '-', so attribute values "a",
                                    // "b" and "c" become "a-b-c". The element needs at least three
                                    // attributes.
                                    String cdn1 = par.getAttributeValue(0);
                                    String cdn2 = par.getAttributeValue(1);
                                    String cdn3 = par.getAttributeValue(2);
                                    cdn1 = cdn1 + "-" + cdn2 + "-" + cdn3;
                                    cdns.add(cdn1);
                                } else if (par.getName().equals("channelId") && section.equals("content")) {
                                    par.next();
                                    String channelId = par.getText();
                                    content.setChannelId(channelId);
                                } else if (par.getName().equals("channelName") && section.equals("content")) {
                                    par.next();
                                    String channelName = par.getText();
                                    content.setChannelName(channelName);
                                } else if (par.getName().equals("title") && section.equals("content")) {
                                    par.next();
                                    String title = par.getText();
                                    content.setTitle(title);
                                } else if (par.getName().equals("shortTitle") && section.equals("content")) {
                                    par.next();
                                    String shortTitle = par.getText();
                                    content.setShortTitle(shortTitle);
                                } else if (par.getName().equals("tagStr") && section.equals("content")) {
                                    par.next();
                                    String tagStr = par.getText();
                                    content.setTagStr(tagStr);
                                } else if (par.getName().equals("description") && section.equals("content")) {
                                    par.next();
                                    String description = par.getText();
                                    content.setDescription(description);
                                } else if (par.getName().equals("author") && section.equals("content")) {
                                    par.next();
                                    String author = par.getText();
                                    content.setAuthor(author);
                                } else if (par.getName().equals("mediaPath") && section.equals("content")) {
                                    par.next();
                                    String mediaPath = par.getText();
                                    content.setMediaPath(mediaPath);
                                } else if (par.getName().equals("txt") && section.equals("content")) {
                                    par.next();
                                    String txt = par.getText();
                                    content.setTxt(txt);
                                } else if (par.getName().equals("typeImg") && section.equals("content")) {
                                    par.next();
                                    String typeImg = par.getText();
                                    content.setTypeImg(typeImg);
                                } else if (par.getName().equals("titleImg") && section.equals("content")) {
                                    par.next();
                                    String titleImg = par.getText();
                                    content.setTitleImg(titleImg);
                                } else if (par.getName().equals("contentImg") && section.equals("content")) {
                                    par.next();
                                    String contentImg = par.getText();
                                    content.setContentImg(contentImg);
                                } else if (par.getName().equals("time") && section.equals("content")) {
                                    par.next();
                                    String time = par.getText();
                                    content.setTime(time);
                                }
                                //素材
                                else if (par.getName().equals("Assets")) {
                                    // Same pattern as cdns: a new list per Assets element, filled
                                    // on each asset end tag and handed to the content bean when
                                    // Assets closes.
                                    assets = new ArrayList<AssetBean>();
                                } else if (par.getName().equals("asset")) {
                                    // The asset id is the element's first attribute, not a child
                                    // element.
                                    ab = new AssetBean();
                                    String id = par.getAttributeValue(0);
                                    ab.setId(id);
                                } else if (par.getName().equals("title") && section.equals("Assets")) {
                                    par.next();
                                    String title = par.getText();
                                    ab.setTitle(title);
                                } else if (par.getName().equals("author") && section.equals("Assets")) {
                                    par.next();
                                    String author = par.getText();
                                    ab.setAuthor(author);
                                } else if (par.getName().equals("url") && section.equals("Assets")) {
                                    // url holds its value in the first attribute; par.next() only
                                    // steps past the start tag and its result is not read.
                                    String url = par.getAttributeValue(0);
                                    par.next();
                                    ab.setUrl(url);
                                } else if (par.getName().equals("shortTitle") && section.equals("Assets")) {
                                    par.next();
                                    String shortTitle = par.getText();
                                    ab.setShortTitle(shortTitle);
                                } else if (par.getName().equals("tagStr") && section.equals("Assets")) {
                                    par.next();
                                    String tagStr = par.getText();
                                    ab.setTagStr(tagStr);
                                } else if (par.getName().equals("description") && section.equals("Assets")) {
                                    par.next();
                                    String description = par.getText();
                                    ab.setDescription(description);
                                } else if (par.getName().equals("mediaPath") && section.equals("Assets")) {
                                    par.next();
                                    String mediaPath = par.getText();
                                    ab.setMediaPath(mediaPath);
                                } else if (par.getName().equals("director") && section.equals("Assets")) {
                                    par.next();
                                    String director = par.getText();
                                    ab.setDirector(director);
                                } else if (par.getName().equals("videoType") && section.equals("Assets")) {
                                    par.next();
                                    String videoType = par.getText();
                                    ab.setVideoType(videoType);
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                // End tags attach finished objects to their parents and restore
                                // the section: closing Assets returns to content and closing
                                // content returns to course, so leaves after an Assets block are
                                // routed to content again. Closing cdns hands the collected list
                                // to the current content.
                                if (par.getName().equals("course")) {
                                    // A course joins the list only when its end tag is seen, so a
                                    // course cut off by a parse error is not in the returned list.
                                    courses.add(course);
                                } else if (par.getName().equals("asset")) {
                                    assets.add(ab);
                                } else if (par.getName().equals("Assets")) {
                                    content.setAssets(assets);
                                    section = "content";
                                } else if (par.getName().equals("content")) {
                                    // Each content end tag calls setContent on the current course,
                                    // so if one course holds several content elements the last one
                                    // is kept.
                                    course.setContent(content);
                                    section = "course";
                                } else if (par.getName().equals("cdns")) {
                                    content.setCdns(cdns);
                                }
                                break;
                        }
                        type = par.next();
                    }

                } catch (Exception e) {
                    // Parse errors are only logged, so the method falls through to close the
                    // stream and returns the courses completed so far.
                    e.printStackTrace();
                }
                // Reached after parsing finishes or fails, since the inner handler absorbs parse
                // errors; failures to open or close reach the outer handler, which also only logs
                // them.
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return courses;
    }

    //视频点播
    public static VedioRecorderBean ParserVedioRecordData(String vediofile) {
        VedioRecorderBean vrd = null;
        File file = new File(vediofile);
        if (file.exists()) {
            vrd = new VedioRecorderBean();
            try {
                FileInputStream is = new FileInputStream(file);
                byte[] data = HttpUntils.readStream(is);
                String vedioresult = new String(data);
                // Every '(' and ')' in the whole text is removed before JSON parsing, so
                // "({"msg":"ok"})" becomes "{"msg":"ok"}"; parentheses inside values are removed
                // too. Only msg is kept.
                vedioresult = vedioresult.replace("(", "").replace(")", "");
                JSONObject js = new JSONObject(vedioresult);
                String msg = js.optString("msg");
                vrd.setMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
                vrd = null;
            }
        }
        return vrd;
    }

    //视频点播清晰度
    public static VedioTypeBean ParserVedioType(String vediofile) {
        // Reads playback addresses per quality level from an XML media list. The first attribute
        // of a media element, when it is "256", "150" or "50", becomes the current level, and each
        // following media_url's first attribute is stored as the high, mid or low address for that
        // level; a later media_url for the same level overwrites the earlier one.
        VedioTypeBean typebean = null;
        File file = new File(vediofile);
        // Defaults to "256", so a media_url met before any media element is stored as the high
        // address.
        String video_transcode = "256";
        if (file.exists()) {
            typebean = new VedioTypeBean();

            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(is, "utf-8");
                int type = parser.getEventType();
                while (type != parser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_TAG:
                            // The item element's first attribute goes to setVedio_map4; a later
                            // item overwrites an earlier one.
                            if (parser.getName().equals("item")) {
                                String vedio_map4 = parser.getAttributeValue(0);
                                typebean.setVedio_map4(vedio_map4);
                            } else if (parser.getName().equals("media") && parser.getAttributeValue(0).equals("256")) {
                                video_transcode = parser.getAttributeValue(0);
                            } else if (parser.getName().equals("media_url") && video_transcode.equals("256")) {
                                String vedio_m3u8_high = parser.getAttributeValue(0);
                                typebean.setVedio_m3u8_high(vedio_m3u8_high);
                            } else if (parser.getName().equals("media") && parser.getAttributeValue(0).equals("150")) {
                                video_transcode = parser.getAttributeValue(0);
                            } else if (parser.getName().equals("media") && parser.getAttributeValue(0).equals("50")) {
                                video_transcode = parser.getAttributeValue(0);
                            } else if (parser.getName().equals("media_url") && video_transcode.equals("150")) {
                                String vedio_m3u8_mid = parser.getAttributeValue(0);
                                typebean.setVedio_m3u8_mid(vedio_m3u8_mid);
                            } else if (parser.getName().equals("media_url") && video_transcode.equals("50")) {
                                String vedio_m3u8_low = parser.getAttributeValue(0);
                                typebean.setVedio_m3u8_low(vedio_m3u8_low);
                            }

                            break;
                        default:
                            break;
                    }
                    try {
                        type = parser.next();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                // Only a missing file and XML errors are caught, and in both cases the bean built
                // so far is still returned, so a non-null result does not mean every address was
                // found.
                e.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            } finally {
                // The finally block closes the stream on every exit path, including the caught
                // errors above.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return typebean;
    }

    //修改密码
    public static ResetPassBean ParserResetPass(String resetpassfile) {
        // Reads a plain JSON reply and keeps status and success as strings; no decryption happens
        // here, unlike login and register.
        ResetPassBean resetbean = null;
        File file = new File(resetpassfile);
        if (file.exists()) {
            resetbean = new ResetPassBean();
            try {
                FileInputStream is = new FileInputStream(file);
                byte[] data = HttpUntils.readStream(is);
                String resetpassresult = new String(data);
                JSONObject js = new JSONObject(resetpassresult);
                String status = js.optString("status");
                resetbean.setStatus(status);
                String success = js.optString("success");
                resetbean.setSuccess(success);
            } catch (Exception e) {
                e.printStackTrace();
                resetbean = null;
            }
        }
        return resetbean;
    }

    //题库答题统计
    public static TestBankBean ParserTestBank(String bankfile) {
        // Builds per-exam answer statistics. The bean and item list are created only when the file
        // exists; when it does not, opening the stream below throws, the exception is swallowed
        // and null is returned.
        TestBankBean bankbean = null;
        List<TestItemBean> itembeans = null;
        TestItemBean testbean = null;
        File file = new File(bankfile);
        if (file.exists()) {
            bankbean = new TestBankBean();
            itembeans = new ArrayList<TestItemBean>();
        }
        try {
            FileInputStream is = new FileInputStream(file);
            byte[] data = HttpUntils.readStream(is);
            String bankresult = new String(data);
            JSONObject js = new JSONObject(bankresult);
            String msg = js.optString("msg");
            bankbean.setMsg(msg);
            String status = js.optString("status");
            bankbean.setStatus(status);
            // data is read before the status check, so a response without a data array throws and
            // the bean comes back with only msg and status set.
            JSONArray jso = js.getJSONArray("data");
            // Items are filled only when status is "200" and msg is "success"; any other reply
            // returns the bean with msg and status but no item list, so callers must check both
            // before reading items.
            if (status.equals("200") && msg.equals("success")) {
                // Example: data [{"examid":"7","total":"20"}] yields one TestItemBean with examid
                // "7", total "20" and empty strings for answered, correct and righted.
                for (int i = 0; i < jso.length(); i++) {
                    testbean = new TestItemBean();
                    // Each element must be an object; otherwise the cast throws, parsing ends and
                    // the items gathered so far are never attached to the bean.
                    JSONObject itemjs = (JSONObject) jso.opt(i);
                    String answered = itemjs.optString("answered");
                    testbean.setAnswered(answered);
                    String correct = itemjs.optString("correct");
                    testbean.setCorrect(correct);
                    String examid = itemjs.optString("examid");
                    testbean.setExamid(examid);
                    String righted = itemjs.optString("righted");
                    testbean.setRighted(righted);
                    String total = itemjs.optString("total");
                    testbean.setTotal(total);
                    itembeans.add(testbean);
                }
                bankbean.setTestItemBean(itembeans);
            } else {
                return bankbean;
            }

        } catch (Exception e) {

        }
        // Reached with a fully or partly filled bean, or null when the file was missing;
        // exceptions in the try are discarded without logging.
        return bankbean;
    }

    //升级
    public static ApkInfoBean ParserAPKInfo(String infofile) {
        // Reads upgrade details from XML. Fields are taken only after an updateInfo start tag has
        // been seen, and the method returns as soon as updateInfo closes, ignoring anything after
        // it.
        ApkInfoBean apkbean = null;
        File file = new File(infofile);
        // apkinfo only marks that parsing has reached updateInfo; it is never cleared once set.
        String apkinfo = null;
        if (file.exists()) {
            apkbean = new ApkInfoBean();
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                XmlPullParser par = Xml.newPullParser();
                par.setInput(is, "utf-8");
                int type = par.getEventType();
                while (type != par.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_TAG:

                            if (par.getName().equals("updateInfo")) {
                                apkinfo = "updateInfo";
                            } else if (par.getName().equals("version_in") && apkinfo != null) {
                                // nextText() reads the element's text and leaves the parser on its
                                // end tag, so the loop's next() moves on to the following element.
                                String version_in = par.nextText();
                                apkbean.setVersion_in(version_in);
                            } else if (par.getName().equals("version_out") && apkinfo != null) {
                                String version_out = par.nextText();
                                apkbean.setVersion_out(version_out);
                            } else if (par.getName().equals("url") && apkinfo != null) {
                                String url = par.nextText();
                                apkbean.setUrl(url);
                            } else if (par.getName().equals("description") && apkinfo != null) {
                                String description = par.nextText();
                                apkbean.setDescription(description);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // Returning from inside the try still runs the finally block, so the
                            // stream is closed on this early exit too.
                            if (par.getName().equals("updateInfo")) {
                                return apkbean;
                            }
                            break;
                        default:
                            break;
                    }
                    try {
                        type = par.next();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a failed open or a malformed document, discards the
                // bean and yields null.
                apkbean = null;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return apkbean;
    }

    //课程完成的状态
    public static CompleteCourseBean ParserCompleteCourse(String comfile) {
        // Plain JSON with completed and contents kept as strings; with optString, a nested array
        // or object under contents would be stored as its JSON text.
        CompleteCourseBean cc = null;
        File file = new File(comfile);
        if (file.exists()) {
            cc = new CompleteCourseBean();
            try {
                FileInputStream is = new FileInputStream(file);
                byte[] data = HttpUntils.readStream(is);
                String completeresult = new String(data);
                JSONObject js = new JSONObject(completeresult);
                String completed = js.optString("completed");
                cc.setCompleted(completed);
                String contents = js.optString("contents");
                cc.setContents(contents);
            } catch (Exception e) {
                e.printStackTrace();
                cc = null;
            }

        }
        return cc;
    }

    //练习中心
    public static LianxiDataBean ParserLianxi(String lianxifile) {
        // Builds practice-center counts per exam. On an exception the bean is not reset, so the
        // caller may get a bean whose msg, status or count list was never set; null comes only
        // from a missing file.
        LianxiDataBean lianxi = null;
        List<LianxiCounterBean> lians = null;
        File file = new File(lianxifile);
        if (file.exists()) {
            lianxi = new LianxiDataBean();
            lians = new ArrayList<LianxiCounterBean>();
            try {
                FileInputStream is = new FileInputStream(file);
                byte[] data = HttpUntils.readStream(is);
                String lianxiresult = new String(data);
                JSONObject js = new JSONObject(lianxiresult);
                // data is read first, so if it is absent the exception also skips msg and status.
                JSONArray ar = js.getJSONArray("data");
                String msg = js.optString("msg");
                lianxi.setMsg(msg);
                String status = js.optString("status");
                lianxi.setStatus(status);
                // Example: data [{"count":"3","examid":"12"}] produces one LianxiCounterBean with
                // count "3" and examid "12".
                for (int i = 0; i < ar.length(); i++) {
                    LianxiCounterBean lianxibean = new LianxiCounterBean();
                    JSONObject itemjs = (JSONObject) ar.opt(i);
                    String count = itemjs.optString("count");
                    lianxibean.setCount(count);
                    String examid = itemjs.optString("examid");
                    lianxibean.setExamid(examid);
                    lians.add(lianxibean);
                }
                // The list is attached only after every element was read, so a failure inside the
                // loop leaves the bean without a count list.
                lianxi.setCount(lians);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return lianxi;
    }
    //是否绑定
    public static IsBinderBean ParserIsBinder(String isbinderfile){
        // Keeps only msg from a plain JSON reply; null on a missing file or any read or parse
        // failure.
        IsBinderBean binder = null;
        File file = new File(isbinderfile);
        if(file.exists()){
            binder = new IsBinderBean();
            try {
                FileInputStream is = new FileInputStream(file);
                byte[] data = HttpUntils.readStream(is);
                String binderresult = new String(data);
                JSONObject js = new JSONObject(binderresult);
                String msg = js.optString("msg");
                binder.setMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
                binder = null;
            }
        }
        return binder;
    }
    //练习中心中的用户排名
    public static RankBean ParserUserRank(String rankfile){
        // Returns user rank details only for status "200"; any other status and any exception both
        // yield null, and exceptions here are not logged.
        RankBean rankbean = null;
        File file = new File(rankfile);
        if(file.exists()){
            rankbean = new RankBean();
            try {
                FileInputStream is = new FileInputStream(file);
                byte[] data = HttpUntils.readStream(is);
                String rankresult = new String(data);
                JSONObject js = new JSONObject(rankresult);
                String msg = js.optString("msg");
                rankbean.setMsg(msg);
                String status = js.optString("status");
                rankbean.setStatus(status);
                if("200".equals(status)){
                    // Rank fields come from data.userInfo; getJSONObject throws when either level
                    // is missing, which the catch turns into null.
                    JSONObject datajs = js.getJSONObject("data");
                    JSONObject userjs = datajs.getJSONObject("userInfo");
                    String num = userjs.optString("num");
                    rankbean.setNum(num);
                    String rank = userjs.optString("rank");
                    rankbean.setRank(rank);
                    String userID = userjs.optString("userID");
                    rankbean.setUserID(userID);
                    String userName = userjs.optString("userName");
                    rankbean.setUserName(userName);
                }else{
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return rankbean;
    }
    //获取模块首页轮播图数据
    public static List<ModeBannerBean> ParserModeBannerData(String modebannerfile) {
        // The list is created up front and returned once the banners array is read, empty when
        // that array is empty; it is replaced by null when the file is missing or any parse step
        // throws.
        List<ModeBannerBean> bannerBeans=new ArrayList<ModeBannerBean>();
        File file = new File(modebannerfile);
        if (file.exists()) {
            try {
                FileInputStream is = new FileInputStream(file);
                byte[] data = HttpUntils.readStream(is);
                String result = new String(data);
                JSONObject object=new JSONObject(result);
                // getJSONArray throws when banners is absent or not an array, so that case ends in
                // the catch below with null.
                JSONArray banner=object.getJSONArray("banners");
                if(banner!=null){
                    for (int i = 0; i < banner.length(); i++) {
                        ModeBannerBean bannerBean=new ModeBannerBean();
                        // Each element is cast to JSONObject, and every field uses optString, so
                        // absent keys give empty strings.
                        JSONObject bannerObject= (JSONObject) banner.opt(i);
                        String author=bannerObject.optString("author");
                        String channelId=bannerObject.optString("channelId");
                        String contentImg=bannerObject.optString("contentImg");
                        String description=bannerObject.optString("description");
                        String origin=bannerObject.optString("origin");
                        String releaseDate=bannerObject.optString("releaseDate");
                        String shortTitle=bannerObject.optString("shortTitle");
                        String tagStr=bannerObject.optString("tagStr");
                        String title=bannerObject.optString("title");
                        String titleColor=bannerObject.optString("titleColor");
                        String titleImg=bannerObject.optString("titleImg");
                        String typeImg=bannerObject.optString("typeImg");
                        String url=bannerObject.optString("url");
                        bannerBean.setAuthor(author);
                        bannerBean.setChannelId(channelId);
                        bannerBean.setContentImg(contentImg);
                        bannerBean.setDescription(description);
                        bannerBean.setOrigin(origin);
                        bannerBean.setReleaseDate(releaseDate);
                        bannerBean.setShortTitle(shortTitle);
                        bannerBean.setTagStr(tagStr);
                        bannerBean.setTitle(title);
                        bannerBean.setTitleColor(titleColor);
                        bannerBean.setTitleImg(titleImg);
                        bannerBean.setTypeImg(typeImg);
                        bannerBean.setUrl(url);
                        bannerBeans.add(bannerBean);
                    }
                    return bannerBeans;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
        }else{
            bannerBeans=null;
        }
        return bannerBeans;
    }

    /**
     * 解析讲义信息
     */
    public static JiangYiBean ParserJiangYi(String jiangyifile) {
        // Reads handout info: the status, plus the url unless the status is "-1".
        JiangYiBean jiangYiBean;
        File file = new File(jiangyifile);
        if (file.exists()) {
            try {
                FileInputStream is = new FileInputStream(file);
                byte[] data = HttpUntils.readStream(is);
                String result = new String(data);
                JSONObject object=new JSONObject(result);
                String status=object.optString("status");
                jiangYiBean=new JiangYiBean();
                jiangYiBean.setStatus(status);
                // A "-1" status returns early with only status set and url left unset, so callers
                // should test status before using url.
                if("-1".equals(status)){
                    return jiangYiBean;
                }
                String url=object.optString("url");
                jiangYiBean.setUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
                jiangYiBean=null;
            }
        }else{
            jiangYiBean=null;
        }
        return jiangYiBean;
    }
    /**
     * 解析消息数
     */
    public static MessageBean ParserMessageInfo(String messagefile) {
        // Reads a message count. Unlike the handout parser, a result other than "true" returns
        // null rather than a bean, so a non-null result has result "true" and a count, which is an
        // empty string if absent.
        MessageBean messageBean;
        File file = new File(messagefile);
        if (file.exists()) {
            try {
                FileInputStream is = new FileInputStream(file);
                byte[] data = HttpUntils.readStream(is);
                String result = new String(data);
                JSONObject object=new JSONObject(result);
                String dresult=object.optString("result");
                messageBean=new MessageBean();
                messageBean.setResult(dresult);
                // The bean already holds result at this point, but it is discarded when result is
                // not "true".
                if(!"true".equals(dresult)){
                    return null;
                }
                String count=object.optString("count");
                messageBean.setCount(count);
            } catch (Exception e) {
                e.printStackTrace();
                messageBean=null;
            }
        }else{
            messageBean=null;
        }
        return messageBean;
    }

}
