/*
 * Shows a search result by reading the user and vehicle beans left in the application's transfer
 * store under "userInfo" and "vehicleInfo". It then places one fragment: the blacklist view when
 * the user has an id, otherwise the vehicle result view.
 */
package com.tordalia.xinzuhui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.bean.CreditLeaseInfoBean;
import com.tordalia.xinzuhui.fragment.SearchBlackListFragment;
import com.tordalia.xinzuhui.fragment.SearchCarResultFragment;

/**
 * 查询结果界面，按查询类型显示对应的Fragment
 */

public class SearchResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singletype);
        setActionBar();
        setTitle("查询结果");
        // After recreation the fragment manager restores the fragment itself, so replacing it
        // again would add a duplicate, and the transfer store no longer holds the beans.
        if (savedInstanceState == null) {
            CreditLeaseInfoBean.UserInfo userInfo = (CreditLeaseInfoBean.UserInfo) MyApplication.getFromTransfer("userInfo");
            CreditLeaseInfoBean.VehicleInfo vehicleInfo = (CreditLeaseInfoBean.VehicleInfo) MyApplication.getFromTransfer("vehicleInfo");
            Fragment fragment = null;
            // A non-empty user id selects the blacklist fragment; otherwise the vehicle fragment
            // is used. userInfo is dereferenced in both cases, so it must be present even for a
            // vehicle search.
            if (!TextUtils.isEmpty(userInfo.id)) {
                fragment = SearchBlackListFragment.newInstance(userInfo);
            } else {
                fragment = SearchCarResultFragment.newInstance(vehicleInfo);
            }
            // Puts the chosen fragment into the R.id.fragment container with no tag.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment, null).commit();
        }
    }
}
