/*
 * Shows the user agreement screen: onCreate sets the title text with an icon resource and a
 * right-side image, the no-argument setContentView hook inflates the agreement layout, and clicks
 * are accepted but ignored.
 */
package cn.gartevel.ddsj.activity;

import android.os.Bundle;
import android.view.View;

import cn.gartevel.ddsj.R;
import cn.gartevel.ddsj.ui.base.BaseActivity;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("用户协议", R.drawable.jiantou_zuo, -1);
        setRightImageResource(R.drawable.xiaoxi);
    }

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_agreement);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onClick(View v) {
        // No ids are matched, so every click falls to default and does nothing.
        switch (v.getId()) {
        default:
            break;
        }
    }
}
