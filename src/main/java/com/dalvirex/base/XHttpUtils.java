/*
 * Singleton that passes POST requests and their callbacks to x.http().post. The holder class
 * creates the instance on the first getInstance call, and class initialisation guarantees it is
 * created only once.
 */
package com.dalvirex.base;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class XHttpUtils {

    private XHttpUtils xHttpUtils;


    public static XHttpUtils getInstance() {
        return HttpRequestHolder.INSTANCE;
    }


    private static class HttpRequestHolder {
        public static final XHttpUtils INSTANCE = new XHttpUtils();
    }


    public void doHttpPost(BaseRequestParams params, BaseRequestCallBack callBack) {
        x.http().post(params, callBack);
    }

    public void doHttpPost(RequestParams params, BaseRequestCallBack callBack) {
        x.http().post(params, callBack);
    }

}
