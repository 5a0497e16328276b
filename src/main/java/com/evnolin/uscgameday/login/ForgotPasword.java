/*
 * Lets a signed-in Firebase user set a new password, using form settings from the app's
 * loginScreen configuration. onCreate may first show a notice when the isDataMigrated extra is
 * true. setReferences then loads the password and confirm-password entries from the config and
 * styles both fields from them. Submit validates the two fields and calls updatePassword on the
 * current Firebase user. On success it stores the password, email and a reset flag in UserPref
 * before finishing with result 6. Back, whether the title-bar button or the system key, finishes
 * with result 2.
 */
package com.evnolin.uscgameday.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.dorririx.Logs.Logger;
import com.dorririx.PlistHelper;
import com.dorririx.sharedpref.UserPref;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.TitleBarText;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.HomeButton;
import com.parsers.PList;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.util.ArrayList;

public class ForgotPasword extends TitleBarBaseActivity implements View.OnClickListener {

    private static final String TAG = ForgotPasword.class.getSimpleName();

    private static final String TitleText = "Update Password";
    private static final String msgReEnterWrongPassword = "Please enter same password as in above";
    private static final String msgWrongPassword = "Please enter password";
    private static final String msgPasswordUpdated = "Password updated successfully";

    private EditText evPassword1;
    private EditText evPassword2;


    private PList formPlist;
    /**
     * Entries whose db_field is password and confirm_password, filled by setPlistData. Each stays
     * null when no matching entry exists, and its field then keeps the layout's input type.
     */
    private PList firstPasswordPlist;
    private PList secondPasswordPlist;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        showMigratedDataPopIfRequired();
        setReferences();
    }

    /**
     * The dialog's Ok button only dismisses it and changes no state.
     */
    private void showMigratedDataPopIfRequired() {
        String msg = "For security reasons, Please change your password";
        Intent current = getIntent();
        boolean isDataMigrated = current.getBooleanExtra("isDataMigrated", false);
        if (isDataMigrated) {
            AlertDialog.Builder alert = new AlertDialog.Builder(ForgotPasword.this, R.style.myDialog);
            alert.setMessage(msg);
            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }


    /**
     * setPlistData must run before setViews, because setViews reads the two password entries it
     * fills.
     */
    private void setReferences() {
        evPassword1 = (EditText) findViewById(R.id.ev_password_1);
        evPassword2 = (EditText) findViewById(R.id.ev_password_2);
        evPassword1.setTypeface(getFont("fonts.form.font-regular"));
        evPassword2.setTypeface(getFont("fonts.form.font-regular"));

        setPlistData();
        final TextView tvSubmit = (TextView) findViewById(R.id.tv_submit);
        setViews(tvSubmit);

        final HomeButton backButton = (HomeButton) findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
    }

    private void setEditTexts(PList pList, EditText ev) {
        ev.setHintTextColor(getResources().getColor(R.color.tv_placeHolder));
        ev.setBackgroundColor(Color.WHITE);
        ev.setTextColor(Color.BLACK);
        ev.setTextSize(16);
        setkeyboardType(pList, ev);
    }


    /**
     * A null entry leaves the field's input type as the layout set it. keyboardType is compared
     * case-insensitively. For example, Default with secure no gives plain visible text, and
     * Default with secure yes adds the password variation. Password, or any other value, always
     * masks input.
     */
    private void setkeyboardType(PList pList, EditText evPassword) {
        if (pList != null) {
            String value = pList.get("keyboardType").data;
            String isSecure = pList.get("secure").data;
            switch (value.toLowerCase()) {
                case "default":
                    evPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    if (isSecure.equalsIgnoreCase("yes"))
                        evPassword.setInputType(evPassword.getInputType() | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                case "password":
                    evPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                default:
                    evPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
            }
        }
    }

    private void setSubmitButton(TextView tvSubmit) {
        tvSubmit.setTypeface(getFont("fonts.form.font-bold"));
        tvSubmit.setTextColor(getResources().getColor(android.R.color.white));
        tvSubmit.setBackground(NativeHelper.getInstance().setDrawableSelector(getResources().getColor(R.color.bg_divider), PListParser.stringToColor(PlistHelper.primaryColor), PListParser.stringToColor("0,255,255,255"), PListParser.stringToColor("0,255,255,255"), 0));
        tvSubmit.setOnClickListener(this);
    }

    private void setPlistData() {
        // A missing loginScreen shows an error and returns early, leaving both password entries
        // null.
        PList loginScreenPlist = TheApplication.global.root_config.get("loginScreen");
        if (loginScreenPlist == null) {
            NativeHelper.showError(getResources().getString(R.string.problem_error_msg), 0, this);
            return;
        }
        // Scans the required fields and skips entries with an empty db_field. db_field values are
        // matched case-insensitively, and if two entries share one, the later entry wins.
        ArrayList<PList> formPlist = loginScreenPlist.get("profileForm.Required").array;

        for (PList every : formPlist) {
            String value = every.getData("db_field");
            if (TextUtils.isEmpty(value)) continue;
            if (value.toLowerCase().equalsIgnoreCase("password"))
                this.firstPasswordPlist = every;
            else if (value.toLowerCase().equalsIgnoreCase("confirm_password"))
                this.secondPasswordPlist = every;
        }

    }


    private void setViews(TextView tvSubmit) {
        setEditTexts(firstPasswordPlist, evPassword1);
        setEditTexts(secondPasswordPlist, evPassword2);
        setSubmitButton(tvSubmit);
        TitleBarText titleBar = (TitleBarText) findViewById(R.id.text_title);
        titleBar.setText(TitleText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onClickBack();
                break;
            case R.id.tv_submit:
                onClickSubmit();
                break;
        }
    }

    /**
     * The spinner starts before validation, so every exit path must stop it, including an invalid
     * form or no signed-in Firebase user; in that last case nothing else is shown.
     */
    private void onClickSubmit() {
        startSppiner();
        NativeHelper.getInstance().hideKeyboard(this);
        if (isValidPassword()) {
            final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                // Reads the confirm field; after validation it equals the first field.
                final String newPassword = evPassword2.getText().toString().trim();
                user.updatePassword(newPassword).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (!task.isSuccessful()) {
                            stopSppiner();
                            NativeHelper.showError(getResources().getString(R.string.problem_error_msg), 0, ForgotPasword.this);
                            return;
                        }
                        // Stored only after Firebase accepts the change; a failed update shows a
                        // generic error and keeps the screen open.
                        UserPref.getInstance().setPassword(newPassword);
                        UserPref.getInstance().setEmail(user.getEmail());
                        UserPref.getInstance().setPassword_reset(true);
                        stopSppiner();
                        Logger.logE(TAG, " password changed successfully");
                        Toast.makeText(ForgotPasword.this, msgPasswordUpdated, Toast.LENGTH_SHORT).show();
                        // Result code 6 signals a completed password change.
                        setResult(6);
                        finish();

                    }
                });
            }else{
                stopSppiner();
            }

        }else {
            stopSppiner();
        }

    }


    private void onClickBack() {
        setResult(2);
        finish();
    }

    /**
     * Routes the system back key through onClickBack so it reports result 2 like the title-bar
     * button, instead of the default cancelled result.
     */
    @Override
    public void onBackPressed() {
        onClickBack();
    }

    /**
     * Returns false at the first failure, showing the entry's null_message only when one is
     * configured. Both fields are trimmed and must hold at least six characters: " abcde " trims
     * to five and fails, while " abcdef " passes. A short confirm field shows the first field's
     * message, while a mismatch shows the confirm field's message. foundFutureTime only carries
     * the result.
     */
    private boolean isValidPassword() {
        boolean foundFutureTime = false;

        String strPassword1 = null;
        String strPassword2 = null;

        if (evPassword1.getText() == null || TextUtils.isEmpty(evPassword1.getText().toString().trim()) || evPassword1.getText().toString().trim().length() < 6) {
            String msg = firstPasswordPlist.getData("null_message");
            if (!TextUtils.isEmpty(msg)) {
                NativeHelper.showError(msg, 0, this);
            }
            return foundFutureTime;
        }
        strPassword1 = evPassword1.getText().toString().trim();

        if (evPassword2.getText() == null || TextUtils.isEmpty(evPassword2.getText().toString().trim()) || evPassword2.getText().toString().trim().length() < 6) {
            String msg = firstPasswordPlist.getData("null_message");
            if (!TextUtils.isEmpty(msg)) {
                NativeHelper.showError(msg, 0, this);
            }
            return foundFutureTime;
        }
        strPassword2 = evPassword2.getText().toString().trim();

        if (!strPassword1.equals(strPassword2)) {
            String msg = secondPasswordPlist.getData("null_message");
            if (!TextUtils.isEmpty(msg)) {
                NativeHelper.showError(msg, 0, this);
            }
            return foundFutureTime;
        } else {
            foundFutureTime = true;
        }
        return foundFutureTime;
    }
}
