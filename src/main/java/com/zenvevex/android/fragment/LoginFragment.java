/*
 * Offers two login forms in one fragment, chosen by the "page" argument: page 0 takes a phone
 * number and an SMS code, page 1 takes an account and a password. Clicking tvCode checks the phone
 * number, asks for an SMS code and starts a 60-second countdown that keeps the button disabled.
 * Clicking tvLogin posts the entered credentials. Every reply returns through onResponse, which
 * restores the login button. On a successful login it fills MyApplication.currentUser from the
 * "user" object, sets the push alias and stores the reply in preferences, then opens
 * ImproveActivity or finishes the host activity.
 */
package com.zenvevex.android.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.zenvevex.android.ImproveActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.context.MyApplication;
import com.zenvevex.android.entity.User;
import com.zenvevex.android.utils.DefaultParam;
import com.zalvarel.lutil.Lutil;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.TextUtil;
import com.zalvarel.lutil.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements OnResponseListener {
    @BindView(R.id.etPhone)
    TextInputEditText etPhone;
    @BindView(R.id.tilPhone)
    TextInputLayout tilPhone;
    @BindView(R.id.etCode)
    TextInputEditText etCode;
    @BindView(R.id.flPassword)
    FrameLayout flPassword;
    @BindView(R.id.etPassword)
    TextInputEditText etPassword;
    @BindView(R.id.tilPassword)
    TextInputLayout tilPassword;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.tvCode)
    TextView tvCode;
    private View rootView;
    /**
     * 0 selects phone plus SMS code, 1 selects account plus password; read from the arguments in
     * onCreate and left at 0 when there are none.
     */
    private int page;
    private final int API_LOGIN = 2;
    private LRequestTool requestTool = new LRequestTool(this);
    private CountDownTimer countDownTimer;

    public LoginFragment() {
        // Built in the constructor, so one timer serves the fragment's lifetime: 60000 ms in 1000
        // ms ticks. Each tick shows the whole seconds left, so 42500 ms shows 42, and onFinish
        // re-enables tvCode with the resend text. The getActivity checks skip view updates once
        // the fragment is detached.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getActivity() != null) {
                    tvCode.setText(getString(R.string.count_down, String.valueOf(millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    tvCode.setText(R.string.resend);
                    tvCode.setEnabled(true);
                }
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            page = getArguments().getInt("page");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the inflation is guarded; binding and the page-dependent setup run on every call,
        // so a reused view is set up again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_login, container, false);
        }

        ButterKnife.bind(this, rootView);

        // Phone mode uses a phone keyboard and an 11-character limit, matching the length check in
        // doLogin; account mode allows 20 characters of plain text.
        if (page == 0) {
            tilPhone.setHint(getString(R.string.hint_input_phone));
            flPassword.setVisibility(View.VISIBLE);
            tilPassword.setVisibility(View.GONE);

            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            tilPhone.setHint(getString(R.string.hint_input_count));
            flPassword.setVisibility(View.GONE);
            tilPassword.setVisibility(View.VISIBLE);

            etPhone.setInputType(InputType.TYPE_CLASS_TEXT);
            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }

        return rootView;
    }

    @OnClick(R.id.tvCode)
    protected void getVerificationCode() {
        // Both failed checks show the same toast; the request and the countdown start only for a
        // number that TextUtil.isMobile accepts.
        if (TextUtil.isEmpty(etPhone.getText().toString())) {
            ToastUtil.show(R.string.toast_err_phone);
        } else if (!TextUtil.isMobile(etPhone.getText().toString())) {
            ToastUtil.show(R.string.toast_err_phone);
        } else {
            DefaultParam param = new DefaultParam();
            param.put("phone", etPhone.getText().toString());
            // Request code 1 matches no case in onResponse, so a successful SMS reply only
            // re-enables the login button, while a failed one shows an error toast.
            requestTool.doPost("http://musicapp.example/new_api/users/sms_codes", param, 1);

            // The button stays disabled until the timer's onFinish, so it cannot be pressed again
            // within 60 seconds even if the request fails.
            countDownTimer.start();
            tvCode.setEnabled(false);
        }
    }

    @OnClick(R.id.tvLogin)
    protected void doLogin() {
        switch (page) {
            case 0:
                // Incomplete input returns silently, before the button is disabled; in phone mode
                // the number must be exactly 11 characters and a code must be entered.
                if (TextUtil.isEmpty(etPhone.getText().toString()) || etPhone.getText().toString().length() != 11 || TextUtil.isEmpty(etCode.getText().toString())) {
                    return;
                }
                DefaultParam params = new DefaultParam();
                params.put("phone", etPhone.getText().toString());
                params.put("sms_code", etCode.getText().toString());
                requestTool.doPost("http://musicapp.example/new_api/users/sessions", params, API_LOGIN);
                break;
            case 1:
                // Account mode needs both fields non-empty; otherwise nothing is sent and the
                // button stays active.
                if (TextUtil.isEmpty(etPhone.getText().toString()) || TextUtil.isEmpty(etPassword.getText().toString())) {
                    return;
                }
                DefaultParam pwParams = new DefaultParam();
                pwParams.put("account", etPhone.getText().toString());
                pwParams.put("password", etPassword.getText().toString());
                requestTool.doPost("https://musicapp.example/api/v1/users/login_with_password", pwParams, API_LOGIN);
                break;
        }
        // The button shows the in-progress text and stays disabled until onResponse restores it.
        tvLogin.setEnabled(false);
        tvLogin.setText(R.string.logining);
    }

    @Override
    public void onResponse(LResponse response) {
        // Posted through tvLogin so the view update runs on the UI thread; it happens for every
        // reply, including the SMS-code reply and failures.
        tvLogin.post(new Runnable() {
            @Override
            public void run() {
                tvLogin.setEnabled(true);
                tvLogin.setText(R.string.login);
            }
        });
        if (response.responseCode == 0) {
            ToastUtil.show(R.string.toast_server_err);
        } else if (response.responseCode != 200 && response.responseCode != 201) {
            ToastUtil.serverErr(response);
        } else {
            switch (response.requestCode) {
                case API_LOGIN:
                    try {
                        JSONObject userObject = new JSONObject(response.body);
                        // An empty "user" value shows the no-account toast and stops. A missing
                        // "user" key makes getString throw a JSONException, which lands in the
                        // catch below.
                        if (TextUtil.isEmpty(userObject.getString("user"))) {
                            ToastUtil.show(R.string.toast_without_account);
                            break;
                        }
                        MyApplication.currentUser = new Gson().fromJson(userObject.getString("user"), User.class);
                        if (MyApplication.currentUser != null) {
                            // The user id is registered as the push alias through two setAlias
                            // overloads, one taking the numeric id as the sequence and one taking
                            // only the alias string. Push delivery is then resumed.
                            JPushInterface.setAlias(getActivity(), MyApplication.currentUser.id, String.valueOf(MyApplication.currentUser.id));
                            JPushInterface.setAlias(getActivity(), String.valueOf(MyApplication.currentUser.id), null);
                            JPushInterface.resumePush(getActivity());
                        }

                        // The whole reply body, not just the user object, is Base64-encoded and
                        // saved under "UB64" in Lutil.preferences; apply writes it in the
                        // background.
                        String userB64 = Base64.encodeToString(response.body.getBytes(), Base64.DEFAULT);
                        SharedPreferences.Editor editor = Lutil.preferences.edit();
                        editor.putString("UB64", userB64);
                        editor.apply();
                        // A first-time user with no role is sent to ImproveActivity. Both branches
                        // finish the host activity, so the login screen is closed after a
                        // successful login.
                        if (MyApplication.currentUser.is_first && MyApplication.currentUser.role == null) {
                            startActivity(new Intent(getActivity(), ImproveActivity.class));
                            getActivity().finish();
                        } else {
                            getActivity().finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }
}
