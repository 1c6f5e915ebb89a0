/*
 * Robolectric tests of APIFactory's calls through the TestSupport server, and of the two network
 * checks. One test reads a served answer and the thread it arrives on. One calls with no server
 * running and checks the error that ProgressSubscriber passes on. One removes the active network
 * from the shadow ConnectivityManager. tearDown stops the server whichever test started it.
 */
package com.galvolin.idskin_cut.http;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galvolin.idskin_cut.TestSupport;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.bean.GetMClassBean;
import com.galvolin.idskin_cut.util.AppUtil;
import com.galvolin.idskin_cut.util.NetWorkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class APIFactoryTest {

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void answerReachesSubscriberOnMainThreadWithServerData() {
        TestSupport.startServer();
        // Filled from the subscriber's callbacks and polled by waitFor, so the order of checks
        // below relies on index 0 being the first answer.
        List<GetMClassBean> answers = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        // App.onCreate has already pointed APIFactory at the setting's server.
        APIFactory.getInstance().getMClass(new Subscriber<GetMClassBean>() {
            @Override
            public void onNext(GetMClassBean bean) {
                threads.add(Thread.currentThread());
                answers.add(bean);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        });
        TestSupport.waitFor(() -> !answers.isEmpty());
        // The answer must arrive on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        GetMClassBean bean = answers.get(0);
        // Expected values match the server's class data: state 0, three classes, the first with
        // type 1.
        assertEquals(0, bean.getQueryState());
        assertEquals(3, bean.getData().size());
        assertEquals("1", bean.getData().get(0).getMtype());
        assertEquals("手机", bean.getData().get(0).getName());
    }

    @Test
    public void serverDownGivesListenerTheNetworkMessage() {
        // ProgressSubscriber is given a real activity as its context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> errors = new ArrayList<>();
        // No server is started in this test, so the call fails. Both callbacks write to errors, so
        // an answer would also end the wait and then fail the check.
        APIFactory.getInstance().GetAppVer(new ProgressSubscriber<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                errors.add("answered");
            }

            @Override
            public void onError(int code, String msg) {
                errors.add(code + " " + msg);
            }
        }, activity, true), "app");
        TestSupport.waitFor(() -> !errors.isEmpty());
        // The failure reaches the listener as code -1000 with the network-interruption message.
        assertEquals("-1000 网络中断，请检查您的网络状态", errors.get(0));
    }

    @Test
    public void noActiveNetworkMeansNoNetwork() {
        Context context = App.getmContext();
        // Both checks report a network in the default Robolectric setup.
        assertTrue(NetWorkUtils.checkEnable(context));
        assertTrue(AppUtil.isNetworkConnected(context));
        // Setting the active network info to null makes both checks report no network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetWorkUtils.checkEnable(context));
        assertFalse(AppUtil.isNetworkConnected(context));
    }
}
