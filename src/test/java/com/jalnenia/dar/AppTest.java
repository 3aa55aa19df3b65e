package com.jalnenia.dar;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;

import com.alibaba.fastjson.JSON;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.UserInfoBean;
import com.project.library.constants.InfoType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoadType;
import com.project.library.net.data.DataLoader;
import com.project.library.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import server.ReplacementServer;

/**
 * Base of the job tests: the app under Robolectric as a strong device, against the replacement
 * server on the port the app's setting names (8765).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceProfile.class, instrumentedPackages = "com.project.common.util")
public abstract class AppTest {

    protected static ReplacementServer server;
    protected final AppRunner app = new AppRunner();

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ReplacementServer(8765, "stubs/server/data.json");
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs what the main looper still holds, e.g. ButterKnife's re-enabling of clicks, for the next test. */
    @After
    public void idleAfter() {
        app.idle(100);
    }

    /**
     * From the launcher to the home screen, as on a later run with the region already chosen:
     * Splash, the AR screen (the engine's init), then MainActivity.
     */
    protected Activity startHome(String region) {
        return startHome(region, null);
    }

    /** As startHome(region), the launcher activity started with the given intent (e.g. a deep link). */
    protected Activity startHome(String region, android.content.Intent launch) {
        DeviceProfile.use(true);
        SharedPreferenceUtil.getInstance().setString("regional_choice", region);
        NetUrl.initUrl();
        app.launch(launch);
        app.idle(300);
        app.follow();
        app.await(300);
        Activity main = app.follow();
        app.await(1500);
        return main;
    }

    /** Sends a request through the app's DataLoader and waits for its reply (the error reply too). */
    protected ResponseData request(RequestBeanBuilder builder) {
        final ResponseData[] reply = new ResponseData[1];
        DataLoader.getInstance().loadData(new DataCallback() {
            @Override
            public void preExecute(ResponseData request) {
            }

            @Override
            public void notifyMessage(ResponseData request, ResponseData response) {
                reply[0] = response;
            }

            @Override
            public void notifyError(ResponseData request, ResponseData response, Exception e) {
                reply[0] = response != null ? response : new ResponseData();
            }
        }, builder.syncRequest(), DataLoadType.FROM_NET);
        for (int i = 0; i < 250 && reply[0] == null; i++) {
            app.await(20);
        }
        return reply[0];
    }

    /** Signs in by user name and password as LoginActivity does: the session user is stored. */
    protected UserInfoBean signIn(String username, String password) {
        ResponseData reply = request(RequestBeanBuilder.newBuilder(null).setFlage(1).setType(InfoType.POST_REQUEST)
                .addBody("username", username).addBody("password", password).setUrl(NetUrl.REQUEST_USERNAMELOGIN));
        UserInfoBean user = JSON.parseObject(reply.data.toString(), UserInfoBean.class);
        SessionContext.setUserInfo(user);
        return user;
    }

    /**
     * A new account signed up with the requests of SignUpNextActivity (code from the server's mailbox):
     * by e-mail if given, else by phone (China, +86); the phone is then bound too if both are given.
     * The session user is stored.
     */
    protected UserInfoBean signUp(String email, String tel, String password) {
        String kind = email != null ? "email" : "tel", account = email != null ? email : tel;
        RequestBeanBuilder verify = RequestBeanBuilder.newBuilder(null).addBody(kind, account).addBody("mark", "signup");
        RequestBeanBuilder check = RequestBeanBuilder.newBuilder(null).addBody(kind, account);
        if (email == null) {
            verify.addBody("countryCode", "86");
            check.addBody("countryCode", "86");
        }
        request(verify.setUrl(email != null ? NetUrl.REQUEST_EMAILVERIFY : NetUrl.REQUEST_MOBILEVERIFY));
        request(check.setUrl(email != null ? NetUrl.REQUEST_SIGNUP_EMAIL : NetUrl.REQUEST_SIGNUP_TEL)
                .addBody("verifyCode", server.lastCode(account)));
        ResponseData reply = request(RequestBeanBuilder.newBuilder(null).setType(InfoType.POST_REQUEST)
                .addBody("password", password).addBody("mark", "signup").setUrl(NetUrl.REQUEST_SIGNUP_PASSWARD));
        if (email != null && tel != null) {
            request(RequestBeanBuilder.newBuilder(null).setUrl(NetUrl.REQUEST_MOBILEVERIFY).addBody("tel", tel)
                    .addBody("countryCode", "86").addBody("mark", "bindTel"));
            reply = request(RequestBeanBuilder.newBuilder(null).setType(InfoType.POST_REQUEST).setUrl(NetUrl.REQUEST_BIND + "tel")
                    .addBody("tel", tel).addBody("verifyCode", server.lastCode(tel)).addBody("countryCode", "86"));
        }
        UserInfoBean user = JSON.parseObject(reply.data.toString(), UserInfoBean.class);
        SessionContext.setUserInfo(user);
        return user;
    }

    /** The user center: the third item of the home screen's bottom bar (the storage permission it asks for granted). */
    protected void openUserCenter(Activity main) {
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notifications);
        app.idle(100);
    }

    /** Home, the user center, then its user name: the personal data of the session user. */
    protected Activity openPersonalData() {
        Activity main = startHome("zh");
        openUserCenter(main);
        app.tap(main.findViewById(R.id.user_name));
        return app.follow();
    }

    /** Home (the given region), the user center, then its "log in / sign up": the sign-in screen. */
    protected Activity openLogin(String region) {
        Activity main = startHome(region);
        openUserCenter(main);
        app.tap(main.findViewById(R.id.user_login));
        return app.follow();
    }
}
