/*
 * Signs a user in with email and password through Firebase Auth and reports the outcome to the
 * launching activity through result codes. The login button trims and validates both fields, then
 * either reuses an already signed-in Firebase user or calls signInWithEmailAndPassword. On success
 * the email goes to NativeHelper and the password to UserPref before callProfileScreen runs.
 * Depending on the isFromLogin extra, that either finishes with result 111 or opens EmailSignup in
 * profile-edit mode, and onActivityResult turns that child's result code into the same 111 finish.
 * The back button finishes with result 2, and the signup button opens EmailSignup for result.
 */
package com.evnolin.uscgameday.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.dorririx.sharedpref.UserPref;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.TitleBarText;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.util.CommonMethod;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.jalrotec.bnp.R;

public class EmailLogin extends TitleBarBaseActivity implements View.OnClickListener {

    private EditText emailIDEditText, passwordEditText;
    private static final String TITLE = "EMAIL LOGIN";
    private FirebaseAuth mAuth;
    private String TAG = EmailLogin.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_email);
        mAuth = FirebaseAuth.getInstance();
        super.onBaseCreate(savedInstanceState);
        setupViews();
    }

    /**
     * Starts the Parse login below only when the launching intent carries isTemp set to true; the
     * extra defaults to false.
     */
    private void tempSign() {
        Intent current = getIntent();
        boolean isTemp = current.getBooleanExtra("isTemp", false);
        if (isTemp) {
            tempUserLogin();
        }
    }

    /**
     * Logs in through Parse rather than Firebase, using the email and password held in this
     * method. An existing Parse current user goes straight to loginSuccessful with no network
     * call. Otherwise the callback checks an exception first, then a null user, and only then
     * treats the login as a success.
     */
    private void tempUserLogin() {
        String email = "tester@mail.example";
        String password = "YOUR_PASSWORD";
        if (email.isEmpty()) {
            NativeHelper.showError(getString(R.string.email_empty), 3, EmailLogin.this);
        } else if (password.isEmpty()) {
            NativeHelper.showError(getString(R.string.password_empty), 3, EmailLogin.this);
        } else {
            startSppiner();
            ParseUser user = ParseUser.getCurrentUser();
            if (user != null) {
                stopSppiner();
                Toast.makeText(this, R.string.already_loggedin, Toast.LENGTH_SHORT).show();
                loginSuccessful();
            } else {
                ParseUser.logInInBackground(email, password, new LogInCallback() {
                    public void done(ParseUser user, ParseException e) {
                        stopSppiner();
                        if (e != null) {
                            NativeHelper.showError(e.getLocalizedMessage(), 3, EmailLogin.this);
                        } else if (user == null) {
                            NativeHelper.showError(getString(R.string.login_error), 3, EmailLogin.this);
                        } else {
                            Toast.makeText(EmailLogin.this, R.string.login_success, Toast.LENGTH_SHORT).show();
                            loginSuccessful();
                        }
                    }
                });
            }
        }
    }

    /**
     * Styles the form from CommonMethod colour keys and the base class's mainTypeface. It
     * registers this activity as the click handler for back, login and signup, which onClick tells
     * apart by view id.
     */
    private void setupViews() {
        View backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        findViewById(R.id.parentView).setBackgroundColor(CommonMethod.getColor("form_bg"));

        emailIDEditText = (EditText) findViewById(R.id.edit_emailID);
        passwordEditText = (EditText) findViewById(R.id.edit_password);
        emailIDEditText.setBackgroundColor(Color.WHITE);
        emailIDEditText.setHintTextColor(getResources().getColor(R.color.tv_placeHolder));
        passwordEditText.setBackgroundColor(Color.WHITE);
        emailIDEditText.setTextColor(Color.BLACK);
        passwordEditText.setTextColor(Color.BLACK);
        passwordEditText.setHintTextColor(getResources().getColor(R.color.tv_placeHolder));
        emailIDEditText.setTypeface(mainTypeface);
        passwordEditText.setTypeface(mainTypeface);
        Button buttonLogin = (Button) findViewById(R.id.button_login);
        Button buttonSignup = (Button) findViewById(R.id.button_signup);

        buttonLogin.setBackgroundColor(CommonMethod.getColor("app_color_main"));
        buttonLogin.setTextColor(CommonMethod.getColor("app_color_contrast"));
        buttonLogin.setTypeface(mainTypeface);
        buttonSignup.setBackgroundColor(CommonMethod.getColor("app_color_main"));
        buttonSignup.setTextColor(CommonMethod.getColor("app_color_contrast"));
        buttonSignup.setTypeface(mainTypeface);

        buttonLogin.setOnClickListener(this);
        buttonSignup.setOnClickListener(this);

        TitleBarText titleText = (TitleBarText) findViewById(R.id.text_title);
        titleText.setText(TITLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                NativeHelper.getInstance().hideKeyboard(EmailLogin.this);
                // Result code 2 marks a back-out; onActivityResult here treats the same code from
                // a child as a prompt to log in.
                setResult(2);
                finish();
                break;
            case R.id.button_login:
                NativeHelper.getInstance().hideKeyboard(EmailLogin.this);
                loginUser();
                break;
            case R.id.button_signup:
                NativeHelper.getInstance().hideKeyboard(EmailLogin.this);
                Intent intent = new Intent(EmailLogin.this, EmailSignup.class);
                // Request code 222 is not checked on return; onActivityResult acts only on the
                // result code EmailSignup sends back.
                startActivityForResult(intent, 222);
                break;
        }
    }

    /**
     * Validates in order, email first, so with both fields blank only the email error shows.
     * Values are trimmed, so a password of only spaces counts as empty. The spinner is started
     * once and stopped on every branch, including the async failure and success callbacks.
     */
    private void loginUser() {
        final String email = emailIDEditText.getText().toString().trim();
        final String password = passwordEditText.getText().toString().trim();
        if (email.isEmpty()) {
            NativeHelper.showError(getString(R.string.email_empty), 3, EmailLogin.this);
        } else if (password.isEmpty()) {
            NativeHelper.showError(getString(R.string.password_empty), 3, EmailLogin.this);
        } else {
            startSppiner();
            // An already signed-in Firebase user skips sign-in entirely, whatever was typed, and
            // goes straight to the profile step.
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                stopSppiner();
                Toast.makeText(this, R.string.already_loggedin, Toast.LENGTH_SHORT).show();
                callProfileScreen();
            } else {
                mAuth.signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (!task.isSuccessful()) {
                                    Log.w(TAG, "signInWithEmail:failed", task.getException());
                                    NativeHelper.showError(getString(R.string.login_error), 3, EmailLogin.this);
                                    stopSppiner();
                                } else {
                                    // Credentials are stored only after a successful sign-in; the
                                    // failure branch leaves both untouched.
                                    NativeHelper.getInstance().userEmail = email;
                                    UserPref.getInstance().setPassword(password);
                                    stopSppiner();
                                    Toast.makeText(EmailLogin.this, R.string.login_success, Toast.LENGTH_SHORT).show();
                                    callProfileScreen();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Result code 111 is the one success signal this activity sends back to its caller.
     */
    private void loginSuccessful() {
        setResult(111);
        finish();
    }

    /**
     * With isFromLogin true the caller gets 111 at once. Otherwise EmailSignup opens with
     * isProfileEdit true and isHome false, and when it returns with 222, 333 or 334,
     * onActivityResult finishes this screen with 111.
     */
    private void callProfileScreen() {
        Intent isLoggedIn = getIntent();
        boolean isFromLogin = isLoggedIn.getBooleanExtra("isFromLogin", false);
        if (isFromLogin) {
            loginSuccessful();
        } else {
            Intent nextScreen = new Intent(EmailLogin.this, EmailSignup.class);
            nextScreen.putExtra("isProfileEdit", true);
            nextScreen.putExtra("isHome", false);
            startActivityForResult(nextScreen, 334);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 222:
                loginSuccessful();
                break;
            case 333:
                loginSuccessful();
                break;
            case 334:
                loginSuccessful();
                break;
            case 2:
                Toast.makeText(EmailLogin.this, "Please Login", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
