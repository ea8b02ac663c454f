/*
 * Builds a request for url from a map of values. It copies the map and adds each entry as a body
 * parameter whose value is converted with toString, or sent as null when the value is null.
 */
package com.dalvirex.base;

import android.content.Context;

import com.dalvirex.utils.LLog;
import com.dalvirex.utils.Tools;
import com.dalvirex.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class BaseRequestParams extends RequestParams {
	
	public BaseRequestParams(String url,Context context, Map<String,Object>  keyValueMap){
		super(url);
		Map<String, Object> jmap = new HashMap<String, Object>();
		jmap.putAll(keyValueMap);
		if (Utils.isProduction) {//生产环境
			for (Map.Entry<String, Object> entry : jmap.entrySet()) {
				addBodyParameter(entry.getKey(),entry.getValue()==null? null: entry.getValue().toString());
			}
		} else {// 测试环境
			for (Map.Entry<String, Object> entry : jmap.entrySet()) {
				addBodyParameter(entry.getKey(),entry.getValue()==null? null: entry.getValue().toString());
			}
			// Outside production the caller's map is also logged as JSON; the parameters sent are
			// identical in both branches.
			LLog.v("参数："+Tools.getInstance().toJson(keyValueMap));
		}
	}
}
