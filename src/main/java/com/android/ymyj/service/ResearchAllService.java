/*
 * Turns the combined search reply into three typed lists. parseJson expects a JSON array whose
 * first object holds product, purch and merch arrays. It maps each element's upper-case keys onto
 * ProductInfo, SupplyAndPurchInfo and AttractInfo through their setters.
 */
package com.android.ymyj.service;

import android.content.Context;

import com.android.ymyj.entity.AttractInfo;
import com.android.ymyj.entity.ProductInfo;
import com.android.ymyj.entity.SupplyAndPurchInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResearchAllService {

	private Context context;

	public ResearchAllService(Context context){
		this.context=context;

	}
	/**
	 * Returns a raw list of exactly three lists at fixed positions: 0 products, 1 purchases, 2
	 * merchant listings. Callers must cast by position. Any parse error, such as one element
	 * missing a key, discards everything and returns null rather than a partial result.
	 */
	public ArrayList parseJson(String returnJason) {

		ArrayList mlist=new ArrayList();

		try {
			JSONArray jsarr=new JSONArray(returnJason);
			// Only element 0 of the outer array is read, and any further elements are ignored.
			JSONObject mjson=jsarr.getJSONObject(0);

			//解析 产品Product 数据
			JSONArray productArr=mjson.getJSONArray("product");
			ArrayList<ProductInfo>product_list=new ArrayList<ProductInfo>();
			// Each list is added before it is filled, so an empty source array still yields an
			// empty list at its index and the positions never shift.
			mlist.add(product_list);
			if(productArr!=null&&!"[]".equalsIgnoreCase(productArr.toString())){

				for(int i=0;i<productArr.length();i++){
					ProductInfo pro_mesage=new ProductInfo();
					JSONObject jsInfo=productArr.getJSONObject(i);
					
					pro_mesage.setU_id(jsInfo.getString("U_ID"));
					pro_mesage.setP_id(jsInfo.getString("P_ID"));
					pro_mesage.setT_id(jsInfo.getString("T_ID"));
					pro_mesage.setP_name(jsInfo.getString("P_NAME"));
					pro_mesage.setP_imgurl(jsInfo.getString("P_IMGURL"));
					pro_mesage.setP_price(jsInfo.getString("P_PRICE"));
					pro_mesage.setP_desc(jsInfo.getString("P_DESC"));
					product_list.add(pro_mesage);
				}
			}

			//解析 采购 Purch 数据
			JSONArray purchAndSupplyArr=mjson.getJSONArray("purch");
			ArrayList<SupplyAndPurchInfo>purch_list=new ArrayList<SupplyAndPurchInfo>();
			mlist.add(purch_list);
			if(purchAndSupplyArr!=null&&!"[]".equalsIgnoreCase(purchAndSupplyArr.toString())){

				for(int i=0;i<purchAndSupplyArr.length();i++){
					SupplyAndPurchInfo supplyAndPurchInfo_message=new SupplyAndPurchInfo();
					JSONObject jsInfo=purchAndSupplyArr.getJSONObject(i);

					supplyAndPurchInfo_message.setPhid(jsInfo.getString("PHID"));
					supplyAndPurchInfo_message.setPay(jsInfo.getString("PAY"));
					supplyAndPurchInfo_message.setBarvalue(jsInfo.getString("BARVALUE"));
					supplyAndPurchInfo_message.setPid(jsInfo.getString("PID"));
					supplyAndPurchInfo_message.setRluid(jsInfo.getString("RLUID"));

					supplyAndPurchInfo_message.setPname(jsInfo.getString("PNAME"));

					supplyAndPurchInfo_message.setTid(jsInfo.getString("TID"));
					supplyAndPurchInfo_message.setPinvo(jsInfo.getString("PINVO"));

					supplyAndPurchInfo_message.setPendtime(jsInfo.getString("PENDTIME"));
					supplyAndPurchInfo_message.setPquote(jsInfo.getString("PQUOTE"));

					supplyAndPurchInfo_message.setState(jsInfo.getString("STATE"));
					supplyAndPurchInfo_message.setPdate(jsInfo.getString("PDATE"));

					supplyAndPurchInfo_message.setPnum(jsInfo.getString("PNUM"));
					purch_list.add(supplyAndPurchInfo_message);
				}
			}

			//解析 招商Merch 数据
			JSONArray merchArr=mjson.getJSONArray("merch");
			ArrayList<AttractInfo>merch_list=new ArrayList<AttractInfo>();
			mlist.add(merch_list);
			if(merchArr!=null&&!"[]".equalsIgnoreCase(merchArr.toString())){

				for(int i=0;i<merchArr.length();i++){
					AttractInfo attractInfo_message=new AttractInfo();
					JSONObject jsInfo=merchArr.getJSONObject(i);

					attractInfo_message.setMc_id(jsInfo.getString("MC_ID"));
					attractInfo_message.setRluid(jsInfo.getString("RLUID"));
					attractInfo_message.setMc_content(jsInfo.getString("MC_CONTENT"));
					attractInfo_message.setBarvalue(jsInfo.getString("BARVALUE"));
					attractInfo_message.setMc_img(jsInfo.getString("MC_IMG"));

					attractInfo_message.setCity(jsInfo.getString("CITY"));

					attractInfo_message.setMc_posup(jsInfo.getString("MC_POSUP"));
					attractInfo_message.setMc_reqment(jsInfo.getString("MC_REQMENT"));

					attractInfo_message.setMc_time(jsInfo.getString("MC_TIME"));
					attractInfo_message.setMc_title(jsInfo.getString("MC_TITLE"));

					attractInfo_message.setProv(jsInfo.getString("PROV"));
					merch_list.add(attractInfo_message);
				}
				// Both returns give the same three-element list; this one is reached only when
				// merch had entries.
				return mlist;
			}
			return mlist;

		} catch (Exception e) {
			System.out.println("解析 新品|销量|价格 json数据失败！");
			e.printStackTrace();
		}
		return null;
	}

}
