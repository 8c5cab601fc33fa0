/*
 * Asks the server whether a newer build exists, sending the version code, version name, device and
 * app key through ApiWrapper.updateApp. The untyped result is turned back into JSON and parsed as
 * UpdateInfo. A dialog opens only when has_update is true and download_url is non-empty. The
 * subscription joins the activity's composite subscription, and errors go to DefaultSubscriber,
 * which only logs them.
 */
package com.veldatia.period.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.veldatia.period.BaseActivity;
import com.veldatia.period.R;
import com.veldatia.period.http.ApiWrapper;
import com.veldatia.period.http.DefaultSubscriber;
import com.veldatia.period.http.HeadInterceptor;
import com.veldatia.period.model.body.BaseSign;
import com.veldatia.period.util.AppUtils;
import com.veldatia.period.util.GsonUtils;
import com.veldatia.period.util.ToastUtils;

import rx.Subscription;

/**
 * 检查新版本：服务器说有更新时弹窗提示，确认后打开下载地址；没有更新或请求失败时什么都不做。
 */
public class UpdateAgent {

    /**
     * The answer of GET /app_update.
     */
    public static class UpdateInfo {
        public boolean has_update;
        public String  version_name;
        public String  download_url;
        public String  description;
    }

    public static void update(final BaseActivity activity) {
        Subscription subscription = ApiWrapper.getInstance()
                .updateApp(AppUtils.getVersionCode(), AppUtils.getVersionName(),
                        HeadInterceptor.DEVICE, BaseSign.KEY)
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The result comes in as a plain Object, so a JSON round trip maps it onto
                        // UpdateInfo's fields; the null check below covers a parse that yields
                        // nothing.
                        UpdateInfo info = GsonUtils.parseJson(GsonUtils.toJsonString(o), UpdateInfo.class);
                        if (info != null && info.has_update && !TextUtils.isEmpty(info.download_url)) {
                            showUpdateDialog(activity, info);
                        }
                    }
                });
        // Tied to the screen, so a late answer is dropped after onDestroy.
        activity.getCompositeSubscription().add(subscription);
    }

    private static void showUpdateDialog(final Activity activity, final UpdateInfo info) {
        // A finishing activity can't host a dialog, so a reply that arrives while the screen
        // closes is dropped here.
        if (activity.isFinishing()) {
            return;
        }
        String message = TextUtils.isEmpty(info.description)
                ? activity.getString(R.string.update_message_default) : info.description;
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_title, info.version_name == null ? "" : info.version_name))
                .setMessage(message)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.download_url));
                        // With no app able to open the address, startActivity throws, and a short
                        // toast is shown in place of a crash.
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showShort(R.string.update_no_browser);
                        }
                    }
                })
                .setNegativeButton(R.string.update_later, null)
                .show();
    }
}
