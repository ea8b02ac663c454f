/*
 * Turns a scanned QR code into a delivery check-in request and shows the server's reply. The
 * camera view is added in onViewCreated, started from onResume or from the permission callback,
 * and stopped in onPause. handleResult parses the code as JSON, picks an endpoint from the ids it
 * carries and posts it. The result dialog and the request's onFinished callback share isshowdia,
 * so the preview is resumed exactly once per scan. A confirmed "wopao" scan also starts the
 * peisong track task.
 */
package com.dalvirex.mypaotuiworker;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.dalvirex.base.BaseFragment;
import com.dalvirex.base.BaseRequestCallBack;
import com.dalvirex.base.BaseRequestParams;
import com.dalvirex.base.XHttpUtils;
import com.dalvirex.mypaotuiworker.bean.OnlyResultStrBean;
import com.dalvirex.mypaotuiworker.bean.QrcodeBean;
import com.dalvirex.mypaotuiworker.order.TrackWorkTask;
import com.dalvirex.utils.LLog;
import com.dalvirex.utils.SharePreferenceUtil;
import com.dalvirex.utils.Tools;
import com.dalvirex.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * <p/>
 * 二维码扫描页面
 */
@ContentView(R.layout.fragment2)
public class Fragment2 extends BaseFragment implements ZXingScannerView.ResultHandler {

    /**
     * Request code for the camera permission; onRequestPermissionsResult matches on it and hands
     * any other code to the superclass.
     */
    public static final int TO_CAMERA = 1;
    @ViewInject(R.id.ft_frame2)
    public FrameLayout ft_frame2;

    /**
     * Set by the last scan that carried an id, and read later when its dialog is confirmed:
     * "paotui" for a runDoorUid code and "wopao" for an orderUid code.
     */
    private String flag;

    private ZXingScannerView mScannerView;
    private View view;
    /**
     * True while the result dialog is open. onFinished checks it so it does not resume the preview
     * under the dialog, and the dialog's button clears it.
     */
    private boolean isshowdia = false;
    /**
     * Set when the rider denies the camera, so that the resume after the permission dialog does
     * not ask again at once; a new scan tab asks again.
     */
    private boolean cameraDenied = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Index 0 puts the scanner beneath any children already in the frame, so views declared in
        // the layout draw over the preview.
        mScannerView = new ZXingScannerView(getActivity());
        ft_frame2.addView(mScannerView, 0);
        this.view = view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // From API 23 the camera starts only from the permission callback, and the request is made
        // on every resume until the rider denies it; older versions rely on the install-time grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
//                进行运行时权限的申请
            if (!cameraDenied) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, TO_CAMERA);
            }
        } else {
            mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            mScannerView.startCamera();          // Start camera on resume
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case TO_CAMERA:
                // An empty grantResults array, as for an interrupted request, matches neither
                // branch, so cameraDenied stays false and the next resume asks again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
                    mScannerView.startCamera();          // Start camera on resume
                } else if (grantResults.length > 0) {
                    cameraDenied = true;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        // After a result the scanner stops delivering codes until resumeCameraPreview is called,
        // so every path below must end in one such call.
        LLog.v("-------" + rawResult.getText());
        try {
            // A non-JSON code throws here and reaches the catch below, which resumes the preview.
            QrcodeBean bean = Tools.getInstance().getGson().fromJson(rawResult.getText().trim(),QrcodeBean.class);
            Map<String,Object> paramsMap=new HashMap<String,Object>();
            paramsMap.put("access_id", SharePreferenceUtil.getSharedStringData(mcontext,"access_id"));
            String url = "";
            // runDoorUid is checked first, so a code carrying both ids goes to the confirmOrder
            // endpoint with only runDoorUid and access_id.
            if (Utils.isStrCanUse(bean.getRunDoorUid())){
                paramsMap.put("runDoorUid", bean.getRunDoorUid());
                url = "api/delivery/runDoor/confirmOrder";
                flag = "paotui";
            }else if (Utils.isStrCanUse(bean.getOrderUid())){
                paramsMap.put("orderUid", bean.getOrderUid());
                paramsMap.put("role", bean.getRole());
                url = "api/delivery/order/scanOrder";
                flag = "wopao";
            }
            BaseRequestParams params=new BaseRequestParams(Utils.BaseUrl + url, mcontext, paramsMap);
            ((MainActivity)getActivity()).onLoading();
            XHttpUtils.getInstance().doHttpPost(params, new BaseRequestCallBack() {

                @Override
                public void successEnd(String result) {
                    ((MainActivity)getActivity()).onLoadComplete();
                    OnlyResultStrBean bean = Tools.getInstance().getGson().fromJson(result,OnlyResultStrBean.class);
                    // Set before the dialog is shown so that onFinished, when it follows this
                    // success, leaves the preview paused until the rider taps the button.
                    isshowdia = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                    builder.setTitle("确认验证？");
                    builder.setMessage(bean.getResult());
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The dialog cannot be cancelled any other way, so this button is the
                            // only place that clears isshowdia and re-arms scanning after a
                            // successful request.
                            dialogInterface.cancel();
                            isshowdia = false;
                            mScannerView.resumeCameraPreview(Fragment2.this);
                            if("wopao".equals(flag)){
                                try {
                                    // A failure while starting tracking is only printed. The scan
                                    // is already confirmed and the preview has already resumed.
                                    TrackWorkTask.getInstance(mcontext).initPeisongTrack();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    );
                    builder.create().show();
                }


                @Override
                public void onFinished() {
                    super.onFinished();
                    ((MainActivity)getActivity()).onLoadComplete();
                    // With no dialog open, as after a failed request, this resumes scanning right
                    // away so the rider can try again.
                    if (isshowdia == false) {
                        mScannerView.resumeCameraPreview(Fragment2.this);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached for unparsable text and for any exception thrown while building or posting
            // the request.
            mScannerView.resumeCameraPreview(this);
        }



    }

}
