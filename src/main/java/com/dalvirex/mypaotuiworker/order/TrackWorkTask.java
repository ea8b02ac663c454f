/*
 * Drives Baidu trace reporting for the signed-in courier based on their current orders.
 * getInstance lazily builds a static LBSTraceClient in high-accuracy mode, a Trace keyed by the
 * stored access_id, and start and stop listeners, once per process; later calls reuse them.
 * initPeisongTrack asks the server for the courier's orders in state 4 and then starts or stops
 * the trace through those shared objects. The listener callbacks keep isTraceStart in step with
 * the service. getInstance must run before startTrace or stopTrace, since those read the static
 * client and trace it creates.
 */
package com.dalvirex.mypaotuiworker.order;

import android.content.Context;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.Trace;
import com.dalvirex.base.BaseRequestCallBack;
import com.dalvirex.base.BaseRequestParams;
import com.dalvirex.base.XHttpUtils;
import com.dalvirex.mypaotuiworker.bean.OrderListBean;
import com.dalvirex.utils.LLog;
import com.dalvirex.utils.SharePreferenceUtil;
import com.dalvirex.utils.Tools;
import com.dalvirex.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class TrackWorkTask {

    /**
     * Created once in getInstance from the application context and shared by every caller
     * afterwards.
     */
    private static LBSTraceClient client = null;
    protected static OnStartTraceListener startTraceListener = null;
    // 停止轨迹服务监听器
    protected static OnStopTraceListener stopTraceListener = null;
    protected static OnEntityListener entityListener = null;
    /**
     * Set true by the start listener for accepted statuses and back to false only on a successful
     * stop; a failed stop leaves it as it was.
     */
    protected static boolean isTraceStart = false;

    protected static long serviceId = 121070L;
    private static int traceType = 2;
    protected static Trace trace = null;

    /**
     * Singleton holder; its mcontext is the context passed on the first getInstance call, and
     * later contexts do not replace it.
     */
    protected static TrackWorkTask mtrackworkTask=null;

    /**
     * Filled from the stored access_id only when the Trace is first built, so the Trace keeps that
     * id even if the stored value changes later in the process.
     */
    protected static String entityName = "";

    private Context mcontext;

    public TrackWorkTask(Context context) {
        this.mcontext=context;
    }

    public static TrackWorkTask getInstance(Context context){
        if(mtrackworkTask==null){
            mtrackworkTask=new TrackWorkTask(context);
        }

        if (client == null) {
            client = new LBSTraceClient(context.getApplicationContext());
            client.setLocationMode(LocationMode.High_Accuracy);
        }

        if (trace == null) {//entity标识
            entityName= SharePreferenceUtil.getSharedStringData(context,"access_id");
            trace = new Trace(context.getApplicationContext(), serviceId, entityName, traceType);
        }

        if(startTraceListener==null){
            initOnStartTraceListener(context.getApplicationContext());
        }

        if(stopTraceListener==null){
            initOnStopTraceListener(context.getApplicationContext());
        }

        return mtrackworkTask;
    }

    protected  void startTrace(){
        client.startTrace(trace, startTraceListener);
    }

    protected void stopTrace(){
        client.stopTrace(trace, stopTraceListener);
    }

    private void initListener() {
        initOnStartTraceListener(mcontext.getApplicationContext());
        initOnStopTraceListener(mcontext.getApplicationContext());
    }

    /**
     * 初始化开启轨迹服务监听器
     */
    private static void initOnStartTraceListener(Context mcontext) {

        // 初始化开启轨迹服务监听器
        startTraceListener = new OnStartTraceListener() {

            @Override
            public void onTraceCallback(int status, String message) {
                LLog.v("onTraceCallback----轨迹服务推送接口消息 [消息类型 : " + status + "，消息内容 : " + message + "]");
                // Any of these three status codes counts as started; every other status is only
                // logged.
                if (0 == status || 10006 == status || 10008 == status) {
                    isTraceStart = true;
                }
            }

            public void onTracePushCallback(byte messageType, String message) {
                LLog.v("onTracePushCallback---轨迹服务推送接口消息 [消息类型 : " + messageType + "，消息内容 : " + message + "]");
            }
        };
    }

    private static void initOnStopTraceListener(Context mcontext) {

        stopTraceListener = new OnStopTraceListener() { // 轨迹服务停止成功
            public void onStopTraceSuccess() {
                LLog.v("onStopTraceSuccess--------停止轨迹服务接口消息 [错误编码 : ，消息内容 : ]");
                isTraceStart = false;
            }

            // 轨迹服务停止失败（errorNo : 错误编码，message : 消息内容）
            public void onStopTraceFailed(int errorNo, String message) {
                // Only logs; isTraceStart is left unchanged.
                LLog.v("停止轨迹服务接口消息 [错误编码 : " + errorNo + "，消息内容 : " + message + "]");
            }
        };
    }



    public  void initPeisongTrack(){

        // Requests the first page of up to 10 of this courier's orders in state 4; that response
        // alone decides whether tracing runs.
        Map<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("access_id", SharePreferenceUtil.getSharedStringData(mcontext,"access_id"));
        paramsMap.put("pageNumber","1");
        paramsMap.put("pageSize","10");
        paramsMap.put("orderState","4");
        BaseRequestParams orderListParams=new BaseRequestParams(Utils.BaseUrl+"api/delivery/order/getMyOrderList",mcontext,paramsMap);

        XHttpUtils.getInstance().doHttpPost(orderListParams, new BaseRequestCallBack(){
            @Override
            public void successEnd(String result) {
                OrderListBean bean= Tools.getInstance().getGson().fromJson(result,OrderListBean.class);

                // When Utils.isListCanUse accepts the returned list the trace is started,
                // otherwise it is stopped; this runs on every successful response whatever
                // isTraceStart currently holds.
                if(Utils.isListCanUse(bean.getResult().getOrderList())){
                    startTrace();
                }else {
                    stopTrace();
                }
            }
        });

    }

}
