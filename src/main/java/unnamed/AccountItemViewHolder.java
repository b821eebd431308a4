/*
 * Holds the child views of one list row for three row layouts, and the view type passed to the
 * constructor picks which set of fields gets filled. Each view is found by turning a string
 * resource name into an id at run time through ResourceUtil, so the inflated layout must contain
 * those ids. Fields of the other two layouts stay null, so callers must read only the group that
 * matches the type they built the holder with.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.view.customize.PayRadioButton;

/**
 * 列表元素
 */
public class AccountItemViewHolder extends RecyclerView.ViewHolder {

    // 详细账号
    public RelativeLayout detailedItemLayout;//这个item的按钮组件
    public TextView itemName;
    public TextView itemValue;
    // 可选账号
    public RelativeLayout optionalLayout;
    public TextView optionalName;
    public ImageView optionalDelete;
    // 支付方式
    public LinearLayout payLayout;
    public ImageView payIcon;
    public TextView payName;
    public PayRadioButton payRadio;

    // 按类型查找对应id的视图
    public AccountItemViewHolder(Context context, View itemView, int viewType) {
        super(itemView);
        // Type 1 fills only the pay fields, 2 only the optional-account fields and 3 only the
        // detailed-item fields; any other value leaves every field null.
        switch (viewType) {
            case 1:
                payLayout = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "lin_pay_details_layout"));
                payIcon = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "iv_pay_details_icon"));
                payName = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "tv_pay_details_icon_name"));
                payRadio = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "rbtn_pay_details_icon_optional_box"));
                break;
            case 2:
                optionalLayout = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "rl_item_optional_account_layout"));
                optionalName = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "tv_item_optional_account_user_name"));
                optionalDelete = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "iv_item_optional_account_delete_view"));
                break;
            case 3:
                detailedItemLayout = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "rl_floating_window_detailed_item"));
                itemName = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "tv_floating_window_detailed_item_user_name1"));
                itemValue = itemView.findViewById(ResourceUtil.getResourceId(context, "id", "tv_floating_window_detailed_item_user_name2"));
                break;
            default:
                break;
        }
    }
}
