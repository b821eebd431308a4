package com.brabevel.yysdk.callback;

/**
 * Reports a login to the game, and a logout that asks the game to switch account.
 */
public interface LoginCallBack {
    void login(String oauthToken);
    void switchAccount();
}
