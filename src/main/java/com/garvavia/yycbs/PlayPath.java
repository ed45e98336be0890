package com.garvavia.yycbs;

import com.garvavia.core.bean.VedioTypeBean;
import com.garvavia.core.dealdata.jiami.PlayCDNUrl;

import java.util.List;

public class PlayPath {
	/**
	 * 点播播放 
	 */
	public  VedioTypeBean VedioPlay(List<String> cdns,VedioTypeBean mVedioTypeBean){
		
		// Only qualities that get rewritten are set on this new bean; the input bean is only read.
		VedioTypeBean vedioTypeBean=new VedioTypeBean();
		for (int j = 0; j < cdns.size(); j++) {
			String str = cdns.get(j);
			// The host must not contain "-", or the fields shift; every entry needs at least two
			// fields, and the third is read only when the second is "1".
			String[] cores = str.split("-");
			String text = cores[1];
			// cores[0]:保存的是CDN的地址
			// cores[1]:为“1”时才使用该CDN
			// cores[2]:区分两种处理分支
			if (text.equals("1")
					&& cores[2].equals("1")) {
				// 判断是否存在"http://";
				if (mVedioTypeBean.getVedio_m3u8_low() != null&&mVedioTypeBean.getVedio_m3u8_low().startsWith("http://")) {
					String[] split = mVedioTypeBean.getVedio_m3u8_low().replace("http://", "")
							.split("/", 2);
					String vedio_m3u8_low = cores[0] + "/" + split[1];
					vedioTypeBean.setVedio_m3u8_low(vedio_m3u8_low);
				}
				if (mVedioTypeBean.getVedio_m3u8_mid() != null&&mVedioTypeBean.getVedio_m3u8_mid().startsWith("http://")) {
					String[] split = mVedioTypeBean.getVedio_m3u8_mid().replace("http://", "")
							.split("/", 2);
					String vedio_m3u8_mid = cores[0] + "/"
							+ split[1];
					vedioTypeBean.setVedio_m3u8_mid(vedio_m3u8_mid);
				}

				if (mVedioTypeBean.getVedio_m3u8_high() != null&&mVedioTypeBean.getVedio_m3u8_high().startsWith("http://")) {
					String[] split = mVedioTypeBean.getVedio_m3u8_high().replace("http://", "")
							.split("/", 2);
					String vedio_m3u8_high = cores[0] + "/" + split[1];
					vedioTypeBean.setVedio_m3u8_high(vedio_m3u8_high);
				}	
			}else if (text.equals("1")) {			
				// 判断是否存在"http://";
				if (mVedioTypeBean.getVedio_m3u8_low() != null&&mVedioTypeBean.getVedio_m3u8_low().startsWith("http://")) {
					String[] split = mVedioTypeBean.getVedio_m3u8_low().replace("http://", "")
							.split("/", 2);
					String vedio_m3u8_low = cores[0] + "/" + split[1];
					vedioTypeBean.setVedio_m3u8_low(vedio_m3u8_low);
				}
				if (mVedioTypeBean.getVedio_m3u8_mid() != null&& mVedioTypeBean.getVedio_m3u8_mid().startsWith("http://")) {
					String[] split = mVedioTypeBean.getVedio_m3u8_mid().replace("http://", "")
							.split("/", 2);
					String vedio_m3u8_mid = cores[0] + "/" + split[1];
					vedioTypeBean.setVedio_m3u8_mid(vedio_m3u8_mid);
				}
				if (mVedioTypeBean.getVedio_m3u8_high()!= null&& mVedioTypeBean.getVedio_m3u8_high().startsWith("http://")) {
					String[] split = mVedioTypeBean.getVedio_m3u8_high().replace("http://", "")
							.split("/", 2);
					String vedio_m3u8_high = cores[0] + "/" + split[1];
					vedioTypeBean.setVedio_m3u8_high(vedio_m3u8_high);
				}				
			}
		}

		return vedioTypeBean;
	}
	// 带鉴权串的播放地址
	public String VedioPlayPath(List<String> cdns,VedioTypeBean mVedioTypeBean) {
		//处理视频数据
		String vedio_path = null;
		// An empty list also yields null, since the loop never runs.
		if (cdns == null) {
			return vedio_path;
		}
		for (int j = 0; j < cdns.size(); j++) {
			String str = cdns.get(j);
			String[] cores = str.split("-");
			String text = cores[1];
			// cores[0]:保存的是CDN的地址
			// cores[1]:为“1”时才使用该CDN
			// cores[2]:为“1”时优先高清并用getAuthString，否则优先低清并用getAuthString_TC
			if (text.equals("1")
					&& cores[2].equals("1")) {
				// When cores[2] is "1", high is tried first, then mid, then low. A path left by an
				// earlier entry is dropped, so it is not signed twice.
				vedio_path = null;
				if(mVedioTypeBean.getVedio_m3u8_high() != null){
					if (mVedioTypeBean.getVedio_m3u8_high().startsWith("http://")) {
						String[] split = mVedioTypeBean.getVedio_m3u8_high().replace("http://", "")
								.split("/", 2);
						String vedio_m3u8_high = cores[0] + "/" + split[1];
						vedio_path=vedio_m3u8_high;
					}	
				}else if(mVedioTypeBean.getVedio_m3u8_mid() != null){
					if (mVedioTypeBean.getVedio_m3u8_mid().startsWith("http://")) {
						String[] split = mVedioTypeBean.getVedio_m3u8_mid().replace("http://", "")
								.split("/", 2);
						String vedio_m3u8_mid = cores[0] + "/" + split[1];
						vedio_path=vedio_m3u8_mid;
					}
				}else{
					
					if (mVedioTypeBean.getVedio_m3u8_low() != null && mVedioTypeBean.getVedio_m3u8_low().startsWith("http://")) {
						String[] split = mVedioTypeBean.getVedio_m3u8_low().replace("http://", "")
								.split("/", 2);
						String vedio_m3u8_low = cores[0] + "/" + split[1];
						vedio_path=vedio_m3u8_low;
					}
				}	
			if(vedio_path!=null&&!"".equals(vedio_path)){
					vedio_path = vedio_path.replace("/tzwj_video.m3u8", "");
					// 取代为"."
					vedio_path = vedio_path.replace("_", ".");
					// 加上加密串
					vedio_path = vedio_path + "?" + PlayCDNUrl.getAuthString(vedio_path);					
				}
			}else if (text.equals("1")) {
				// Otherwise the order is low, then mid, then high.
				vedio_path = null;
				if(mVedioTypeBean.getVedio_m3u8_low() != null){
					if (mVedioTypeBean.getVedio_m3u8_low().startsWith("http://")) {
						String[] split = mVedioTypeBean.getVedio_m3u8_low().replace("http://", "")
								.split("/", 2);
						String vedio_m3u8_low = cores[0] + "/" + split[1];
						vedio_path=vedio_m3u8_low;
					}	
				}else if(mVedioTypeBean.getVedio_m3u8_mid() != null){
					if (mVedioTypeBean.getVedio_m3u8_mid().startsWith("http://")) {
						String[] split = mVedioTypeBean.getVedio_m3u8_mid().replace("http://", "")
								.split("/", 2);
						String vedio_m3u8_mid = cores[0] + "/"
								+ split[1];
						vedio_path=vedio_m3u8_mid;
					}
				}else{
					
					if (mVedioTypeBean.getVedio_m3u8_high() != null && mVedioTypeBean.getVedio_m3u8_high().startsWith("http://")) {
						String[] split = mVedioTypeBean.getVedio_m3u8_high().replace("http://", "")
								.split("/", 2);
						String vedio_m3u8_high = cores[0] + "/" + split[1];
						vedio_path=vedio_m3u8_high;
					}
				}	
				// Same reshaping as the mode "1" branch, but signed with getAuthString_TC.
				if(vedio_path!=null&&!"".equals(vedio_path)){
					vedio_path = vedio_path.replace("/tzwj_video.m3u8", "");
					// 取代为"."
					vedio_path = vedio_path.replace("_", ".");
					// 加上加密串
					vedio_path = vedio_path + "?" + PlayCDNUrl.getAuthString_TC(vedio_path);				
			}
			}
		}

		// Holds the path from the last entry whose flag was "1", or null when no such entry
		// produced one.
		return vedio_path;
	}
}
