/*
 * Turns home-screen JSON into H_FactoryInfo entries by handing it to the shared network worker
 * from AsynExcuteFactory.
 */
package com.android.ymyj.service;

import android.content.Context;

import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.H_FactoryInfo;

import java.util.List;

public class FragmentHomeService{
	private Context context;
	public FragmentHomeService(Context context){
		this.context=context;
	}
	public List<H_FactoryInfo> parseJson(String json){
		return AsynExcuteFactory.getNetWorkerInstance().getH_FactoryInfo(json);
	}
}
