package unnamed;

import com.brabevel.yysdk.bean.AccountDataBean;

/**
 * Every method defaults to a no-op, so implementers override only the events they need.
 */
public interface AccountListener {

    default void onLoginSuccess(AccountDataBean accountData){

    }

    default void onLogout(){

    }

    default void onCancel(){

    }

    default void onError(int error){

    }
}
