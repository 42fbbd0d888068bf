/*
 * Hosts the payment screen on BaseIPayNowActivity and hands its lifecycle to a presenter fetched
 * by name from PresenterManager. onCreate sets the layout before calling onPCreate, so the
 * presenter can find its views. Activity results and destruction go to the same presenter.
 */
package com.braronix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.IPayPresenter;
import com.braronix.sdk.util.MResource;

public class PayActivity extends BaseIPayNowActivity {

    private IPayPresenter presenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the presenter after the base class has handled them.
        presenter.onPActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = MResource.getIdByName(this, "layout", "braronix_layout_fragment_pay_new");
        setContentView(layoutId);
        presenter = (IPayPresenter)
                PresenterManager.getInstance(this).getPresenter("PayPresenter");
        presenter.onPCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        presenter.onPDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
