/*
 * Receives push broadcasts: it turns an MQTT JSON payload into intent extras, filters and
 * deduplicates the message, then either starts a rich-push foreground service or records the
 * message and loads images before posting a styled notification. onReceive first resets the
 * per-message state that later steps read: badgeStore, the static bigPicture and the two image
 * flags. insertMsgAndLoadImage hands this receiver, the context and the intent to Volley image
 * listeners. showStyledNotification picks a layout from the "style" extra and ends in
 * showNotification. showNotification posts the notification, updates the launcher badge, may wake
 * the screen or show a toast or popup activity, and forwards the extras to a configured receiver.
 * A separate badge action handles badge throttling, click forwarding, badge reset and cancelling
 * notifications.
 */
package com.tms.sdk.push;

import androidx.core.content.ContextCompat;

import imagecache.LruImageCache;

import app.net.RequestQueueHolder;

import model.MsgRecord;
import model.PushMessage;

import util.ColorScheme;
import app.prefs.Logger;
import app.prefs.PrefStore;
import app.prefs.PushUtil;
import app.prefs.StringUtil2;

import richpush.NotificationAnimatedService;
import richpush.NotificationSlideService;
import app.push.callbacks.PushImageCacheListener;
import app.push.callbacks.PushImageShowListener;
import app.push.callbacks.TaskRunnable;

import mqtt.MqttService;

import app.notification.NotificationHelper;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.IconCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.internal.measurement.m1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import m.ssgdfm.com.receiver.NotificationTmsInterceptReceiver;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Created with the receiver, so it is bound to the looper of the thread that constructs this
     * object; showNotification posts wakeLockReleaser on it after acquiring the wake lock.
     */
    public final Handler handler = new Handler();

    /**
     * Built with this receiver as an argument and posted 30 000 ms after a wake lock is acquired
     * in showNotification.
     */
    public final TaskRunnable wakeLockReleaser = new TaskRunnable(0, this);

    /**
     * Both flags are cleared at the start of every non-badge broadcast in onReceive; the style
     * methods read them to choose between picture, thumbnail and big-text layouts. This class
     * itself only ever sets them to false.
     */
    public boolean hasLargeImage = false;
    public boolean hasThumbnail = false;
    /**
     * Static, so it is shared by every receiver instance in the process; onReceive sets it to null
     * for each new push, and the style builders read it as the downloaded notification image.
     */
    public static Bitmap bigPicture;
    public PowerManager.WakeLock wakeLock;
    /**
     * Recreated from the context at the start of onReceive before any badge method runs; every
     * badge method dereferences it, so they must not be called before onReceive sets it.
     */
    public PrefStore badgeStore;

    /**
     * Returns true only when the keyguard is not locked and a foreground process whose hidden
     * processState equals 2 has a name containing "launcher" or "locker", equal to one of a few
     * fixed package names, or equal to this app's own package. A locked screen, no matching
     * process, or a name outside that set gives false.
     */
    public static boolean isLauncherOnTop(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isScreenOn;
        // The variable named isScreenOn actually holds "keyguard not locked"; API 28 and above use
        // isKeyguardLocked, older versions use the restricted-input-mode check.
        if (Build.VERSION.SDK_INT >= 28) {
            isScreenOn = !keyguardManager.isKeyguardLocked();
        } else {
            isScreenOn = !keyguardManager.inKeyguardRestrictedInputMode();
        }


        if (!isScreenOn) {
            Logger.info("screen is locked");
        } else {
            Logger.info("screen is unlocked");
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Field field = null;
            try {
                // processState is not a public field of RunningAppProcessInfo, so it is read by
                // reflection; if the lookup fails, only the message is logged and field stays
                // null.
                field = RunningAppProcessInfo.class.getDeclaredField("processState");
            } catch (NoSuchFieldException e) {
                Logger.error(e.getMessage());
            }

            RunningAppProcessInfo pro = null;

            List<RunningAppProcessInfo> run = am.getRunningAppProcesses();
            // Scans only IMPORTANCE_FOREGROUND processes and stops at the first one whose
            // reflected state is 2, so when several foreground processes exist, list order decides
            // which name is tested.
            for (RunningAppProcessInfo r : run) {
                if (r.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Integer state = null;
                    try {
                        state = field.getInt(r);
                    } catch (IllegalAccessException e) {
                        Logger.error(e.getMessage());
                    } catch (IllegalArgumentException e) {
                        Logger.error(e.getMessage());
                    }
                    // 2 is the hidden process state of the top activity
                    if (state != null && state == 2) {
                        pro = r;
                        break;
                    }
                }
            }

            // No foreground process with state 2 means the top app is unknown, and the method
            // reports false.
            if (pro == null) {
                return false;
            }

            String topProcessName = pro.processName;

            Logger.debug("TOP Activity : " + topProcessName);

            // Names are compared in lower case for the substrings, so "com.example.Launcher3"
            // matches "launcher"; the fixed package names and the app's own package must match
            // exactly.
            if (topProcessName.toLowerCase().indexOf("launcher") != -1 || topProcessName.toLowerCase().indexOf("locker") != -1
                    || topProcessName.equals("com.google.android.googlequicksearchbox")
                    || topProcessName.equals("com.cashslide")
                    || topProcessName.equals("com.kakao.home")
                    || topProcessName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * When launcher_badge_auto_update_enabled is "Y", sets the stored badge count to 0 through
     * resetBadgeCount(context); any other value, or an empty one, leaves the badge untouched.
     */
    public final void refreshBadgeIfEnabled(final Context context) {
        String launcherBadgeAutoUpdateEnabledProp = PushUtil.getDataValue(context, "launcher_badge_auto_update_enabled");
        boolean isLauncherBadgeAutoUpdateEnabled = TextUtils.isEmpty(launcherBadgeAutoUpdateEnabledProp) ? false : "Y".equals(launcherBadgeAutoUpdateEnabledProp);

        if (isLauncherBadgeAutoUpdateEnabled == true) {
            this.badgeStore.getInt("pref_badge_count");

            this.resetBadgeCount(context);
        }
    }

    /**
     * Posts the built notification under the extras' notificationId, then runs the side effects
     * that follow every post: badge increment, optional screen wake-up, optional toast or popup
     * activity, and forwarding of the extras to a configured receiver. Extras must be present,
     * since bundle is read without a null check.
     */
    public final void showNotification(final Context context, final Intent intent, final Notification notification) {
        final boolean notificationStackable = PushUtil.isNotificationStackable(context);
        // When notifications are not stackable, all current notifications are cancelled and the
        // badge is reset to 0 before the new one is posted, so only the newest notification
        // remains.
        if (!notificationStackable) {
            this.cancelNotifications(context, true);
        }

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Bundle bundle = intent.getExtras();
        // onReceive writes a non-zero notificationId into the intent before this point; the
        // rich-push service paths use fixed ids instead.
        final int notiId = bundle.getInt("notificationId");
        notificationManager.notify(notiId, notification);

        String launcherBadgeAutoUpdateEnabledProp = PushUtil.getDataValue(context, "launcher_badge_auto_update_enabled");
        boolean isLauncherBadgeAutoUpdateEnabled = TextUtils.isEmpty(launcherBadgeAutoUpdateEnabledProp) ? false : "Y".equals(launcherBadgeAutoUpdateEnabledProp);

        // Increments the stored count by one; for example, a stored 3 becomes 4, which
        // resetBadgeCount saves and broadcasts only if launcher_badge_enabled is also "Y".
        if (isLauncherBadgeAutoUpdateEnabled) {
            this.resetBadgeCount(context, this.badgeStore.getInt("pref_badge_count") + 1);
        }

        Logger.debug("ALERT FLAG : " + PushUtil.getDataValue(context, "alert_flag"));

        String screenWakeupFlag = PushUtil.getDataValue(context, "screen_wakeup_flag");

        // The empty if bodies form a fallback chain: the stored data value wins, then the TMS
        // property, and "Y" is the default when both are empty, so the screen wakes unless one of
        // them is explicitly set to something other than "Y".
        if (!TextUtils.isEmpty(screenWakeupFlag)) {
        } else if (!TextUtils.isEmpty(screenWakeupFlag = PushUtil.getTmsProperty(context, "screen_wakeup_flag"))) {
        } else {
            screenWakeupFlag = "Y";
        }

        if ("Y".equals(screenWakeupFlag)) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // Turns the screen on and keeps it dimly lit while held.
            this.wakeLock = powerManager.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_DIM_WAKE_LOCK,
                    "myapp:tag"
            );

            // The wake lock is acquired only when the screen is off, so a notification arriving on
            // a lit screen takes no lock.
            boolean isScreenOn = powerManager.isScreenOn();
            if (!isScreenOn) {
                this.wakeLock.acquire();
                // Schedules wakeLockReleaser on handler 30 000 ms after acquiring; acquire is
                // called without a timeout here.
                this.handler.postDelayed(this.wakeLockReleaser, 30000);
            }
        }

        // The label lets a missing popup activity class jump past the rest of this block with
        // break alert while the receiver forwarding below still runs. The block runs when
        // alert_flag is "Y" or empty.
        alert:
        if ("Y".equals(PushUtil.getDataValue(context, "alert_flag"))
                || StringUtil2.isEmpty(PushUtil.getDataValue(context, "alert_flag"))) {
            try {
                bundle.getString("i");
                bundle.getString("notiTitle");
                String notiMsg = bundle.getString("notiMsg");
                bundle.getString("notiImg");
                bundle.getString("message");
                bundle.getString("sound");
                String t = bundle.getString("t");
                bundle.getString("d");
                bundle.getString("category");
                bundle.getString("style");
                bundle.getString("c");
                bundle.getString("ft");
                bundle.getInt("notificationId");
                bundle.getString("thumbnail");
                bundle.getString("colorize");

                // A toast replaces the popup only when notiorpopup_setting is "Y" and the "t"
                // extra equals "T"; if "t" is absent, equals throws and the catch below logs it,
                // so neither toast nor popup is shown.
                if ("Y".equals(PushUtil.getDataValue(context, "notiorpopup_setting"))
                        && t.equals("T")) {
                    Toast.makeText(context, notiMsg, Toast.LENGTH_SHORT).show();
                } else {
                    String pushPopupActivityName = PushUtil.getDataValue(context, "push_popup_activity");

                    // Same fallback chain as the wake flag: data value first, then the TMS
                    // property. There is no default, so an empty result means no popup.
                    if (!TextUtils.isEmpty(pushPopupActivityName)) {
                    } else if (!TextUtils.isEmpty(pushPopupActivityName = PushUtil.getTmsProperty(context, "push_popup_activity"))) {
                    }

                    if (!StringUtil2.isEmpty(pushPopupActivityName)) {
                        Class<?> pushPopupActivity = null;
                        try {
                            pushPopupActivity = Class.forName(pushPopupActivityName);
                        } catch (ClassNotFoundException e) {
                            Logger.debug("PopupActivity is not set or cannot found (" + pushPopupActivityName + ")");
                            // Leaves the labelled alert block, which skips the popup but not the
                            // forwarding to push_receiver_class further down.
                            break alert;
                        }
                        Logger.debug("pushPopupActivity :" + pushPopupActivityName);
                        final Intent intentPopup = new Intent(context, pushPopupActivity);
                        // NEW_TASK is needed to start an activity from a receiver context;
                        // NO_HISTORY and MULTIPLE_TASK keep each popup out of the back stack and
                        // allow separate tasks.
                        intentPopup.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intentPopup.putExtras(bundle);

                        String ispopupactivity = PushUtil.getDataValue(context, "ispopup_activity");
                        boolean top = TextUtils.isEmpty(ispopupactivity) ? false : "Y".equals(ispopupactivity);
                        // With ispopup_activity set to "Y", the popup starts only when
                        // isLauncherOnTop reports a launcher, locker or this app on top; otherwise
                        // it always starts.
                        if (!top || isLauncherOnTop(context)) {
                            context.startActivity(intentPopup);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while showing the toast or popup is only logged, so forwarding still
                // happens.
                Logger.error(e.getMessage());
            }
        }

        // Action fallback chain: data value, then TMS property, then "com.tms.sdk.push." plus the
        // package name; for example, package "a.b" gives "com.tms.sdk.push.a.b".
        String pushReceiverAction = PushUtil.getDataValue(context, "push_receiver_action");
        if (TextUtils.isEmpty(pushReceiverAction)) {
            if (!TextUtils.isEmpty(pushReceiverAction = PushUtil.getTmsProperty(context, "push_receiver_action"))) {
            } else {
                pushReceiverAction = "com.tms.sdk.push." + context.getPackageName();
            }
        }

        String pushReceiverClass = PushUtil.getDataValue(context, "push_receiver_class");
        if (TextUtils.isEmpty(pushReceiverClass)) {
            pushReceiverClass = PushUtil.getTmsProperty(context, "push_receiver_class");
        }

        // Forwarding happens only when a receiver class name is configured; it must also pass
        // PushUtil.hasReceiverNamed, otherwise only a warning is logged.
        if (!TextUtils.isEmpty(pushReceiverClass)) {
            if (PushUtil.hasReceiverNamed(context, pushReceiverClass)) {
                Intent huaweiIntent = null;
                try {
                    huaweiIntent = new Intent(context, Class.forName(pushReceiverClass)).putExtras(bundle);
                    huaweiIntent.setAction(pushReceiverAction);
                } catch (ClassNotFoundException e) {
                    Logger.debug("cannot found (" + pushReceiverClass + ")");
                }

                // If the named class cannot be loaded, an implicit broadcast with the same action
                // and extras is sent instead of an explicit one.
                if (huaweiIntent == null) {
                    huaweiIntent = new Intent(pushReceiverAction).putExtras(bundle);
                }

                if (huaweiIntent != null) {
                    // The package name is added as a category so that the broadcast carries the
                    // sending app's package as a category.
                    huaweiIntent.addCategory(context.getPackageName());
                    context.sendBroadcast(huaweiIntent);
                }
            } else {
                Logger.warn("you must declare " + pushReceiverClass + " on your AndroidManifest.xml first");
            }
        }
    }



    /**
     * The badge is always reset to 0, while posted notifications are removed only when
     * shouldCancelAll is true.
     */
    public final void cancelNotifications(final Context context, final boolean shouldCancelAll) {
        if (shouldCancelAll) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
        }

        this.resetBadgeCount(context);
    }

    /**
     * Shorthand for storing and broadcasting a count of 0.
     */
    public final void resetBadgeCount(Context context) {
        this.resetBadgeCount(context, 0);
    }

    /** Stores the given count and shows it on the launcher icon, when the launcher badge is on. */
    public final void resetBadgeCount(Context context, int badgeCnt) {
        // Gated by launcher_badge_enabled, a different key from
        // launcher_badge_auto_update_enabled; callers check the latter, and this method checks the
        // former.
        String launcherBadgeEnabledProp = PushUtil.getDataValue(context, "launcher_badge_enabled");
        boolean isLauncherBadgeEnabled = TextUtils.isEmpty(launcherBadgeEnabledProp) ? false : "Y".equals(launcherBadgeEnabledProp);

        if (isLauncherBadgeEnabled == true) {
            // The count is saved before the launch intent is looked up, so it is stored even when
            // the broadcast is skipped below.
            this.badgeStore.putInt("pref_badge_count", badgeCnt);

            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            Intent intent = pm.getLaunchIntentForPackage(packageName);

            // An app with no launch activity gets no badge broadcast, because the component name
            // is taken from that launch intent.
            if (intent == null) return;

            ComponentName mainComponent = intent.getComponent();
            String launcherPackageName = mainComponent.getPackageName();
            String launcherClassName = mainComponent.getClassName();
            // The BADGE_COUNT_UPDATE broadcast names the launch activity's package and class
            // together with the count.
            Intent broadcast = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            broadcast.putExtra("badge_count_package_name", launcherPackageName);
            broadcast.putExtra("badge_count_class_name", launcherClassName);
            broadcast.putExtra("badge_count", badgeCnt);
            Logger.info("badge : " + badgeCnt + " package : " + launcherPackageName + " class : " + launcherClassName);
            context.sendBroadcast(new Intent(broadcast));
        }
    }

    /**
     * Picks the notification layout from the "style" extra and the image flags, then hands the
     * result to showNotification. An empty style gives the default build; with an image or
     * thumbnail, "C", "F" and "Y" select conversation, full-image and custom-layout styles, and
     * any other style falls through to the default. With no image at all, big-text style is used.
     */
    public final void showStyledNotification(final Context context, final Intent intent) {
        final Bundle bundle = intent.getExtras();
        String category = "";
        if (null != bundle) {
            bundle.getString("i");
            bundle.getString("notiTitle");
            bundle.getString("notiMsg");
            bundle.getString("notiImg");
            bundle.getString("message");
            bundle.getString("sound");
            bundle.getString("t");
            bundle.getString("d");
            bundle.getString("category");
            // The local named category holds the "style" extra, not the "category" extra;
            // onReceive reads "category" for the service-based rich pushes.
            category = bundle.getString("style");
            bundle.getString("c");
            bundle.getString("ft");
            bundle.getInt("notificationId");
            bundle.getString("thumbnail");
            bundle.getString("colorize");
        }

        // An empty or missing style, which includes a null bundle, goes straight to
        // buildNotification.
        if (TextUtils.isEmpty(category)) {
            final Notification notificationDefaultStyle = this.buildNotification(context, bundle);
            this.showNotification(context, intent, notificationDefaultStyle);
            return;
        } else if (this.hasLargeImage || hasThumbnail) {
            final int sdk = Build.VERSION.SDK_INT;
            if ("C".equals(category)) {
                Notification notificationBigPicture;
                // The conversation layout is used only on API 28 and above with target SDK 28 and
                // above and a non-null bigPicture; otherwise the plain big-picture builder is
                // used, passing the possibly null bigPicture.
                if (sdk < 28 || PushUtil.getTargetSdkVersion(context) < 28 || PushReceiver.bigPicture == null) {
                    notificationBigPicture = NotificationHelper.buildBigPictureNotification(context, bundle, PushReceiver.bigPicture, hasThumbnail).build();
                    this.showNotification(context, intent, notificationBigPicture);
                    return;
                }
                final NotificationHelper helper = NotificationHelper.getInstance();
                final Bitmap notiImage = PushReceiver.bigPicture;
                final boolean withThumbnail = this.hasThumbnail;
                helper.getClass();
                Logger.debug("style : Conversation");
                String notiTitle;
                String notiMsg;
                String colorize;
                if (bundle != null) {
                    bundle.getString("i");
                    notiTitle = bundle.getString("notiTitle");
                    notiMsg = bundle.getString("notiMsg");
                    bundle.getString("notiImg");
                    bundle.getString("message");
                    bundle.getString("sound");
                    bundle.getString("t");
                    bundle.getString("d");
                    bundle.getString("category");
                    bundle.getString("style");
                    bundle.getString("c");
                    bundle.getString("ft");
                    bundle.getInt("notificationId");
                    bundle.getString("thumbnail");
                    colorize = bundle.getString("colorize");
                } else {
                    notiTitle = "";
                    notiMsg = "";
                    colorize = "";
                }
                // The title and message read from the bundle are set on the builder created by the
                // helper; a null bundle leaves them empty.
                NotificationCompat.Builder builder = NotificationHelper.createNotificationBuilder(context, bundle);
                final CharSequence title = NotificationHelper.toStyledText(notiTitle);
                final CharSequence text = NotificationHelper.toStyledText(notiMsg);
                builder.setContentTitle(title);
                builder.setContentText(text);
                Bitmap largeIcon;
                // The sender icon comes from the stored thumbnail when one was loaded, otherwise
                // from the helper's default large icon.
                if (withThumbnail) {
                    largeIcon = PushUtil.getThumbnail(context);
                } else {
                    largeIcon = NotificationHelper.getLargeIcon(context, null, false);
                }
                boolean colorized;
                // Colorizing is on only when the "colorize" extra is "Y" and the Palette class can
                // be loaded; a missing class is caught and turns it off.
                if (TextUtils.isEmpty(colorize)) {
                    colorized = false;
                } else if ("Y".equals(colorize)) {
                    try {
                        Class.forName("androidx.palette.graphics.Palette");
                        colorized = true;
                    } catch (Exception e) {
                        Logger.debug("If you want to use colorized style, you must import Palette library(https://developer.android.com/training/material/palette-colors#set-up-the-library)");
                        colorized = false;
                    }
                } else {
                    colorized = false;
                }
                IconCompat icon;
                if (largeIcon != null) {
                    icon = IconCompat.createWithBitmap(largeIcon);
                } else {
                    // Falls back to the small icon, drawn onto a bitmap when it is not a plain bitmap resource.
                    final int smallIcon = NotificationHelper.getSmallIconResId(context);
                    Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), smallIcon);
                    if (iconBitmap == null) {
                        final Drawable drawable = ContextCompat.getDrawable(context, smallIcon);
                        // Vector or other non-bitmap drawables return null from decodeResource, so
                        // they are rasterized at their intrinsic size onto an ARGB_8888 bitmap.
                        iconBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                                Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(iconBitmap);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                    }
                    icon = IconCompat.createWithBitmap(iconBitmap);
                    // A colour of 0 from the helper means no tint is applied to the fallback icon.
                    final int accentColor = NotificationHelper.getNotificationBackgroundColor(context, colorized);
                    if (accentColor != 0) {
                        icon.setTintList(ColorStateList.valueOf(accentColor));
                    }
                }
                // The conversation's user is a Person whose name is the styled title and whose
                // icon was chosen above, so the title shows as the speaker.
                final Person person = new Person.Builder().setName(title).setIcon(icon).build();
                final NotificationCompat.MessagingStyle.Message imageMessage =
                        new NotificationCompat.MessagingStyle.Message("", System.currentTimeMillis(), (Person) null);
                final File imageDir = new File(context.getCacheDir(), "image");
                if (!imageDir.exists() || !imageDir.isDirectory()) {
                    imageDir.mkdirs();
                }
                // Always the same file name, so each conversation-style push overwrites the
                // previous picture at cache/image/bigPicture.png.
                final File imageFile = new File(context.getCacheDir(), "image/bigPicture.png");
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Compresses to lossless PNG (the quality of 100 is ignored for PNG) in memory,
                // then writes the bytes to the cache file.
                notiImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                final byte[] bytes = stream.toByteArray();
                try {
                    final FileOutputStream fileStream = new FileOutputStream(imageFile);
                    fileStream.write(bytes);
                    fileStream.flush();
                    fileStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The FileProvider authority is the package name plus ".tms.provider"; for
                // example, package "a.b" gives "a.b.tms.provider", and the manifest must declare a
                // provider with that authority covering the cache image path.
                final String authority = context.getPackageName() + ".tms.provider";
                Uri uriForFile;
                try {
                    uriForFile = FileProvider.getUriForFile(context, authority, imageFile);
                } catch (NullPointerException e) {
                    Logger.error("cannot found FileProvider " + authority);
                    uriForFile = null;
                }
                // Without a URI, the notification falls back to big-picture style, replacing the
                // builder that already holds the title and text.
                if (uriForFile == null) {
                    builder = NotificationHelper.buildBigPictureNotification(context, bundle, notiImage, withThumbnail);
                } else {
                    imageMessage.setData("image/png", uriForFile);
                    final NotificationCompat.MessagingStyle.Message textMessage =
                            new NotificationCompat.MessagingStyle.Message(text, System.currentTimeMillis() + 100L, (Person) null);
                    final NotificationCompat.MessagingStyle messagingStyle = new NotificationCompat.MessagingStyle(person);
                    messagingStyle.addMessage(textMessage);
                    messagingStyle.addMessage(imageMessage);
                    builder.setStyle(messagingStyle);
                }
                notificationBigPicture = builder.build();
                this.showNotification(context, intent, notificationBigPicture);
                return;
            } else if ("F".equals(category)) {
                final NotificationHelper helper = NotificationHelper.getInstance();
                final Bitmap notiImage = PushReceiver.bigPicture;
                final boolean withThumbnail = this.hasThumbnail;
                helper.getClass();
                Logger.debug("style : FullImageStyle");
                final PushMessage pushMsg = new PushMessage(bundle);
                final String notiMsg = pushMsg.notiMsg;
                final NotificationCompat.Builder builder = NotificationHelper.createNotificationBuilder(context, bundle);
                // Whether to colorize is decided by NotificationHelper.isColorizedStyle from the
                // parsed message, unlike the "C" branch's own extra check.
                final boolean colorized = NotificationHelper.isColorizedStyle(pushMsg);
                Bitmap image;
                if (withThumbnail) {
                    // The collapsed image prefers the thumbnail when one was loaded, otherwise it
                    // uses bigPicture.
                    image = PushUtil.getThumbnail(context);
                } else {
                    image = notiImage;
                }
                // Layout choice: a base layout, a dark-mode layout only on exactly API 28, and,
                // overriding both, a third layout when both device and target SDK are 31 or
                // higher.
                RemoteViews contentView = new RemoteViews(context.getPackageName(), 2131558565);
                if (sdk == 28 && NotificationHelper.isDarkMode(context)) {
                    contentView = new RemoteViews(context.getPackageName(), 2131558566);
                }
                if (sdk >= 31 && PushUtil.getTargetSdkVersion(context) >= 31) {
                    contentView = new RemoteViews(context.getPackageName(), 2131558567);
                }
                if (image != null) {
                    // The collapsed background colour is taken from the collapsed image's
                    // ColorScheme, whereas the expanded colours below come from bigPicture.
                    if (colorized) {
                        contentView.setInt(2131362266, "setBackgroundColor", new ColorScheme(context, image).backgroundColor);
                    }
                    contentView.setImageViewBitmap(2131362256, image);
                }
                builder.setContentTitle(NotificationHelper.toStyledText(pushMsg.notiTitle));
                builder.setContentText(NotificationHelper.toStyledText(notiMsg));
                builder.setCustomContentView(contentView);
                builder.setCustomHeadsUpContentView(contentView);
                Bitmap largeIcon;
                // The third argument differs with the thumbnail flag: false when a thumbnail
                // exists, true otherwise.
                if (withThumbnail) {
                    largeIcon = NotificationHelper.getLargeIcon(context, notiImage, false);
                } else {
                    largeIcon = NotificationHelper.getLargeIcon(context, notiImage, true);
                }
                final int smallIcon = NotificationHelper.getSmallIconResId(context);
                int iconColor;
                int textColor;
                int backgroundColor;
                int titleColor;
                if (colorized) {
                    final ColorScheme colorScheme = new ColorScheme(context, notiImage);
                    iconColor = colorScheme.primaryColor;
                    textColor = colorScheme.secondaryColor;
                    backgroundColor = colorScheme.backgroundColor;
                    titleColor = iconColor;
                } else {
                    iconColor = NotificationHelper.getNotificationBackgroundColor(context, colorized);
                    // -1 is passed for text, background and title colours when not colorizing;
                    // those values go to bindCustomViews together with the colorized flag.
                    textColor = -1;
                    backgroundColor = -1;
                    titleColor = -1;
                }
                // With no bigPicture (thumbnail-only pushes), a long message gets an expanded text
                // view only when expanded views are enabled; otherwise, or for short text, the
                // message is placed in the collapsed view.
                if (notiImage == null) {
                    if (NotificationHelper.isTextTooLong(context, NotificationHelper.toStyledText(notiMsg), largeIcon)) {
                        if (PushUtil.isExpandedViewEnabled(context)) {
                            final RemoteViews expandedView = NotificationHelper.createExpandedViews(context);
                            NotificationHelper.bindCustomViews(context, expandedView, pushMsg, smallIcon, largeIcon, colorized,
                                    iconColor, titleColor, textColor, backgroundColor, true);
                            builder.setCustomBigContentView(expandedView);
                            // Visibility 0 is View.VISIBLE and 8 below is View.GONE.
                            expandedView.setViewVisibility(2131362255, 0);
                        } else {
                            contentView.setTextViewText(2131362279, NotificationHelper.toStyledText(notiMsg));
                        }
                    } else {
                        contentView.setViewVisibility(2131362255, 8);
                        contentView.setTextViewText(2131362279, NotificationHelper.toStyledText(notiMsg));
                    }
                } else {
                    final RemoteViews expandedView = NotificationHelper.createBigPictureViews(context, notiImage);
                    // Large icon for the expanded picture view: if large icons are enabled, the
                    // image-based icon when useImageAsLargeIcon is set, else the default icon; if
                    // they are disabled, the largeIcon computed above.
                    NotificationHelper.bindCustomViews(context, expandedView, pushMsg, smallIcon,
                            PushUtil.isLargeIconEnabled(context)
                                    ? PushUtil.useImageAsLargeIcon(context)
                                            ? NotificationHelper.getLargeIcon(context, notiImage, withThumbnail)
                                            : NotificationHelper.getLargeIcon(context, null, false)
                                    : largeIcon,
                            colorized, iconColor, titleColor, textColor, backgroundColor, true);
                    // Padding and scale type are applied after binding so they act on the finished
                    // expanded picture view.
                    NotificationHelper.applyImagePadding(context, expandedView);
                    NotificationHelper.setImageScaleType(context, expandedView, notiImage);
                    builder.setCustomBigContentView(expandedView);
                }
                this.showNotification(context, intent, builder.build());
                return;
            } else if ("Y".equals(category)) {
                final NotificationHelper helper = NotificationHelper.getInstance();
                final Bitmap notiImage = PushReceiver.bigPicture;
                final boolean withThumbnail = this.hasThumbnail;
                helper.getClass();
                Logger.debug("style : Youtube");
                final PushMessage pushMsg = new PushMessage(bundle);
                final String notiTitle = pushMsg.notiTitle;
                final String notiMsg = pushMsg.notiMsg;
                final NotificationCompat.Builder builder = NotificationHelper.createNotificationBuilder(context, bundle);
                Bitmap image;
                if (withThumbnail) {
                    image = PushUtil.getThumbnail(context);
                } else {
                    image = notiImage;
                }
                // Same layout selection rule as the full-image style: base layout, a dark variant
                // only on API 28, and a third layout when device and target SDK are both 31 or
                // higher.
                RemoteViews contentView = new RemoteViews(context.getPackageName(), 2131558584);
                if (sdk == 28 && NotificationHelper.isDarkMode(context)) {
                    contentView = new RemoteViews(context.getPackageName(), 2131558585);
                }
                if (sdk >= 31 && PushUtil.getTargetSdkVersion(context) >= 31) {
                    contentView = new RemoteViews(context.getPackageName(), 2131558586);
                }
                // Manual padding is applied only below API 31 or target 31 and when
                // NotificationHelper.isMiuiLauncher is false; the left inset is 18 or 10 dp
                // depending on a device check, with 16 dp top and bottom.
                if ((sdk < 31 || PushUtil.getTargetSdkVersion(context) < 31) && !NotificationHelper.isMiuiLauncher(context)) {
                    contentView.setViewPadding(2131362267,
                            NotificationHelper.dpToPx(context, NotificationHelper.isSamsungGalaxy(context) ? 18 : 10),
                            NotificationHelper.dpToPx(context, 16), 0, NotificationHelper.dpToPx(context, 16));
                }
                final int smallIcon = NotificationHelper.getSmallIconResId(context);
                final boolean colorized = NotificationHelper.isColorizedStyle(pushMsg);
                int textColor;
                int titleColor;
                int iconColor;
                int backgroundColor;
                if (colorized) {
                    // Collapsed colours are taken from the collapsed image (thumbnail or
                    // bigPicture); without colorizing, only the icon colour is set, from the
                    // helper.
                    final ColorScheme colorScheme = new ColorScheme(context, image);
                    titleColor = colorScheme.primaryColor;
                    textColor = colorScheme.secondaryColor;
                    backgroundColor = colorScheme.backgroundColor;
                    iconColor = titleColor;
                } else {
                    iconColor = NotificationHelper.getNotificationBackgroundColor(context, colorized);
                    textColor = -1;
                    backgroundColor = -1;
                    titleColor = -1;
                }
                // A colour of 0 leaves the header text and both icon filters at the layout's own
                // colours.
                if (iconColor != 0) {
                    contentView.setTextColor(2131362278, iconColor);
                    contentView.setInt(2131362262, "setColorFilter", iconColor);
                    contentView.setInt(2131362255, "setColorFilter", iconColor);
                }
                if (colorized) {
                    contentView.setInt(2131362266, "setBackgroundColor", backgroundColor);
                    contentView.setTextColor(2131362282, titleColor);
                    contentView.setTextColor(2131362279, textColor);
                    contentView.setTextColor(2131362281, textColor);
                    contentView.setTextColor(2131362280, textColor);
                }
                contentView.setTextViewText(2131362282, NotificationHelper.toStyledText(notiTitle));
                contentView.setTextViewText(2131362279, NotificationHelper.toStyledText(notiMsg));
                // The exact ratio test routes only perfect squares to the square slot: 300x300
                // gives 1.0 and uses the square view, while 301x300 gives about 1.003 and uses the
                // other view, hiding the unused one.
                if (image != null) {
                    // Square images use their own view.
                    if ((float) image.getWidth() / image.getHeight() == 1.0F) {
                        contentView.setImageViewBitmap(2131362265, image);
                        contentView.setViewVisibility(2131362264, 8);
                        contentView.setViewVisibility(2131362265, 0);
                    } else {
                        contentView.setImageViewBitmap(2131362264, image);
                        contentView.setViewVisibility(2131362264, 0);
                        contentView.setViewVisibility(2131362265, 8);
                    }
                }
                // Pattern "a h:mm" prints the AM/PM marker before the hour with the default
                // locale, for example "PM 3:05".
                final SimpleDateFormat format = new SimpleDateFormat();
                format.applyPattern("a h:mm");
                contentView.setTextViewText(2131362281, format.format(Long.valueOf(new Date().getTime())));
                contentView.setTextViewText(2131362278, PushUtil.getAppName(context));
                contentView.setImageViewResource(2131362262, smallIcon);
                builder.setCustomContentView(contentView);
                builder.setCustomHeadsUpContentView(contentView);
                builder.setContentTitle(NotificationHelper.toStyledText(notiTitle));
                builder.setContentText(NotificationHelper.toStyledText(notiMsg));
                Bitmap largeIcon;
                if (withThumbnail) {
                    largeIcon = NotificationHelper.getLargeIcon(context, notiImage, false);
                } else {
                    largeIcon = NotificationHelper.getLargeIcon(context, notiImage, true);
                }
                // Expanded colours are recomputed from bigPicture when colorizing, overwriting the
                // text, background and title colours set for the collapsed view; otherwise, only
                // the icon colour comes from the helper and the -1 values stay.
                int expandedIconColor;
                if (colorized) {
                    final ColorScheme colorScheme = new ColorScheme(context, notiImage);
                    expandedIconColor = colorScheme.primaryColor;
                    textColor = colorScheme.secondaryColor;
                    backgroundColor = colorScheme.backgroundColor;
                    titleColor = expandedIconColor;
                } else {
                    expandedIconColor = NotificationHelper.getNotificationBackgroundColor(context, colorized);
                }
                if (notiImage == null) {
                    if (NotificationHelper.isTextTooLong(context, NotificationHelper.toStyledText(notiMsg), largeIcon)) {
                        if (PushUtil.isExpandedViewEnabled(context)) {
                            final RemoteViews expandedView = NotificationHelper.createExpandedViews(context);
                            NotificationHelper.bindCustomViews(context, expandedView, pushMsg, smallIcon, largeIcon, colorized,
                                    expandedIconColor, titleColor, textColor, backgroundColor, true);
                            builder.setCustomBigContentView(expandedView);
                            // Here the view set to 0 (View.VISIBLE) is shown in both the collapsed
                            // and the expanded view, while the full-image branch only touches the
                            // expanded one.
                            contentView.setViewVisibility(2131362255, 0);
                            expandedView.setViewVisibility(2131362255, 0);
                        } else {
                            contentView.setTextViewText(2131362279, NotificationHelper.toStyledText(notiMsg));
                        }
                    } else {
                        contentView.setViewVisibility(2131362255, 8);
                        contentView.setTextViewText(2131362279, NotificationHelper.toStyledText(notiMsg));
                    }
                } else {
                    final RemoteViews expandedView = NotificationHelper.createBigPictureViews(context, notiImage);
                    NotificationHelper.bindCustomViews(context, expandedView, pushMsg, smallIcon,
                            PushUtil.isLargeIconEnabled(context)
                                    ? PushUtil.useImageAsLargeIcon(context)
                                            ? NotificationHelper.getLargeIcon(context, notiImage, withThumbnail)
                                            : NotificationHelper.getLargeIcon(context, null, false)
                                    : largeIcon,
                            colorized, expandedIconColor, titleColor, textColor, backgroundColor, true);
                    NotificationHelper.applyImagePadding(context, expandedView);
                    NotificationHelper.setImageScaleType(context, expandedView, notiImage);
                    builder.setCustomBigContentView(expandedView);
                }
                this.showNotification(context, intent, builder.build());
                return;
            }
        } else {
            // No picture and no thumbnail: the big-text builder is used even when a style was
            // requested.
            final NotificationHelper notificationHelper = NotificationHelper.getInstance();
            boolean hasThumbnail = this.hasThumbnail;
            notificationHelper.getClass();
            final Notification buildBigTextNotification = NotificationHelper.buildBigTextNotification(context, bundle, hasThumbnail).build();
            this.showNotification(context, intent, buildBigTextNotification);
            return;
        }

        // Reached only when an image exists but the style is not "C", "F" or "Y", so unknown
        // styles get the default build.
        final Notification notificationDefaultStyle = this.buildNotification(context, bundle);
        this.showNotification(context, intent, notificationDefaultStyle);
    }

    /**
     * Picks big-picture style when a large image was loaded and big-text style otherwise; the
     * thumbnail flag is passed to either helper builder.
     */
    public final Notification buildNotification(final Context context, final Bundle bundle) {
        NotificationCompat.Builder builder;
        if (this.hasLargeImage) {
            final NotificationHelper instance = NotificationHelper.getInstance();
            final Bitmap notiImage = PushReceiver.bigPicture;
            final boolean hasThumbnail = this.hasThumbnail;
            instance.getClass();
            builder = NotificationHelper.buildBigPictureNotification(context, bundle, notiImage, hasThumbnail);
        } else {
            final NotificationHelper instance2 = NotificationHelper.getInstance();
            final boolean hasThumbnail2 = this.hasThumbnail;
            instance2.getClass();
            builder = NotificationHelper.buildBigTextNotification(context, bundle, hasThumbnail2);
        }
        return builder.build();
    }

    /**
     * Second image step: when the "thumbnail" extra contains "http", it is fetched through the
     * shared Volley queue and PushImageCacheListener gets this receiver, the context and the
     * intent; otherwise the notification is built right away. Extras must be present.
     */
    public final void loadThumbnailAndShow(final Context context, final Intent intent) {
        final String thumbnail = intent.getExtras().getString("thumbnail");
        // Any value without "http" anywhere in it, including an empty or missing one, skips the
        // download.
        if (TextUtils.isEmpty(thumbnail) || !thumbnail.contains("http")) {
            this.showStyledNotification(context, intent);
        } else {
            try {
                final RequestQueue requestQueue = RequestQueueHolder.queueHolder.queue;
                new ImageLoader(requestQueue, new LruImageCache()).get(thumbnail, new PushImageCacheListener(this, context, intent));
            }
            catch (Exception ex) {
                // If starting the request throws, for example when the shared queue holder is not
                // set up, the error is logged and the notification is shown without a thumbnail.
                Logger.error(ex.getMessage());
                this.showStyledNotification(context, intent);
            }
        }
    }

    /**
     * First step of the display chain: records a placeholder message under the push's msgId, then
     * starts the notiImg download through the shared Volley queue, whose PushImageShowListener
     * receives this receiver, the context and the intent; without an http URL, or if starting the
     * request fails, it moves on to loadThumbnailAndShow.
     */
    public final void insertMsgAndLoadImage(final Context context, final Intent intent) {
        final m1 db = m1.getDatabase(context);
        final String msgId = intent.getExtras().getString("i");
        Logger.debug("msg inserted");
        final MsgRecord msg = new MsgRecord();
        // Every field but msgId is filled with a fixed placeholder, and readYn and delYn are "N".
        msg.userMsgId = "-1";
        msg.msgGrpName = "";
        msg.appLink = "";
        msg.iconName = "";
        msg.msgType = "";
        msg.pushTitle = "";
        msg.pushMsg = "";
        msg.pushImg = "";
        msg.msgText = "";
        msg.linkUrl = "";
        msg.expireDate = "";
        msg.regDate = "";
        msg.readDate = "";
        msg.extra = "";
        msg.readYn = "N";
        msg.delYn = "N";
        // Group code 999999 is the value onReceive's duplicate query filters on, so this insert is
        // what makes a second push with the same msgId be skipped.
        msg.msgGrpCd = "999999";
        msg.unreadCount = "0";
        msg.msgId = msgId;
        db.insertMessage(msg);
        final String notiImg = intent.getExtras().getString("notiImg");
        // Same test as for the thumbnail: only a value containing "http" triggers a download.
        if (TextUtils.isEmpty(notiImg) || !notiImg.contains("http")) {
            this.loadThumbnailAndShow(context, intent);
        } else {
            try {
                final RequestQueue requestQueue = RequestQueueHolder.queueHolder.queue;
                new ImageLoader(requestQueue, new LruImageCache()).get(notiImg, new PushImageShowListener(this, context, intent));
            }
            catch (Exception ex) {
                Logger.error(ex.getMessage());
                this.loadThumbnailAndShow(context, intent);
            }
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (TextUtils.isEmpty(intent.getAction())) {
            Logger.warn("action is empty");
        } else if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
        } else {
            Logger.debug("onReceive() -> " + intent.toString());
            // Resets per-message state before anything else: a fresh PrefStore for the badge
            // methods, no shared bigPicture, and both image flags false, so nothing from an
            // earlier push leaks into this one.
            this.badgeStore = new PrefStore(context);
            bigPicture = null;
            this.hasLargeImage = false;
            this.hasThumbnail = false;

            if (intent.getAction().equals("pushreceiver.badge.action")) {
                // Type 1 throttles badge refreshes, 2 forwards a notification click, 3 resets the
                // badge, 4 cancels notifications with an optional cancel-all, and 5 refreshes the
                // badge if auto update is on; any other type, including a missing extra (0), does
                // nothing.
                switch (intent.getIntExtra("pushreceiver.badge.type", 0)) {
                    case 1:
                        // A missing time key reads as -1, and any read failure also leaves -1;
                        // with -1 the elapsed time is huge, so the more-than-5-seconds path runs.
                        Long lastTime = -1L;
                        try {
                            lastTime = this.badgeStore.prefs.getLong("pushreceiver.badge.type.time", -1L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        long lasetUpdateTime = lastTime;
                        final long currentTime = new Date().getTime();
                        int updateCountInTime = -1;
                        try {
                            updateCountInTime = this.badgeStore.prefs.getInt("pushreceiver.badge.update.countInTime", -1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Badge updates are throttled: more than 40 within 5 seconds reset the badge instead.
                        if (lasetUpdateTime == 0) {
                            // Only a stored time of exactly 0 lands here: the current time is
                            // saved, the window count goes up by one and the badge is refreshed.
                            this.badgeStore.saveBadgeTime(currentTime);
                            this.badgeStore.putInt("pushreceiver.badge.update.countInTime", updateCountInTime + 1);
                            this.refreshBadgeIfEnabled(context);
                            return;
                        } else if (currentTime - lasetUpdateTime < 5000) {
                            // Worked case: last saved time T, now T+3000, and count 10 gives a
                            // refresh, a stored count of 11 and a return without moving T, so the
                            // 5-second window counts from the last saved time. With count 41, the
                            // count is zeroed, the badge is reset and T moves to now.
                            if (updateCountInTime > 40) {
                                updateCountInTime = 0;
                                this.resetBadgeCount(context);
                            } else {
                                this.refreshBadgeIfEnabled(context);
                                this.badgeStore.putInt("pushreceiver.badge.update.countInTime", updateCountInTime + 1);
                                return;
                            }
                        } else {
                            // After 5 seconds or more since the saved time, the count restarts at
                            // 0 and the badge is refreshed; the time and count are saved below.
                            updateCountInTime = 0;
                            this.refreshBadgeIfEnabled(context);
                        }

                        this.badgeStore.saveBadgeTime(currentTime);
                        this.badgeStore.putInt("pushreceiver.badge.update.countInTime", updateCountInTime);
                        return;
                    case 2:
                        // Click forwarding happens only when no click activity action is
                        // configured; after it, or without it, the badge is refreshed unless the
                        // intent carries a richPushType.
                        if (TextUtils.isEmpty(PushUtil.getClickActivityAction(context))) {
                            Bundle bundle = intent.getExtras();

                            String clickAction = PushUtil.getDataValue(context, "noti_receiver_action");

                            // Action fallback chain: data value noti_receiver_action, the property
                            // of the same name, the property noti_receiver, and finally
                            // "com.tms.sdk.click." plus the package name.
                            if (TextUtils.isEmpty(clickAction)) {
                                if (!TextUtils.isEmpty(clickAction = PushUtil.getTmsProperty(context, "noti_receiver_action"))) {
                                } else if (!TextUtils.isEmpty(clickAction = PushUtil.getTmsProperty(context, "noti_receiver"))) {
                                } else {
                                    clickAction = "com.tms.sdk.click." + context.getPackageName();
                                }
                            }

                            String clickReceiverName = PushUtil.getDataValue(context, "noti_receiver_class");
                            if (TextUtils.isEmpty(clickReceiverName)) {
                                clickReceiverName = PushUtil.getTmsProperty(context, "noti_receiver_class");
                            }

                            // Without a configured click receiver class nothing is sent; with one,
                            // it must pass PushUtil.hasReceiverNamed, and a class that cannot be
                            // loaded falls back to an implicit broadcast with the action.
                            if (!TextUtils.isEmpty(clickReceiverName)) {
                                if (PushUtil.hasReceiverNamed(context, clickReceiverName)) {
                                    Intent clickIntent = null;
                                    try {
                                        clickIntent = new Intent(context, Class.forName(clickReceiverName)).putExtras(bundle);
                                        clickIntent.setAction(clickAction);
                                    } catch (ClassNotFoundException e) {
                                        Logger.debug("cannot found (" + clickReceiverName + ")");
                                    }

                                    if (clickIntent == null) {
                                        clickIntent = new Intent(clickAction).putExtras(bundle);
                                    }

                                    Logger.debug("sendClickEvent " + clickIntent.toString());
                                    context.sendBroadcast(clickIntent);
                                } else {
                                    Logger.warn("you must declare " + clickReceiverName + " on your AndroidManifest.xml first");
                                }
                            }
                        }
                        // Rich-push services put a richPushType into their extras, so clicks on
                        // those notifications leave the badge as it is.
                        if (TextUtils.isEmpty(intent.getStringExtra("richPushType"))) {
                            this.refreshBadgeIfEnabled(context);
                        }
                        return;
                    case 3:
                        intent.getIntExtra("pushreceiver.badge.extra", 0);
                        // Type 3 sets the badge count to 0 whatever the extra holds.
                        this.resetBadgeCount(context);
                        return;
                    case 4:
                        // The extra decides whether posted notifications are cancelled too; a
                        // missing extra means false, so only the badge is reset.
                        final boolean shouldCancelAll = intent.getBooleanExtra("pushreceiver.badge.extra", false);
                        this.cancelNotifications(context, shouldCancelAll);
                        return;
                    case 5:
                        // Same rule as refreshBadgeIfEnabled: the badge is reset to 0 only when
                        // auto update is "Y".
                        String launcherBadgeAutoUpdateEnabledProp = PushUtil.getDataValue(context, "launcher_badge_auto_update_enabled");
                        final boolean launcherBadgeAutoUpdateEnabled = TextUtils.isEmpty(launcherBadgeAutoUpdateEnabledProp) ? false : "Y".equals(launcherBadgeAutoUpdateEnabledProp);

                        if (launcherBadgeAutoUpdateEnabled) {
                            this.badgeStore.getInt("pref_badge_count");

                            this.resetBadgeCount(context);
                        }
                        return;
                    default:
                        return;
                }
            } else {
                Bundle sendBundle = null;
                try {
                    // The push body is a JSON string under the MQTT message key; a missing or
                    // invalid string makes the constructor throw, and the outer catch ends
                    // processing.
                    String payload = intent.getStringExtra("org.mosquitto.android.mqtt.MSG");
                    Logger.debug("onReceive() message : " + payload);
                    JSONObject jObj = new JSONObject(payload);
                    sendBundle = new Bundle();

                    try {
                        Iterator<String> iKey = jObj.keys();
                        // Every top-level value is copied as a string, so nested objects or
                        // numbers arrive as their JSON text; a failure partway keeps the keys
                        // copied so far, and they are still merged into the intent.
                        while (iKey.hasNext()) {
                            String key = iKey.next();
                            String value = jObj.getString(key);
                            sendBundle.putString(key, value);
                        }
                    } catch (Exception e) {
                        Logger.error(e.toString());
                    }
                    intent.putExtras(sendBundle);
                } catch (Exception e) {
                    Logger.error(e.toString());
                    return;
                }

                Bundle bundle = intent.getExtras();
                // Interceptor action defaults to "com.tms.sdk.push.interceptor." plus the package
                // name when no data value is set.
                String action = PushUtil.getDataValue(context, "notificationInterceptorAction");
                if (TextUtils.isEmpty(action)) {
                    action = "com.tms.sdk.push.interceptor." + context.getPackageName();
                }
                String notificationInterceptorReceiver = PushUtil.getDataValue(context, "notificationInterceptorReceiver");
                if (TextUtils.isEmpty(notificationInterceptorReceiver)) {
                    notificationInterceptorReceiver = "";
                }

                boolean shouldShowNotification = true;

                // The notification is shown unless a configured, declared and loadable interceptor
                // class sets shouldIntercept; a name that cannot be loaded leaves clazz null and
                // the notification goes ahead.
                if (!TextUtils.isEmpty(notificationInterceptorReceiver)) {
                    if (PushUtil.hasReceiverNamed(context, notificationInterceptorReceiver)) {
                        Class<?> clazz = null;
                        Intent innerIntent = null;

                        try {
                            clazz = Class.forName(notificationInterceptorReceiver);
                            innerIntent = new Intent(context, clazz).putExtras(bundle);
                            innerIntent.setAction(action);
                        } catch (ClassNotFoundException e) {
                            Logger.debug("NotificationInterceptor is not set or cannot found (" + notificationInterceptorReceiver + ")");
                        }

                        if (innerIntent == null) {
                            Logger.info("innerIntent == null");
                            innerIntent = new Intent(action).putExtras(bundle);
                        }

                        if (clazz != null) {
                        try {
                            // The interceptor is created with its no-argument constructor and
                            // called directly on this thread, not through a broadcast, so its
                            // shouldIntercept field can be read right after onReceive returns.
                            NotificationTmsInterceptReceiver r = (NotificationTmsInterceptReceiver) clazz.newInstance();
                            r.onReceive(context, innerIntent);
                            shouldShowNotification = !r.shouldIntercept;
                            if (!shouldShowNotification) {
                                Logger.debug("Notification won't be notified because NotificationInterceptor#showNotification() return false");
                            }
                        } catch (IllegalAccessException | InstantiationException ex) {
                            ex.printStackTrace();
                        }
                        }
                    } else {
                        Logger.warn("you must declare " + notificationInterceptorReceiver + " on your AndroidManifest.xml first");
                    }
                }

                if (shouldShowNotification) {

                    int notificationId = intent.getExtras().getInt("notificationId");
                    // A missing or zero id becomes the current milliseconds modulo
                    // Integer.MAX_VALUE, which is never negative; for example, 5,000,000,000 ms
                    // gives 5,000,000,000 - 2*2,147,483,647 = 705,032,706.
                    notificationId = (notificationId == 0) ? (int) (System.currentTimeMillis() % Integer.MAX_VALUE) : notificationId;
                    intent.putExtra("notificationId", notificationId);

                    // Extras are read again so the bundle includes the notificationId just
                    // written.
                    bundle = intent.getExtras();
                    PushMessage pushMsg = new PushMessage(bundle);
                    Logger.info("onPushMessage pushMsg : " + pushMsg);

                    // A message missing any of msgId, notiTitle, notiMsg or msgType is not shown.
                    if (StringUtil2.isEmpty(pushMsg.msgId) || StringUtil2.isEmpty(pushMsg.notiTitle)
                            || StringUtil2.isEmpty(pushMsg.notiMsg)
                            || StringUtil2.isEmpty(pushMsg.msgType)) {
                        Logger.debug("msgId or notiTitle or notiMsg or msgType is null");

                        // For an incomplete message, when both the MQTT flag and private_flag are
                        // "Y", an intent aimed at MqttService with action MQTT.FORCE_START is
                        // broadcast.
                        if ("Y".equals(PushUtil.getMqttFlag(context))) {
                            if ("Y".equals(PushUtil.getDataValue(context, "private_flag"))) {
                                Intent mqttService = new Intent(context, MqttService.class);
                                mqttService.setAction("MQTT.FORCE_START");
                                context.sendBroadcast(mqttService);
                            }
                        }
                    } else {
                        m1 db = m1.getDatabase(context);
                        // The msgId is escaped with sqlEscapeString before being placed in the
                        // query; a row count of one or more ends processing, so a repeated push is
                        // dropped. The cursor is closed in finally on every path, including that
                        // early return.
                        Cursor c = db.rawQuery("SELECT *  FROM TBL_MSG WHERE MSG_ID=" + DatabaseUtils.sqlEscapeString(pushMsg.msgId) + " AND MSG_GRP_CD='999999'");
                        try {
                            if (c != null) {
                                if (c.getCount() >= 1) {
                                    Logger.debug("already exist msg");
                                    return;
                                }
                            }
                        } catch (Exception e) {
                        } finally {
                            if (c != null)
                                if (!c.isClosed()) c.close();
                        }


                        Logger.debug("NOTI FLAG : " + PushUtil.getDataValue(context, "noti_flag"));

                        // Only an explicit "N" suppresses display; an empty or other value
                        // continues.
                        if ("N".equals(PushUtil.getDataValue(context, "noti_flag"))) {
                            Logger.warn("NotiFlag is N, notification won't be shown.");

                        } else {
                            boolean isDoNotDisturbTime = false;
                            // The do_not_disturb_time value is read as start HHmm then end HHmm,
                            // and both ends are set on today's date with the current seconds kept.
                            if (PushUtil.getDataValue(context, "do_not_disturb_flag").equals("Y")) {
                                try {
                                    // Format: start HHmm followed by end HHmm.
                                    String doNotDisturbTime = PushUtil.getDataValue(context, "do_not_disturb_time");
                                    // Example: "22300630" gives a start of 22:30 and an end of
                                    // 06:30 today, and PushUtil.isBetween decides whether now
                                    // falls between them; a value shorter than 8 digits or
                                    // containing non-digits throws, which is caught and treated as
                                    // outside the quiet time.
                                    int startHour = Integer.parseInt(doNotDisturbTime.substring(0, 2));
                                    int startMinute = Integer.parseInt(doNotDisturbTime.substring(2, 4));
                                    Date start = new Date();
                                    start.setHours(startHour);
                                    start.setMinutes(startMinute);
                                    int endHour = Integer.parseInt(doNotDisturbTime.substring(4, 6));
                                    int endMinute = Integer.parseInt(doNotDisturbTime.substring(6, 8));
                                    Date end = new Date();
                                    end.setHours(endHour);
                                    end.setMinutes(endMinute);
                                    isDoNotDisturbTime = PushUtil.isBetween(start, end, new Date());
                                } catch (Exception e) {
                                    Logger.error(e.getMessage());
                                    isDoNotDisturbTime = false;
                                }
                            }

                            if (isDoNotDisturbTime) {
                                Logger.warn("it's DoNotDisturb time. notification won't be shown.");
                            } else {
                                final Bundle extras = intent.getExtras();
                                final int sdk = Build.VERSION.SDK_INT;
                                // This reads the "category" extra, unlike showStyledNotification,
                                // which reads "style"; only "A" and "S" start a service here.
                                String category = "";
                                if (extras != null) {
                                    extras.getString("i");
                                    extras.getString("notiTitle");
                                    extras.getString("notiMsg");
                                    extras.getString("notiImg");
                                    extras.getString("message");
                                    extras.getString("sound");
                                    extras.getString("t");
                                    extras.getString("d");
                                    category = extras.getString("category");
                                    extras.getString("style");
                                    extras.getString("c");
                                    extras.getString("ft");
                                    extras.getInt("notificationId");
                                    extras.getString("thumbnail");
                                    extras.getString("colorize");
                                }

                                if (!TextUtils.isEmpty(category)) {
                                    final NotificationHelper instance = NotificationHelper.getInstance();
                                    instance.getClass();

                                    // 0 is PackageManager.PERMISSION_GRANTED; when a required
                                    // permission is missing, the error is logged and the message
                                    // continues to the normal display chain instead of a service.
                                    if ((sdk >= 28) && ContextCompat.checkSelfPermission(context, "android.permission.FOREGROUND_SERVICE") != 0x0) {
                                        Logger.error("If you want to use NotificationAnimatedService, you must declare FOREGROUND_SERVICE permission in AndroidManifest.xml");
                                    } else {
                                        instance.getClass();
                                        // The special-use permission is checked only when both the
                                        // device and the target SDK are 34 or higher.
                                        if ((sdk >= 34 && PushUtil.getTargetSdkVersion(context) >= 34) && ContextCompat.checkSelfPermission(context, "android.permission.FOREGROUND_SERVICE_SPECIAL_USE") != 0x0) {
                                            Logger.error("If you want to use NotificationAnimatedService, you must declare FOREGROUND_SERVICE_SPECIAL_USE permission in AndroidManifest.xml");
                                        } else {
                                            if ("A".equals(category)) {
                                                final Intent startIntent = new Intent(context, NotificationAnimatedService.class);
                                                // Fixed ids 0xEC (236) for animated pushes and 0xEB
                                                // (235) for slide pushes replace the per-message id,
                                                // so each service type keeps reusing one
                                                // notification slot.
                                                extras.putInt("notificationId", 0xEC);
                                                extras.putString("richPushType", "A");
                                                extras.putBoolean("EXTRA_KEY_HAS_THUMBNAIL", this.hasThumbnail);
                                                startIntent.putExtras(extras);
                                                startIntent.setAction("NotificationAnimatedService.ACTION_START");
                                                context.startForegroundService(startIntent);
                                                // The animated and slide paths return without
                                                // calling insertMsgAndLoadImage, so no placeholder
                                                // record is written for them; when notifications are
                                                // not stackable, all existing notifications are
                                                // cancelled and the badge reset after the service is
                                                // started.
                                                if (!PushUtil.isNotificationStackable(context)) {
                                                    this.cancelNotifications(context, true);
                                                    return;
                                                }
                                                return;
                                            } else if ("S".equals(category)) {
                                                final Intent startIntent = new Intent(context, NotificationSlideService.class);
                                                extras.putInt("notificationId", 0xEB);
                                                extras.putString("richPushType", "S");
                                                extras.putBoolean("EXTRA_KEY_HAS_THUMBNAIL", this.hasThumbnail);
                                                startIntent.putExtras(extras);
                                                startIntent.setAction("NotificationSlideService.ACTION_START");
                                                context.startForegroundService(startIntent);
                                                if (!PushUtil.isNotificationStackable(context)) {
                                                    this.cancelNotifications(context, true);
                                                    return;
                                                }
                                                return;
                                            }
                                        }
                                    }
                                }

                                // Normal path for every other message, including unknown
                                // categories and service pushes whose permissions are missing:
                                // record the message, load images, then build and post the
                                // notification.
                                insertMsgAndLoadImage(context, intent);
                            }
                        }
                    }

                }
            }
        }
    }
}
