/*
 * Fetches a product-type menu from the server and splits it into first- and second-level entries,
 * each entry a string array. Callers fetch once with getMenu, parse both levels from that same
 * text, then request a second-level entry's notes by its id.
 */
package com.android.ymyj.service;

import android.content.Context;

import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.NetWorkerService;
import com.android.ymyj.utils.Constants;

import java.util.List;

public class SampleListFragmentService {
	
	private Context context;
	
	public SampleListFragmentService (Context context){
		this.context = context;
	}
	
	//获取菜单的 数据
	public String getMenu() {
		
		String menuData = AsynExcuteFactory.getNetWorkerInstance().getJsonData1(Constants.SERVER+"/mallApp/webtype/ptid.htm?tid=3");
		
		return menuData;
	}
	
	// 解析出一级菜单
	public List<String[]> parseFirstMenuJson(String menuData){
		
		List<String[]> list = NetWorkerService.parseFirstMenu(menuData);
		
		return list;
	}
	
	//解析二级菜单
	public List<String[]> parseSecondMenuJson(String menuData){
		
		List<String[]> list2 = AsynExcuteFactory.getNetWorkerInstance().parseSecondMenu(menuData);
		
		return list2;
	}
	
	
	/**
	 * The id is appended as it is, without encoding, as the tid query parameter.
	 */
	public String sendRequestWithSecondMenu(String lm_id){
		
		String note2 = AsynExcuteFactory.getNetWorkerInstance().getJsonData1(Constants.SERVER+"/mallApp/webtype/cnote.htm?tid="+lm_id);
		
		return note2;
	}
	
	
}
