package com.brabevel.yysdk.callback;

/**
 * Called when the player confirms leaving the game.
 */
public interface ExitCallBack {
    void exit();
}
