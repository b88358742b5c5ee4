/*
 * Callbacks for confirm and cancel; data is null or entered text.
 */
package com.rendaro.dialog;

/**
 * 对话框确认或者取消回调
 */
public interface OnConfirmCancelListener {

    void onConfirm(Object data);

    void onCancel(Object data);
}
