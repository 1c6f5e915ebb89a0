/*
 * A change-password screen. It lists the username and two tappable rows, one for the old password
 * and one for the new. Tapping a row opens a text dialog, and confirming it writes the entered
 * text into that row's detail text. The rows therefore hold the form's state. The submit button
 * reads both detail texts and rejects empty or still-prompt values. It then sends updatePwd with
 * App.username and acts on the returned state. The button handler dereferences oldPasswordItem and
 * newPasswordItem, so initData must have created them before the first tap.
 */
package com.galvolin.idskin_cut.activity;

import android.text.InputType;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.bean.UpdatePwdBean;
import com.galvolin.idskin_cut.http.ProgressSubscriber;
import com.galvolin.idskin_cut.http.SubscriberOnNextListener;
import com.galvolin.idskin_cut.util.ToastUtil;

//修改密码页面
public class ResetPassword_Activity extends BaseActivity {
    @BindView(R.id.geren_list)
    QMUIGroupListView mAboutGroupListView;
    @BindView(R.id.mTopBarLayout)
    QMUITopBar qmuiTopBarLayout;
    @BindView(R.id.information_corrigendum)
    QMUIRoundButton information_corrigendum;
    /**
     * Each row's detail text starts as a prompt string and is replaced by the user's entry; the
     * submit handler reads it back from here.
     */
    QMUICommonListItemView oldPasswordItem;
    QMUICommonListItemView newPasswordItem;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_resetpassword;
    }

    @Override
    public void initView() {
        initTopBar();
    }

    @Override
    public void initListener() {

        information_corrigendum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldPass = oldPasswordItem.getDetailText().toString().trim();
                // If the text is empty or still equals this fixed literal or the row's prompt, a toast
                // is shown and no request is sent. The new password follows the same rule.
                if (oldPass == null || oldPass.equals("") || oldPass.equals("\u8bf7\u8f93\u5165\u65e7\u5bc6\u7801") || oldPass.equals(getStr(R.string.reset_03))) {
                    ToastUtil.setToast(getStr(R.string.reset_06));
                    return;
                }
                String newPass = newPasswordItem.getDetailText().toString().trim();
                if (newPass == null || newPass.equals("") || newPass.equals("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801") || newPass.equals(getStr(R.string.reset_05))) {
                    ToastUtil.setToast(getStr(R.string.reset_07));
                    return;
                }

                // The request carries the username, old and new passwords, and three empty strings
                // in the trailing parameters.
                retrofitUtil.updatePwd(new ProgressSubscriber<UpdatePwdBean>(new SubscriberOnNextListener<UpdatePwdBean>() {
                    @Override
                    public void onNext(UpdatePwdBean updatePwdBean) {
                        // State 1 shows success and closes the screen, while -1 and -2 each show
                        // their own message. Any other value shows nothing and leaves the screen
                        // open.
                        if (updatePwdBean.getUpdateState() == 1) {
                            ToastUtil.setToast(getStr(R.string.reset_08));
                            finish();
                        } else if (updatePwdBean.getUpdateState() == -1) {
                            ToastUtil.setToast(getStr(R.string.reset_09));
                        } else if (updatePwdBean.getUpdateState() == -2) {
                            ToastUtil.setToast(getStr(R.string.reset_10));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        ToastUtil.setToast(message);
                        Log.e("onError", message);
                    }
                }, mBaseContext, true), App.username, oldPass, newPass, "", "", "");

            }
        });

    }

    @Override
    public void init() {
    }

    @Override
    public void initData() {
        // The username row is added with a null listener further down, so it only displays
        // App.username and cannot be edited.
        QMUICommonListItemView usernameItem = mAboutGroupListView.createItemView(getStr(R.string.reset_01));
        usernameItem.setDetailText(App.username);

        oldPasswordItem = mAboutGroupListView.createItemView(getStr(R.string.reset_02));
        oldPasswordItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // The row starts with the reset_03 prompt as its detail text. The submit check treats that
        // exact text as "nothing entered".
        oldPasswordItem.setDetailText(getStr(R.string.reset_03));

        newPasswordItem = mAboutGroupListView.createItemView(getStr(R.string.reset_04));
        newPasswordItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        newPasswordItem.setDetailText(getStr(R.string.reset_05));

        QMUIGroupListView.newSection(mBaseContext)
                .addItemView(usernameItem, null)
                .addItemView(oldPasswordItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view instanceof QMUICommonListItemView) {
                            // The dialog title reuses reset_06, the same string the submit check
                            // shows when the old password is missing.
                            ResetPassword_Activity.this.showDiaLog((QMUICommonListItemView) view, getStr(R.string.reset_06), "" + ((QMUICommonListItemView) view).getDetailText());
                        }
                    }
                })
                .addItemView(newPasswordItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (view instanceof QMUICommonListItemView) {
                            ResetPassword_Activity.this.showDiaLog((QMUICommonListItemView) view, getStr(R.string.reset_07), "" + ((QMUICommonListItemView) view).getDetailText());
                        }
                    }
                })
                .addTo(mAboutGroupListView);
    }

    /**
     * Builds and shows an input dialog for one row. Cancel only dismisses it, and confirm copies
     * the typed text into that row before dismissing.
     */
    void showDiaLog(final QMUICommonListItemView item, String title, String nowSet) {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(mBaseContext);
        builder.setTitle(title)
        .setInputType(InputType.TYPE_CLASS_TEXT);

        builder.addAction(getStr(R.string.cancel), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction(getStr(R.string.confirm), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                CharSequence text = builder.getEditText().getText();
                // Confirming with an empty field leaves the row's previous text as it was. If the
                // row still shows its prompt, the submit check then rejects it.
                if (text != null && text.length() > 0) {
                    item.setDetailText(text);
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void initTopBar() {
        // The left back-arrow button closes the screen without sending anything.
        qmuiTopBarLayout.addLeftImageButton(R.mipmap.back_arrow, R.id.img_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qmuiTopBarLayout.setBackgroundResource(R.color.main);
        qmuiTopBarLayout.setTitle(getStr(R.string.reset_11)).setTextColor(getResources().getColor(R.color.white));
    }
}
