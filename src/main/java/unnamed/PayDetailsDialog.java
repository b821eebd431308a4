/*
 * Shows an order's goods, price and pay methods in a dialog, and sends the chosen method to the
 * server. SdkManager.login creates it, and showPayDetails shows it. The first show runs onCreate,
 * which picks the layout for the current orientation and binds the views; the rows are then filled
 * from the order's pay types. Tapping a row updates payAction and SdkManager.payType. Tapping pay
 * now shows the shared loading dialog and calls payHandler.checkPayStatus with this dialog as
 * listener, and onPayLink hands the returned URL to PayActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.activity.PayActivity;
import com.brabevel.yysdk.bean.IconDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.view.customize.PayRadioButton;

import java.util.ArrayList;
import java.util.Objects;

/**
 * This dialog shows one order and its pay methods, with the first method preselected. Cancel is
 * disabled, so it closes only through the return button or after a pay URL arrives in onPayLink.
 */
public class PayDetailsDialog extends FullScreenDialog implements View.OnClickListener, LoginListener {
    public Activity activity;
    public TextView amountText;
    public TextView discountAmountText;
    public TextView discountText;
    public TextView goodsNameText;
    public TextView payMethodText;
    public RelativeLayout payNowLayout;
    public ImageView returnButton;
    /**
     * Set from the order in bindOrderDetails and sent with payAction when pay now is tapped.
     */
    public String orderId;
    /**
     * Action string of the selected pay method; it starts as the first method's and changes on
     * each row tap.
     */
    public String payAction;
    public RecyclerView iconList;
    public PayHandler payHandler;
    public PayStatusCallBack payStatusCallBack;
    /**
     * Replaced by the order's list in showPayDetails before the adapter is built. It must hold at
     * least one entry, because bindOrderDetails reads index 0.
     */
    public ArrayList<IconDataBean> payTypes = new ArrayList<>();
    public Context context;

    public PayDetailsDialog(Context context, Activity activity, int themeResId) {
        super(activity, themeResId);
        this.context = context;
        this.activity = activity;
    }

    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void hideLoading() {
        SdkManager.getInstance().loadingDialog.dismiss();
    }

    /**
     * Ids are looked up by name through ResourceUtil, so the layout chosen in onCreate must
     * contain each of them; a missing view comes back null and the setOnClickListener calls fail.
     */
    public final void bindViews() {
        this.returnButton = findViewById(ResourceUtil.getResourceId(this.activity, "id", "iv_pay_return"));
        this.returnButton.setOnClickListener(this);
        this.goodsNameText = findViewById(ResourceUtil.getResourceId(this.activity, "id", "tv_pay_details_goods_name"));
        this.amountText = findViewById(ResourceUtil.getResourceId(this.activity, "id", "tv_pay_details_amount"));
        this.discountText = findViewById(ResourceUtil.getResourceId(this.activity, "id", "tv_pay_discount"));
        this.payMethodText = findViewById(ResourceUtil.getResourceId(this.activity, "id", "tv_pay_method"));
        this.discountAmountText = findViewById(ResourceUtil.getResourceId(this.activity, "id", "tv_pay_details_discount_amount"));
        this.payNowLayout = findViewById(ResourceUtil.getResourceId(this.activity, "id", "lin_pay_detail_immediately"));
        this.payNowLayout.setOnClickListener(this);
        this.iconList = findViewById(ResourceUtil.getResourceId(this.activity, "id", "rv_pay_details_list"));
    }

    public final void initPayHandler() {
        this.payHandler = new AppDialog(this.activity);
    }

    /**
     * Runs when the pay request returns a link: closes the loading dialog opened in onClick, opens
     * PayActivity with the URL under the "url" extra, then closes this dialog.
     */
    @Override
    public void onPayLink(UserDataBean userDataBean) {
        SdkManager.getInstance().loadingDialog.dismiss();
        Intent intent = new Intent(this.activity, PayActivity.class);
        intent.putExtra("url", userDataBean.getUrl());
        this.activity.startActivity(intent);
        dismiss();
    }

    public void bindOrderDetails(UserDataBean userDataBean) {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        this.iconList.setLayoutManager(linearLayoutManager);
        this.iconList.setAdapter(new IconAdapter(this.activity, this.payTypes, new AccountListener() {
            @Override
            public void onItemClick(int position) {
                // Unchecks the rows on screen, then checks the tapped one; findViewByPosition
                // returns null for a row not laid out, which requireNonNull turns into an
                // exception.
                clearIconSelection(linearLayoutManager);
                ((PayRadioButton) Objects.requireNonNull(linearLayoutManager.findViewByPosition(position)).findViewById(ResourceUtil.getResourceId(activity, "id", "rbtn_pay_details_icon_optional_box"))).setChecked(true);
                // The payType name, the label and payAction all come from the same entry, so the
                // three stay in step.
                SdkManager.getInstance().payType = payTypes.get(position).getName();
                payMethodText.setText(String.format("支付方式：%s", payTypes.get(position).getName()));
                payAction = payTypes.get(position).getAction();
            }
        }));
        this.orderId = userDataBean.getOrder_id();
        // The first pay method is the default until a row is tapped; an empty payTypes list makes
        // this throw.
        this.payAction = this.payTypes.get(0).getAction();
        SdkManager.getInstance().payType = this.payTypes.get(0).getName();
        this.goodsNameText.setText(String.format("商品：%s", userDataBean.getGoods_name()));
        // For an amount of "6" the label reads "￥：6元"; the value is inserted as getAmount returns
        // it.
        this.amountText.setText(String.format("￥：%s元", userDataBean.getAmount()));
        this.discountText.setText("折扣：无折扣");
        this.payMethodText.setText(String.format("支付方式：%s", this.payTypes.get(0).getName()));
        this.discountAmountText.setText(String.format("实付金额：￥%s", userDataBean.getPay_amount()));
    }

    /**
     * Compares the clicked id with ids looked up by name, so only the return button and the pay
     * now layout registered in bindViews react.
     */
    @Override
    public void onClick(View view) {
        int clickedViewId = view.getId();
        if (clickedViewId == ResourceUtil.getResourceId(this.activity, "id", "iv_pay_return")) {
            dismiss();
            // payStatusCallBack is set in showPayDetails; the game hears of the close after the
            // dialog is gone.
            this.payStatusCallBack.closePay();
        } else if (clickedViewId == ResourceUtil.getResourceId(this.activity, "id", "lin_pay_detail_immediately")) {
            // Loading stays visible until onPayLink or hideLoading dismisses it.
            SdkManager.getInstance().loadingDialog.show();
            this.payHandler.checkPayStatus(AccountPrefs.getToken(), GameInfo.gameId, orderId, payAction, this);
        }
    }

    /**
     * Views are bound right after setContentView, since bindViews looks them up in that layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SdkManager.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(ResourceUtil.getResourceId(this.activity, "layout", "pay_details_landscape_layout"));
        } else {
            setContentView(ResourceUtil.getResourceId(this.activity, "layout", "pay_details_portrait_layout"));
        }
        setCancelable(false);
        bindViews();
        initPayHandler();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    /**
     * super.show must come first, because the first show runs onCreate, which binds the views
     * bindOrderDetails writes to. payTypes must also be set before bindOrderDetails reads it.
     */
    public void showPayDetails(UserDataBean userDataBean, PayStatusCallBack payStatusCallBack) {
        super.show();
        this.payStatusCallBack = payStatusCallBack;
        this.payTypes = userDataBean.getPay_type();
        bindOrderDetails(userDataBean);
    }

    public final void clearIconSelection(LinearLayoutManager linearLayoutManager) {
        // Only the rows laid out now have views; the adapter binds the others from the checked position.
        for (int i = 0; i < linearLayoutManager.getChildCount(); i++) {
            ((PayRadioButton) linearLayoutManager.getChildAt(i).findViewById(ResourceUtil.getResourceId(this.activity, "id", "rbtn_pay_details_icon_optional_box"))).setChecked(false);
        }
    }
}
