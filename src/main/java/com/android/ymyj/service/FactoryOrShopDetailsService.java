/*
 * Filters in-memory product and invitation lists by a search string, keeping each item whose title
 * or body contains it. Both public methods walk the list in order and hand each item to a private
 * predicate.
 */
package com.android.ymyj.service;

import com.android.ymyj.entity.AttractInfo;
import com.android.ymyj.entity.ProductInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FactoryOrShopDetailsService {
	
	//搜索产品
	public ArrayList<ProductInfo> researchProduction(String content,List<ProductInfo> productList) {
		ArrayList<ProductInfo> reseachResult=new ArrayList<ProductInfo>();
		// A null list yields an empty result rather than null.
		if(productList!=null){
			Iterator<ProductInfo> iter=productList.iterator();
			while(iter.hasNext()){
				ProductInfo pp=iter.next();
				if(query(content, pp)){
					reseachResult.add(pp);
				}
			}
		}
		return reseachResult;
	}
	
	//搜索邀约商务
	public ArrayList<AttractInfo> researchInviteBusinessInfoList(String content,List<AttractInfo> productList){
		ArrayList<AttractInfo> reseachResult=new ArrayList<AttractInfo>();
		if(productList!=null){
			Iterator<AttractInfo> iter=productList.iterator();
			while(iter.hasNext()){
				AttractInfo pp=iter.next();
				if(queryInviteBusiness(content, pp)){
					reseachResult.add(pp);
				}
			}
		}
		return reseachResult;
	}

	private boolean query(String content, ProductInfo pp) {
		boolean isContain=false;
		String p_name=pp.getP_name();
		String p_desc=pp.getP_desc();
		// Case-sensitive substring test; an empty search string matches every item.
		isContain=p_name.contains(content)||p_desc.contains(content);
		return isContain;
	}
	private boolean queryInviteBusiness(String content,AttractInfo pp){
		boolean isContain=false;
		String p_name=pp.getMc_title();
		String p_desc=pp.getMc_content();
		isContain=p_name.contains(content)||p_desc.contains(content);
		return isContain;
	}
}
