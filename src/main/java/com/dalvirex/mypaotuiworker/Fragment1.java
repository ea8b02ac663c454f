/*
 * Shows a worker's open orders in a pull-to-refresh list with two tabs: delivery orders when type
 * is 0 and errand orders when type is 1. The type field picks the request to send, the list that
 * holds the rows and the row layout the adapter draws, while currIndex is one page counter shared
 * by both tabs. Resume, pull down and tab clicks set the page to 1, so the reply replaces the
 * rows; pull up asks for the next page and appends it. On creation it also starts delivery
 * tracking and checks the server's client version, showing an update dialog when it differs.
 */
package com.dalvirex.mypaotuiworker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvirex.base.BaseFragment;
import com.dalvirex.base.BaseRequestCallBack;
import com.dalvirex.base.BaseRequestParams;
import com.dalvirex.base.XHttpUtils;
import com.dalvirex.mypaotuiworker.bean.OrderListBean;
import com.dalvirex.mypaotuiworker.bean.OrderPaotuiListBean;
import com.dalvirex.mypaotuiworker.bean.VersionBean;
import com.dalvirex.mypaotuiworker.order.OrderDetailActivity;
import com.dalvirex.mypaotuiworker.order.OrderRecordListActivity;
import com.dalvirex.mypaotuiworker.order.ShangMenOrderDetailActivity;
import com.dalvirex.mypaotuiworker.order.TrackWorkTask;
import com.dalvirex.utils.SharePreferenceUtil;
import com.dalvirex.utils.Tools;
import com.dalvirex.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment1)
public class Fragment1 extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private View view;
    private MAdapter adapter;
    /**
     * One-based page number sent as pageNumber; both tabs share it, which is why each tab switch
     * sets it back to 1.
     */
    private int currIndex = 1; //当前页
    private int pageSize = 10; //每页显示十条数据
    private List list = new ArrayList();
    /**
     * Delivery rows for type 0; a reply for page 1 clears it before adding, later pages append.
     */
    private List<OrderListBean.OderResult> dataList = new ArrayList<>();
    /**
     * Errand rows for type 1, kept apart from the delivery rows so each tab keeps its own data.
     */
    private List<OrderPaotuiListBean.OderResult> dataList2 = new ArrayList<>();

    /**
     * The adapter reads this at draw time, so after changing it the list must be redrawn with
     * notifyDataSetChanged.
     */
    private int type;//0 配送订单，1 跑腿订单
    @ViewInject(R.id.maintop_layout)
    public LinearLayout maintop_layout;
    @ViewInject(R.id.maintop_lefttext)
    public TextView maintop_lefttext;
    @ViewInject(R.id.maintop_righttext)
    public TextView maintop_righttext;
    @ViewInject(R.id.listView)
    public PullToRefreshListView listView;
    /**
     * Order amount total, filled only by the delivery tab's reply.
     */
    @ViewInject(R.id.tv_odermoney)
    public TextView tv_odermoney;
    /**
     * Order count, written by both tabs' replies.
     */
    @ViewInject(R.id.tv_odernum)
    public TextView tv_odernum;
    /**
     * Summary panel shown for the delivery tab and hidden for the errand tab.
     */
    @ViewInject(R.id.lt_top2)
    public LinearLayout lt_top2;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        adapter = new MAdapter(myActivity);
        listView.setAdapter(adapter);
        // BOTH enables pull down and pull up, which call back into onPullDownToRefresh and
        // onPullUpToRefresh below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        // Starts on the delivery tab; the first page is loaded by onResume, which runs after this
        // method, not here.
        type = 0;
        checkOrder();
        getNewVersion();
    }

    private void checkOrder() {
        try {
            // Any exception from starting the tracking task is printed and dropped, so the list
            // still loads if tracking cannot start.
            TrackWorkTask.getInstance(getActivity().getApplicationContext()).initPeisongTrack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(value = {R.id.f1menu}, type = View.OnClickListener.class)
    private void onF1menuClick(View view) {
        Intent mintent = new Intent(mcontext, OrderRecordListActivity.class);
        // Passes the current tab so the record screen opens on the same kind of order.
        mintent.putExtra("type", type);
        startActivity(mintent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 of the active tab, whose reply replaces the rows.
        currIndex = 1;
        if (type == 0) {
            getdataOrder();
        } else {
            getpaotuiOrder();
        }
    }

    /**
     * 获取最新版本
     */
    private void getNewVersion() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("client_id", "YOUR_CLIENT_ID");
        // The reply is parsed only in successEnd; a failed request goes to the base callback and
        // shows no dialog.
        BaseRequestParams params = new BaseRequestParams(Utils.BaseUrl + "api/common/getClientVersion", mcontext, paramsMap);
        ((MainActivity) getActivity()).onLoading();
        XHttpUtils.getInstance().doHttpPost(params, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                VersionBean bean = Tools.getInstance().getGson().fromJson(result, VersionBean.class);
                // A plain string comparison: any version text other than "1.4", newer or older,
                // brings up a dialog.
                if (!bean.getResult().getVersionNo().equals("1.4")) {
                    int isForceUpd = bean.getResult().getIsForceUpd();  //是否强制更新
                    final String url = bean.getResult().getDownloadUrl();
                    String des = bean.getResult().getUpdDesc();
                    // A value of 1 gives a dialog with one button and setCancelable(false), so
                    // back presses and outside taps do not close it.
                    if (isForceUpd == 1) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("升级提示框")
                                .setMessage(des)
                                .setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The download URL goes to whatever app handles
                                        // ACTION_VIEW for that URI.
                                        Uri uri = Uri.parse(url);
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(it);
                                    }
                                }).setCancelable(false)
                                .show();
                    } else {
                        // Any other value adds a "later" button whose null listener just closes
                        // the dialog.
                        new AlertDialog.Builder(getActivity())
                                .setTitle("升级提示框")
                                .setMessage(des)
                                .setPositiveButton("确定更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri uri = Uri.parse(url);
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(it);
                                    }
                                })
                                .setNegativeButton("稍后更新", null)
                                .setCancelable(false)
                                .show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Event(value = {R.id.maintop_lefttext, R.id.maintop_righttext}, type = View.OnClickListener.class)
    private void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.maintop_lefttext:
                // Swaps the tab background and text colours so the chosen tab is white and the
                // other is pink.
                maintop_layout.setBackgroundResource(R.drawable.maintop_bg_left);
                maintop_lefttext.setTextColor(Color.WHITE);
                maintop_righttext.setTextColor(Color.rgb(255, 72, 98));
                type = 0;
                // Redraws at once from the other tab's list, which still holds its earlier rows
                // until the new reply arrives.
                adapter.notifyDataSetChanged();
                // Starts the newly chosen tab from its first page.
                currIndex = 1;
                getdataOrder();
                break;
            case R.id.maintop_righttext:
                maintop_layout.setBackgroundResource(R.drawable.maintop_bg_right);
                maintop_lefttext.setTextColor(Color.rgb(255, 72, 98));
                maintop_righttext.setTextColor(Color.WHITE);
                type = 1;
                adapter.notifyDataSetChanged();
                currIndex = 1;
                getpaotuiOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 获取指定用户的指定状态下的订单列表
     */
    private void getdataOrder() {
        Map<String, Object> paramsMap = new HashMap<>();
        // The access_id is read from shared preferences on every call, so the request uses
        // whichever account is stored at that moment.
        paramsMap.put("access_id", SharePreferenceUtil.getSharedStringData(mcontext, "access_id"));
        paramsMap.put("pageNumber", "" + currIndex);
        paramsMap.put("pageSize", "" + pageSize);
        // Asks for orders in states 1 and 2, sent as one comma-separated value.
        paramsMap.put("orderState", "1,2");
        BaseRequestParams params = new BaseRequestParams(Utils.BaseUrl + "api/delivery/order/getMyOrderList", mcontext, paramsMap);
        ((MainActivity) getActivity()).onLoading();
        XHttpUtils.getInstance().doHttpPost(params, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                Log.d("orderList", result);
                ((MainActivity) getActivity()).onLoadComplete();
                // Stops the pull-to-refresh spinner for both pull directions.
                listView.onRefreshComplete();
                OrderListBean bean = Tools.getInstance().getGson().fromJson(result, OrderListBean.class);
                // Page 1 replaces the rows, later pages append; for example, pulling up after a
                // first page of ten sends page 2, and its ten rows are added after the first ten,
                // giving 20.
                if (currIndex == 1) {
                    dataList.clear();
                }
                lt_top2.setVisibility(View.VISIBLE);
                // Count and amount come from the reply's summary object, not from the rows held in
                // the list.
                tv_odernum.setText(bean.getResult().getOrderAmount().getOrderNum());
                tv_odermoney.setText("" + bean.getResult().getOrderAmount().getOrderAmount());
                dataList.addAll(bean.getResult().getOrderList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed pull up gives its page back, so the next pull up asks for it again.
                if (currIndex > 1) {
                    currIndex--;
                }
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * 获取某个用户的跑腿订单列表
     */
    private void getpaotuiOrder() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("access_id", SharePreferenceUtil.getSharedStringData(mcontext, "access_id"));
        paramsMap.put("pageNumber", "" + currIndex);
        paramsMap.put("pageSize", "" + pageSize);
        // Same paging as the delivery request, but this endpoint filters on a key named state
        // rather than orderState.
        paramsMap.put("state", "1,2");
        BaseRequestParams params = new BaseRequestParams(Utils.BaseUrl + "api/delivery/runDoor/getRunDoorList", mcontext, paramsMap);
        ((MainActivity) getActivity()).onLoading();
        XHttpUtils.getInstance().doHttpPost(params, new BaseRequestCallBack() {
            @Override
            public void successEnd(String result) {
                Log.e("rundoorlist", result);
                ((MainActivity) getActivity()).onLoadComplete();
                listView.onRefreshComplete();
                // Here the reply's result is a plain list of orders with no summary object.
                OrderPaotuiListBean bean = Tools.getInstance().getGson().fromJson(result, OrderPaotuiListBean.class);
                if (currIndex == 1) {
                    dataList2.clear();
                }
                // Shows how many rows this reply carried, so after a second page of 3 rows it
                // reads 3 while 13 rows are listed.
                tv_odernum.setText("" + bean.getResult().size());
                lt_top2.setVisibility(View.GONE);
                dataList2.addAll(bean.getResult());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (currIndex > 1) {
                    currIndex--;
                }
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * Reads the outer type, dataList and dataList2 directly, so count, items and layout always
     * follow the tab that is active at draw time.
     */
    class MAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;

        public MAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Inflates a new row on every call without using convertView, and each click listener
         * keeps the row's position to look up its order.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (type == 1) {
                view = mInflater.inflate(R.layout.fragment1_item_right, null);
                TextView tv_hopetime = (TextView) view.findViewById(R.id.tv_hopetime);
                TextView tv_odertype = (TextView) view.findViewById(R.id.tv_odertype);
                TextView tv_addr = (TextView) view.findViewById(R.id.tv_addr);
                TextView tv_tel = (TextView) view.findViewById(R.id.tv_tel);
                TextView odersatate = (TextView) view.findViewById(R.id.odersatate);
                TextView tv_addtime = (TextView) view.findViewById(R.id.tv_addtime);
                // This local type is the order's category text and hides the tab field inside this
                // branch.
                String type = dataList2.get(position).getType();
                // Rows of the "同城代购" category leave the time field as the layout sets it.
                if (!type.equals("同城代购")) {
                    String time = dataList2.get(position).getServiceTime();
                    // A service time of "0" shows the immediate-departure text; a usable time is
                    // shown as it is; otherwise the order's add time is shown.
                    if ("0".equals(time)) {
                        tv_hopetime.setText("立即出发");
                    } else {
                        if (Utils.isStrCanUse(time)) {
                            tv_hopetime.setText(dataList2.get(position).getServiceTime());
                        } else {
                            tv_hopetime.setText(dataList2.get(position).getAddTime());
                        }
                    }
                }
                tv_odertype.setText(type);
                // The address falls back in order: addressFrom, then buyAddress, then address.
                if (Utils.isStrCanUse(dataList2.get(position).getAddressFrom())) {
                    tv_addr.setText(dataList2.get(position).getAddressFrom());
                } else {
                    if (Utils.isStrCanUse(dataList2.get(position).getBuyAddress())) {
                        tv_addr.setText(dataList2.get(position).getBuyAddress());
                    } else {
                        tv_addr.setText(dataList2.get(position).getAddress());
                    }
                }
                tv_tel.setText(dataList2.get(position).getTelephone());
                // Delivery state codes 1 to 5 get labels; any other code keeps the label the
                // layout sets.
                if (dataList2.get(position).getDeliveryState().equals("1")) {
                    odersatate.setText("待接单");
                } else if (dataList2.get(position).getDeliveryState().equals("2")) {
                    odersatate.setText("已接单");
                } else if (dataList2.get(position).getDeliveryState().equals("3")) {
                    odersatate.setText("已拒绝");
                } else if (dataList2.get(position).getDeliveryState().equals("4")) {
                    odersatate.setText("已支付");
                } else if (dataList2.get(position).getDeliveryState().equals("5")) {
                    odersatate.setText("已完成");
                }
                tv_addtime.setText(dataList2.get(position).getAddTime());
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent orderDetailAct = new Intent(mcontext, ShangMenOrderDetailActivity.class);
                        // The errand detail screen is opened with the order's uid as runDoorUid.
                        orderDetailAct.putExtra("runDoorUid", dataList2.get(position).getUid());
                        startActivity(orderDetailAct);
                    }
                });
            } else {
                view = mInflater.inflate(R.layout.fragment1_item, null);
                TextView odertime = (TextView) view.findViewById(R.id.odertime);
                TextView oderstate = (TextView) view.findViewById(R.id.oderstate);
                TextView oderaddr = (TextView) view.findViewById(R.id.oderaddr);
                TextView odertel = (TextView) view.findViewById(R.id.odertel);
                TextView oderpaytype = (TextView) view.findViewById(R.id.oderpaytype);
                TextView odermoney = (TextView) view.findViewById(R.id.odermoney);
                TextView oderaddtime = (TextView) view.findViewById(R.id.oderaddtime);
                // Order state codes 1 to 8 and 11 get labels; any other code, such as 9, keeps the
                // label the layout sets.
                if (dataList.get(position).getOrderState().equals("1")) {
                    oderstate.setText("待接单");
                } else if (dataList.get(position).getOrderState().equals("2")) {
                    oderstate.setText("已接单");
                } else if (dataList.get(position).getOrderState().equals("3")) {
                    oderstate.setText("拒绝接单");
                } else if (dataList.get(position).getOrderState().equals("4")) {
                    oderstate.setText("配送员已接单");
                } else if (dataList.get(position).getOrderState().equals("5")) {
                    oderstate.setText("配送员拒绝接单");
                } else if (dataList.get(position).getOrderState().equals("6")) {
                    oderstate.setText("开始配送");
                } else if (dataList.get(position).getOrderState().equals("7")) {
                    oderstate.setText("订单完成");
                } else if (dataList.get(position).getOrderState().equals("8")) {
                    oderstate.setText("客户拒接");
                } else if (dataList.get(position).getOrderState().equals("11")) {
                    oderstate.setText("催单");
                }
                // A hoped arrival time of "0" leaves the field as the layout sets it.
                if (!dataList.get(position).getHopeArriveTime().equals("0")) {
                    odertime.setText(dataList.get(position).getHopeArriveTime());
                }
                oderaddr.setText(dataList.get(position).getAddress());
                // The total amount is put after the label and currency sign as it comes from the
                // bean.
                odermoney.setText("订单总额：￥" + dataList.get(position).getTotalAmount());
                odertel.setText(dataList.get(position).getTelephone());
                // Only pay type "3" gets a label; other pay types keep the layout text.
                if (dataList.get(position).getPayType().equals("3")) {
                    oderpaytype.setText("货到付款");
                }
                try {
                    // A time in yyyy-MM-dd HH:mm:ss form is shown as hours and minutes; if parsing
                    // fails the exception is swallowed and the field keeps its layout text.
                    oderaddtime.setText("下单时间：" + Utils.dateToString(Utils.stringToDate(dataList.get(position).getAddTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                } catch (Exception e) {

                }
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent orderDetailAct = new Intent(mcontext, OrderDetailActivity.class);
                        // The detail screen gets the order number, the row position and the total
                        // amount.
                        orderDetailAct.putExtra("orderSn", dataList.get(position).getOrderSn());
                        orderDetailAct.putExtra("position", position);
                        orderDetailAct.putExtra("totalmoney", dataList.get(position).getTotalAmount());
                        startActivity(orderDetailAct);
                    }
                });
            }
            return view;
        }

        public int getCount() {
            // Counts the list of the active tab, so a tab switch changes the row count as soon as
            // the list is redrawn.
            return type == 0 ? dataList.size() : dataList2.size();
        }

        public Object getItem(int item) {
            return type == 0 ? dataList.get(item) : dataList2.get(item);
        }

        public long getItemId(int id) {
            // The row's position doubles as its id.
            return id;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull down always reloads the first page of the active tab, and its reply replaces the
        // rows.
        currIndex = 1;
        if (type == 0) {
            getdataOrder();
        } else {
            getpaotuiOrder();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is incremented before the request; the request's onError rolls it back.
        currIndex++;
        if (type == 0) {
            getdataOrder();
        } else {
            getpaotuiOrder();
        }
    }

}
