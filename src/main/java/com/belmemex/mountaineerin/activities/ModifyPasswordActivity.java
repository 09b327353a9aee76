/*
 * Lets a logged-in user change their password. initViews binds the three inputs and sets the
 * title, and onViewInitialized creates the UserRequest on the activity's handler. A tap on the
 * change button runs setChangepassword, which validates the inputs and sends MD5 digests of the
 * old and new passwords. The reply comes back through handleResponseMessage tagged with
 * CHANGEPASSWORD, which hides the progress circle and then either closes the screen or shows the
 * error text from CodeTable.
 */
package com.belmemex.mountaineerin.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.MountTitleActivity;
import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.request.CodeTable;
import com.belmemex.mountaineerin.request.UserRequest;
import com.alnelin.common.utils.Md5Utils;
import com.alnelin.common.utils.Response;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends MountTitleActivity {

    @Bind(R.id.oldpassword)
    EditText oldpassword;

    @Bind(R.id.newpassword)
    EditText newpassword;

    @Bind(R.id.surepassword)
    EditText surepassword;

    /**
     * Request tag passed to ModifyPassword and matched against msg.what when the reply arrives.
     */
    private static final int CHANGEPASSWORD = 1;
    private UserRequest userRequest;


    @Override
    protected int getContentView() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        setTitle(getString(R.string.modify_password));
    }

    @Override
    protected void onViewInitialized() {
        // setChangepassword calls userRequest without a null check, so this must run before the
        // button can be used.
        userRequest = new UserRequest(getHandler());
    }

    @Override
    protected void handleResponseMessage(Message msg, Response response) {
        super.handleResponseMessage(msg, response);
        switch (msg.what) {
            case CHANGEPASSWORD:
                // Dismissed for both outcomes, pairing with the showProgressCircle call made just
                // before the request was sent.
                dismissProgressCircle();
                if (response.isSuccessful) {
                    showToast(getString(R.string.password_modify_sucdessful));
                    finish();
                } else {
                    showToast(CodeTable.getInstance().getCodeDescription(response));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {
    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {
    }

    @OnClick(R.id.change_password)
    void setChangepassword() {
        oldpassword = (EditText) findViewById(R.id.oldpassword);
        newpassword = (EditText) findViewById(R.id.newpassword);
        surepassword = (EditText) findViewById(R.id.surepassword);
        String old = oldpassword.getText().toString().trim();
        String newpwd = newpassword.getText().toString().trim();
        // When no user is logged in the tap does nothing: no toast and no request.
        if (UserManager.getInstance().isLogin()) {
            // Checks run in order and only the first failing one shows a toast. For example, empty
            // new and confirm fields pass the match check and then stop at the empty-new-password
            // toast.
            if (oldpassword.getText().toString().trim().equals("")) {
                showToast(getString(R.string.pelase_input_old_password));
            } else if (!newpassword.getText().toString().trim().equals(surepassword.getText().toString().trim())) {
                showToast(getString(R.string.enter_the_password_twice_inconsistent));
            } else if (newpassword.getText().toString().trim().equals("")) {
                showToast(getString(R.string.the_new_password_can_not_be_empty));
            } else if (newpassword.length() < 3) {
                showToast(getString(R.string.password_length_equset_three));
            } else {
                showProgressCircle();
                // Only the MD5 digests of the trimmed old and new passwords are sent; the confirm
                // field is used only in the comparison above.
                userRequest.ModifyPassword(Md5Utils.getMD5Str(old), Md5Utils.getMD5Str(newpwd), CHANGEPASSWORD);
            }
        }
    }
}
