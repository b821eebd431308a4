/*
 * Callbacks for account picking, logout, cancel and list item clicks; each one does nothing unless
 * overridden.
 */
package unnamed;

import com.brabevel.yysdk.bean.AccountDataBean;

public interface AccountListener {

    default void onAccountPicked(AccountDataBean accountData){

    }

    default void onLogout(){

    }

    default void onCancel(){

    }

    default void onItemClick(int position){

    }
}
