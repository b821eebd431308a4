/*
 * Lists saved accounts from AccountPrefs by name, in reverse of the map's key order. A row tap
 * hands that account's bean to the listener, and a delete tap removes the account from
 * AccountPrefs. refresh reloads accountMap and accountNames after each change and calls the
 * listener's onCancel once no accounts remain.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.AccountDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * 历史账户
 *
 */
public class OptionalAccountAdapter extends RecyclerView.Adapter<AccountItemViewHolder> {

    public final Activity activity;
    public final LayoutInflater inflater;
    public AccountListener listener;//  适配器监听

    /**
     * Stays false during the constructor's first refresh, so notifyDataSetChanged is called only
     * after construction has finished.
     */
    public boolean attached = false;
    public LinkedHashMap<String, AccountDataBean> accountMap; // 账户集合
    /**
     * Keys of accountMap in reverse order; row positions index into this list, and the map is then
     * looked up by the name found there.
     */
    public ArrayList<String> accountNames; // 账号Key

    /**
     * 账户适配器
     *
     * @param activity 上下文
     * @param listener 接口
     */
    public OptionalAccountAdapter(Activity activity, AccountListener listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);

        this.listener = listener;
        // listener is assigned before this call, so an empty store triggers onCancel even while
        // the adapter is still being built.
        refresh();
        attached = true;
    }


    private void onDeleteClick(int position, View view) {
        // Deletes by name from the store and then rereads it, instead of editing the in-memory
        // lists, so both lists stay aligned with the stored accounts.
        AccountPrefs.removeOptionalAccount(accountNames.get(position));
        refresh();
    }

    private void onAccountClick(int position, View view) {
        listener.onAccountPicked(accountMap.get(accountNames.get(position)));
    }

    @NonNull
    @Override
    public AccountItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // 可选账户项布局
        View view = inflater.inflate(ResourceUtil.getResourceId(activity,
                "layout", "item_optional_account_layout"), viewGroup, false);
        return new AccountItemViewHolder(activity, view, 2);
    }

    @Override
    public int getItemCount() {
        return accountMap == null ? 0 : accountMap.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AccountItemViewHolder holder, @SuppressLint("RecyclerView") int position) {

        holder.optionalDelete.setOnClickListener(view -> onDeleteClick(position, view));
        holder.optionalLayout.setOnClickListener(view -> onAccountClick(position, view));
        holder.optionalName.setText(accountNames.get(position));
    }


    /**
     * 重新读取账户数据，并通知UI更改数据集合；没有账户时回调监听
     */
    public final void refresh() {
        accountMap = AccountPrefs.getOptionalAccounts();
        accountNames = new ArrayList<>();
        accountNames.addAll(accountMap.keySet());
        // Example: map keys A, B, C become rows C, B, A.
        Collections.reverse(accountNames);
        if (attached) {
            notifyDataSetChanged();
        }
        if (accountMap.size() == 0 && listener != null) {
            listener.onCancel();
        }
    }

}
