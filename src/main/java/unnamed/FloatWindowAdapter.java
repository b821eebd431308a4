/*
 * RecyclerView adapter that shows each FloatWindowDataBean as a name and value row and reports row
 * taps to an AccountListener by position. It keeps the caller's list reference, so the caller must
 * notify the adapter after changing that list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.FloatWindowDataBean;

import java.util.ArrayList;

public class FloatWindowAdapter extends RecyclerView.Adapter<AccountItemViewHolder>{
    public final Activity activity;
    public final LayoutInflater inflater;
    public final ArrayList<FloatWindowDataBean> items;
    public AccountListener listener;

    public FloatWindowAdapter(Activity activity, ArrayList<FloatWindowDataBean> items,AccountListener listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AccountItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(ResourceUtil.getResourceId(activity,
                "layout", "item_floating_window_detailed_layout"), parent, false);

        // The holder is built with mode 3, and onBindViewHolder relies on its detailedItemLayout,
        // itemName and itemValue views being set.
        return new AccountItemViewHolder(activity, view, 3);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AccountItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The position is captured when the row is bound, and listener must be non-null by the
        // time a row is tapped.
        holder.detailedItemLayout.setOnClickListener(view -> onItemClick(position, view));
        holder.itemName.setText(items.get(position).getName());
        holder.itemValue.setText(items.get(position).getValue());

    }

    private void onItemClick(int position, View view) {
        listener.onItemClick(position);
    }
}
