/*
 * Builds a modal confirmation dialog from a shared layout and reports which button was pressed
 * through a callback interface.
 */
package com.dalvirex.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvirex.mypaotuiworker.R;

public  class WinDia {

    public interface OnListDiaClick{
        void onItemClick(int position);
    }


    /**
     * Receives the button choice; the dialog dismisses itself after either call returns.
     */
    public interface OnCommonDiaClick{
        void onleftClick();
        void onRightClick();
    }

    /**
     * 显示通用对话框，isSingle为true时只显示左侧按钮
     */
    public static void showCommonDialog(final Context context, String title, String stitle, String sstitle, String bnLeftStr, String bnRightStr, final OnCommonDiaClick comClick,boolean isSingle){
        RelativeLayout layout= (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_common,null);
        // Not cancelable, so the back key or an outside touch cannot close it; only the buttons
        // dismiss it.
        final Dialog dialog= new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        // show() must come before setting the window content, because AlertDialog fills its window
        // with its own view when first shown and would replace the custom layout.
        dialog.show();
        // Clears the default frame so the layout's own background is what appears.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(layout);



        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title1);
        TextView tv_stitle = (TextView) layout.findViewById(R.id.tv_stitle);
        TextView tv_sstitle = (TextView) layout.findViewById(R.id.tv_sstitle);
        final TextView tv_left = (TextView) layout.findViewById(R.id.tv_left);
        final TextView tv_right = (TextView) layout.findViewById(R.id.tv_right);
        View view_line = layout.findViewById(R.id.view_line);
        tv_title.setText(title);

        // A null subtitle hides its view; an empty string still leaves the view visible.
        if (stitle!=null) {
            tv_stitle.setText(stitle);
        }else {
            tv_stitle.setVisibility(View.GONE);
        }

        if (sstitle!=null) {
            tv_sstitle.setText(sstitle);
        }else {
            tv_sstitle.setVisibility(View.GONE);
        }

        tv_left.setText(bnLeftStr);
        // With isSingle true the right button and its divider are hidden, so bnRightStr and
        // onRightClick are never used.
        if (!isSingle) {
            tv_right.setText(bnRightStr);
        } else {
            tv_right.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback may be null; the dialog is dismissed either way, after the callback
                // returns.
                if (comClick!=null) {
                    comClick.onleftClick();
                }
                dialog.dismiss();

            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (comClick!=null) {
                    comClick.onRightClick();
                }
                dialog.dismiss();
            }
        });

    }

}
