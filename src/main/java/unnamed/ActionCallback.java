package unnamed;

/**
 * 对话框操作回调
 */
public interface ActionCallback {
    // 确定
    void onConfirm();

    // 取消
    void onCancel();
}
