/*
 * Callback run when a dialog's confirm button is pressed, before closing.
 */
package com.rendaro.dialog;

/**
 * 对话框确认回调
 */
public interface OnConfirmListener {

    void onConfirm(Object data);
}
