/*
 * Builds and shows the app's pop-up dialogs: a confirm prompt, two confirm/cancel prompts, an
 * amount editor and two pick-from-list dialogs. All of them share one Dialog, created by the first
 * show call with R.style.Dialog and kept in mDialog. Each show method inflates a fresh layout,
 * makes it that Dialog's content, wires the button or row clicks, then shows it. Clicks report to
 * the caller through OnConfirmListener, OnConfirmCancelListener or OnItemClickListener and then
 * call closeDialog. Because the Dialog is shared, opening a second dialog while one is visible
 * replaces its content instead of stacking a new window.
 */
package com.rendaro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendaro.R;
import com.rendaro.adapter.ChooseGoodTypeAdapter;
import com.rendaro.adapter.ChooseTextAdapter;
import com.rendaro.entity.GoodType;
import com.rendaro.utils.StringUtils;

import java.util.List;

public class CustomDialog {
    private Context mContext;
    /**
     * Reused by every show method and by closeDialog; it stays null until the first show call.
     */
    private Dialog mDialog;

    /**
     * Only stores the context; no Dialog is built until a show method runs.
     */
    public CustomDialog(Context context) {
        mContext = context;
    }

    /**
     * 确认对话框
     */
    public void showConfirmDialog(int resContent, int resConfirm, final OnConfirmListener listener) {
        // Creates the shared Dialog on first use; later calls reuse it, and setContentView drops
        // the previous layout along with its click handlers.
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.Dialog);
        }
        // Inflated with no parent, so the inflater does not apply the root's layout_ attributes
        // from the XML.
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_confirm, null);
        mDialog.setContentView(view);
        ImageView closeImgView = (ImageView) view.findViewById(R.id.iv_close);
        TextView contentTxt = (TextView) view.findViewById(R.id.txt_content);
        Button confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
        contentTxt.setText(resContent);
        confirmBtn.setText(resConfirm);
        // The close icon only dismisses; the listener is not told.
        closeImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal and always gets null data here.
                if (listener != null) {
                    listener.onConfirm(null);
                }
                closeDialog();
            }
        });
        mDialog.show();
    }

    /**
     * 修改金额输入对话框，输入为空时提示并保持打开
     */
    public void showModifyPoorMoneyDialog(double poorMoney, int resConfirm, int resCancel, final OnConfirmCancelListener listener) {
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.Dialog);
        }
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_modify_poormoney, null);
        mDialog.setContentView(view);
        final EditText poorMoneyEdit = (EditText) view.findViewById(R.id.edit_poorMoney);
        Button confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        // String.valueOf shows the raw double, e.g. 12.5 as "12.5" and 100 as "100.0".
        poorMoneyEdit.setText(String.valueOf(poorMoney));
        confirmBtn.setText(resConfirm);
        cancelBtn.setText(resCancel);
        // Cancel only dismisses; onCancel is never called from this dialog.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Trimming turns input such as " 30 " into "30" and turns whitespace-only
                    // input into an empty string.
                    String poorMoney = poorMoneyEdit.getText().toString().trim();
                    // Empty input shows a toast and leaves the dialog open for another try.
                    // Non-empty text goes to onConfirm as an unparsed String, and only then does
                    // the dialog close.
                    if (StringUtils.isEmpty(poorMoney)) {
                        Toast.makeText(mContext, R.string.input_poor_money, Toast.LENGTH_LONG).show();
                    } else {
                        listener.onConfirm(poorMoney);
                        closeDialog();
                    }
                }

            }
        });
        mDialog.show();
    }

    /**
     * 确认取消对话框
     */
    public void showConfirmCancelDialog(int resContent, int resConfirm, int resCancel, final OnConfirmCancelListener listener) {
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.Dialog);
        }
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_confirm_cancel, null);
        mDialog.setContentView(view);
        ImageView closeImgView = (ImageView) view.findViewById(R.id.iv_close);
        TextView contentTxt = (TextView) view.findViewById(R.id.txt_content);
        Button confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        // resContent is a string resource id; the String overload below takes literal text and
        // otherwise behaves the same way.
        contentTxt.setText(resContent);
        confirmBtn.setText(resConfirm);
        cancelBtn.setText(resCancel);
        // The close icon dismisses without calling onConfirm or onCancel, unlike the cancel
        // button.
        closeImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is called with null data before the dialog closes.
                    listener.onConfirm(null);
                }
                closeDialog();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // onCancel also gets null, then the dialog closes.
                    listener.onCancel(null);
                }
                closeDialog();
            }
        });
        mDialog.show();
    }

    /**
     * 确认取消对话框（文字内容）
     */
    public void showConfirmCancelDialog(String content, int resConfirm, int resCancel, final OnConfirmCancelListener listener) {
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.Dialog);
        }
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_confirm_cancel, null);
        mDialog.setContentView(view);
        ImageView closeImgView = (ImageView) view.findViewById(R.id.iv_close);
        TextView contentTxt = (TextView) view.findViewById(R.id.txt_content);
        Button confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        // The text is set as given, so a message built at runtime can be shown without a string
        // resource.
        contentTxt.setText(content);
        confirmBtn.setText(resConfirm);
        cancelBtn.setText(resCancel);
        closeImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(null);
                }
                closeDialog();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(null);
                }
                closeDialog();
            }
        });
        mDialog.show();
    }

    /**
     * 选择文字列表对话框
     */
    public void chooseTextDialog(int resTitle, final String textArray[], final OnItemClickListener listener) {
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.Dialog);
        }
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_text_list, null);
        mDialog.setContentView(view);
        TextView titleTxt = (TextView) view.findViewById(R.id.txt_title);
        ListView listView = (ListView) view.findViewById(R.id.iv_list);
        titleTxt.setText(resTitle);
        // Rows come from textArray through ChooseTextAdapter, and the click handler indexes the
        // same array, so a row's position must match its array index.
        ChooseTextAdapter adapter = new ChooseTextAdapter(mContext, textArray);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Reports the chosen string with its index, e.g. position 2 yields
                    // textArray[2] and 2.
                    listener.onItemClick(textArray[position], position);
                }
                closeDialog();
            }
        });
        mDialog.show();
    }

    /**
     * 选择物品类别列表对话框
     */
    public void chooseGoodTypeDialog(int resTitle, final List<GoodType> list, final OnItemClickListener listener) {
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.Dialog);
        }
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_text_list, null);
        mDialog.setContentView(view);
        TextView titleTxt = (TextView) view.findViewById(R.id.txt_title);
        ListView listView = (ListView) view.findViewById(R.id.iv_list);
        titleTxt.setText(resTitle);
        // Reuses the text-list layout, with rows supplied by a GoodType adapter.
        ChooseGoodTypeAdapter adapter = new ChooseGoodTypeAdapter(mContext, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Passes the GoodType as an Object, so the listener must cast it back.
                    listener.onItemClick(list.get(position), position);
                }
                closeDialog();
            }
        });
        mDialog.show();
    }

    /**
     * Dismisses only when a Dialog exists and is showing, so repeated calls, or calls before any
     * show, do nothing; the Dialog object is kept for reuse.
     */
    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


}
