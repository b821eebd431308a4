/*
 * Single-choice list of payment options: each IconDataBean row shows an image loaded from its pic,
 * a name and a radio button. checkedPosition tracks the one selected row. A tap redraws the
 * previously selected row, moves the selection and reports the new position to the listener.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.IconDataBean;

import java.util.ArrayList;

public class IconAdapter extends RecyclerView.Adapter<AccountItemViewHolder> {

    public AccountListener listener;  // 监听接口
    public final Activity activity;
    public final LayoutInflater inflater;
    public final ArrayList<IconDataBean> icons; // 图标集合
    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    public int checkedPosition; // 选中的位置

    /**
     * 图标适配器
     *
     * @param activity 上下文
     * @param icons    图标
     * @param listener 监听接口
     */
    public IconAdapter(Activity activity, ArrayList<IconDataBean> icons, AccountListener listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.icons = icons;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return icons == null ? 0 : icons.size();
    }

    @NonNull
    @Override
    public AccountItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view = inflater.inflate(ResourceUtil.getResourceId(activity,
                "layout", "item_pay_details_layout"), viewGroup, false);
        return new AccountItemViewHolder(activity, view, 1);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountItemViewHolder holder, int position) {
        holder.payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebinding the old row clears its radio, because onBindViewHolder checks only the
                // row equal to checkedPosition; e.g. with row 0 selected, tapping row 2 redraws
                // row 0 unchecked and sets checkedPosition to 2.
                notifyItemChanged(checkedPosition);
                checkedPosition = position;
                listener.onItemClick(position);
            }
        });
        ImageLoader.loadImage(activity, holder.payIcon, icons.get(position).getPic());
        holder.payName.setText(icons.get(position).getName());
        holder.payRadio.setChecked(position == checkedPosition);

    }


}
