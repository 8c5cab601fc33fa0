/*
 * Logs a user in with account and password, then sets up local state for the next screen. A click
 * trims both fields, checks that neither is empty, signs a JSON body and calls the login API. When
 * a user is parsed from the response, the token is saved and the profile is fetched. If the
 * profile is not flagged, a local Profile row is created and the evaluation wizard opens.
 * Otherwise cycle and duration are also copied into Realm and preferences, and the sync screen
 * opens. Either way the screen finishes.
 */
package com.veldatia.period;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.period.model.LoginUser;
import com.veldatia.period.model.body.BaseSign;
import com.veldatia.period.model.body.Profile;
import com.veldatia.period.util.Constants;
import com.veldatia.period.util.GsonUtils;
import com.veldatia.period.util.PrefUtils;
import com.veldatia.period.util.ToastUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class LoginAccountActivity extends ToolbarActivity {

    @Bind(R.id.et_account)
    EditText mEtAccount;
    @Bind(R.id.et_password)
    EditText mEtPassword;


    public static void start(Context context) {

        Intent starter = new Intent(context, LoginAccountActivity.class);
        context.startActivity(starter);
    }

    @OnClick(R.id.bt_login)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                // Trimming makes a whitespace-only entry count as empty in couldLogin.
                String account = mEtAccount.getText().toString().trim();
                String password = mEtPassword.getText().toString().trim();
                login(account, password);
                break;
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_acivity_login_account));
    }


    /**
     * Only the first empty field gets a toast; the account is checked first, so with both empty
     * only the username message shows.
     */
    private boolean couldLogin(String accountStr, String pwdStr) {
        boolean canLogin = false;
        if (TextUtils.isEmpty(accountStr)) {
            ToastUtils.showShort(R.string.username_cannot_blank);
        } else if (TextUtils.isEmpty(pwdStr)) {
            ToastUtils.showShort(R.string.password_cannot_blank);
        } else {
            canLogin = true;
        }
        return canLogin;
    }

    private void login(String accountStr, String pwdStr) {
        if (couldLogin(accountStr, pwdStr)) {
            BaseSign loginModel = new BaseSign();
            loginModel.app_key = "YOUR_APP_KEY";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("login", accountStr);
                jsonObject.put("password", pwdStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The signature and the context params are both derived from the same JSON text.
            loginModel.sign = loginModel.signature(jsonObject.toString());
            loginModel.context_params = loginModel.contextParams(jsonObject.toString());
            showLoading();
            Subscription subscription = getApiWrapper().login(loginModel).subscribe(new BaseSubscriber<Object>() {
                @Override
                public void onNext(Object o) {
                    super.onNext(o);
                    JSONObject object = null;
                    try {
                        // The response is turned into JSON through Gson and then parsed by
                        // org.json. If that fails, object stays null and parseLoginUser receives
                        // null.
                        object = new JSONObject(GsonUtils.toJsonString(o));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUser loginUser = LoginUser.parseLoginUser(object);
                    // If no user is parsed, no token is stored and the screen stays open.
                    if (loginUser != null) {
                        // The token is saved before the profile call; LauncherActivity checks it
                        // to skip login on later launches.
                        PrefUtils.setToken(loginUser.token);
                        getProfile(loginUser.user_name, loginUser.avatar_url);
                    }
                }
            });
            getCompositeSubscription().add(subscription);
        }
    }

    private void getProfile(final String username, final String avatarUrl) {
        Subscription subscription = getApiWrapper().getProfile().subscribe(new BaseSubscriber<Profile>() {
            @Override
            public void onNext(Profile profile) {
                super.onNext(profile);
                // The evaluation flag mirrors the server's profile flag, which LauncherActivity
                // reads to pick the wizard or the main flow.
                PrefUtils.setIsEvaluate(profile.realmGet$profile());

                if (!profile.realmGet$profile()) {
                    getRealm().beginTransaction();
                    // Each call creates a new row keyed by a fresh random UUID; it does not update
                    // an existing row.
                    Profile p = getRealm().createObject(Profile.class, UUID.randomUUID().toString());
                    p.realmSet$username(username);
                    p.realmSet$avatar_url(avatarUrl);
                    p.realmSet$provider(Constants.PROVIDER_BOOHEE);
                    p.realmSet$flag(true);
                    getRealm().commitTransaction();

                    EvaluateActivity.start(mActivity);
                } else {
                    getRealm().beginTransaction();
                    Profile p = getRealm().createObject(Profile.class, UUID.randomUUID().toString());
                    p.realmSet$username(username);
                    p.realmSet$avatar_url(avatarUrl);
                    p.realmSet$provider(Constants.PROVIDER_BOOHEE);
                    // Cycle and duration are copied only in this branch; the other branch leaves
                    // them at the Realm defaults.
                    p.realmSet$cycle(profile.realmGet$cycle());
                    p.realmSet$duration(profile.realmGet$duration());
                    p.realmSet$flag(true);
                    getRealm().commitTransaction();

                    // These are the same preferences the wizard writes, so both paths leave cycle
                    // and duration in preferences.
                    PrefUtils.setCycle(profile.realmGet$cycle());
                    PrefUtils.setDuration(profile.realmGet$duration());

                    SyncActivity.start(mActivity);
                }

                // Both branches have started the next screen by this point, so this screen closes
                // either way.
                finish();
            }
        });

        // The profile call's subscription joins the activity's other subscriptions.
        getCompositeSubscription().add(subscription);
    }
}
