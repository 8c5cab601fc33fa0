/*
 * Runs API-layer calls against the backend returned by TestSupport.reset, with a fresh one before
 * each test. The calls complete asynchronously, so each test stores the first result or error in a
 * field or AtomicReference and polls with TestSupport.waitFor before asserting. One test drives
 * the login screen with no network so the failure surfaces as a toast. Two tests call the
 * ApiWrapper singleton directly, and one checks GsonUtils.parseList on a bare JSON object.
 */
package com.veldatia.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.veldatia.period.http.ApiException;
import com.veldatia.period.http.ApiWrapper;
import com.veldatia.period.model.NoteCategory;
import com.veldatia.period.model.body.Platform;
import com.veldatia.period.model.body.UserConnection;
import com.veldatia.period.util.GsonUtils;
import com.veldatia.period.util.PrefUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/**
 * The API layer's network error path (through the login screen), a failed envelope, and the
 * provider sign-in call.
 * A refused login showing the server's message is LoginTest.refusedLoginShowsServerMessageAndKeepsNoToken.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {
    /**
     * Holds the server from reset; tests use it to issue tokens that its signed endpoints accept.
     */
    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.reset();
    }

    @Test
    public void networkFailureShowsNetworkText() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the login request fails with no
        // server response and the screen shows the connection-error text rather than a server
        // message.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginAccountActivity activity = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText("xiaoyu@example.com");
        ((EditText) activity.findViewById(R.id.et_password)).setText("moon2024");
        activity.findViewById(R.id.bt_login).performClick();
        // The toast appears only after the failed call returns, so the test polls for it; reading
        // it at once would find none.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("连接错误，请检查您的网络稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedEnvelopeReachesOnErrorAsApiExceptionWithServerMessage() throws Exception {
        // A token the server issued gets the request past authentication, so the refusal comes
        // from the zero lengths sent below.
        PrefUtils.setToken(mServer.issueToken("xiaoyu@example.com"));
        AtomicReference<Throwable> error = new AtomicReference<>();
        // The onNext handler is empty, so only the error path sets the reference.
        ApiWrapper.getInstance().resetProfile(0, 0).subscribe(ok -> { }, error::set);
        TestSupport.waitFor(() -> error.get() != null);
        assertTrue(error.get() instanceof ApiException);
        // The exception keeps both the envelope's status, 422 here, and the server's message text.
        assertEquals(422, ((ApiException) error.get()).code);
        assertEquals("周期或经期天数不正确", error.get().getMessage());
    }

    @Test
    public void parseListOfAnObjectGivesThatOneElement() throws Exception {
        // A single object rather than an array goes in; parseList still returns a list, holding
        // that one element with number "04".
        List<NoteCategory> list = GsonUtils.parseList(new JSONObject("{\"number\":\"04\"}"), NoteCategory.class);
        assertEquals(1, list.size());
        assertEquals("04", list.get(0).number);
    }

    @Test
    public void postAuthenticateAnswersTokenForProvider() throws Exception {
        UserConnection connection = new UserConnection();
        connection.user_connection = new Platform();
        connection.user_connection.provider = 1;
        connection.user_connection.provider_id = "wx-openid-1";
        connection.user_connection.username = "小鹿";
        AtomicReference<Object> answer = new AtomicReference<>();
        // On error the call only prints the stack trace, so answer stays null and the wait below
        // does not succeed.
        ApiWrapper.getInstance().postAuthenticate(connection).subscribe(answer::set, Throwable::printStackTrace);
        TestSupport.waitFor(() -> answer.get() != null);
        // The answer is read as raw maps, so the token and user fields are checked by key; the
        // username sent in the Platform comes back as user_name.
        Map<?, ?> body = (Map<?, ?>) answer.get();
        assertTrue(String.valueOf(body.get("token")).length() > 0);
        assertEquals("小鹿", ((Map<?, ?>) body.get("user")).get("user_name"));
    }
}
