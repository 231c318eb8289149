/*
 * Builds Android push notifications from a payload Bundle and from stored settings read through
 * PushUtil. createNotificationBuilder prepares the shared base: channel, sound, small icon, accent
 * color, grouping, and the click and delete PendingIntents. buildBigPictureNotification and
 * buildBigTextNotification then add either a standard NotificationCompat style or custom
 * RemoteViews chosen by createCollapsedViews, createExpandedViews or createBigPictureViews and
 * filled by bindCustomViews. Most flags are read from PushUtil.getDataValue first, then from
 * PushUtil.getTmsProperty or manifest meta-data, and only "Y" turns a flag on. The companion also
 * holds helpers outside this flow: an HTTP protocol encoder, a sorted byte-table line search and a
 * credential request wrapper, while the class itself returns objects chosen by its kind field.
 */
package app.notification

import app.prefs.Logger
import prefs.PaletteColors
import app.prefs.PushUtil
import app.prefs.StringUtil2
import push.PushPayload
import util.TextMeasurer
import com.tms.sdk.ITMSConsts
import com.tms.sdk.push.PushReceiver
import m.ssgdfm.com.R
import android.animation.ValueAnimator
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.system.Os
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.graphics.ColorUtils
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.fragment.app.Fragment
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import java.io.File
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import okhttp3.Protocol
import io.reactivex.functions.Action
import com.bumptech.glide.request.transition.Transition

/**
 * Implements gson's ObjectConstructor and RxJava's Action. The kind value passed to the primary
 * constructor decides which container construct returns and how toString reads; nothing else in
 * the class reads it.
 */
class NotificationHelper(@JvmField val kind: Int) : ObjectConstructor<Any>, Action {

    /**
     * Ignores options and fixes kind at 26, which falls to the LinkedTreeMap branch of construct
     * and to the default toString.
     */
    constructor(options: Any?) : this(26)

    /**
     * Both arguments are ignored; kind 23 matches no explicit branch, so it behaves like any other
     * unlisted value in construct and toString.
     */
    constructor(values: IntArray, animator: ValueAnimator) : this(23)

    /**
     * The fragment is ignored and kind is fixed at 16, an unlisted value in both construct and
     * toString.
     */
    constructor(fragment: Fragment) : this(16)

    /**
     * Has an empty body: the bitmap and the transition are both dropped, so calling it has no
     * effect on notifications.
     */
    fun d(bitmap: Bitmap?, transition: Transition<in Bitmap>?) {}

    fun e(value: Any?) {}

    fun j() {}

    /**
     * gson calls this whenever it needs a fresh container. Kind 20 yields an empty ArrayDeque,
     * kind 21 an empty ConcurrentHashMap, and every other kind, including 4 from getInstance and
     * the 16, 23 and 26 set by the secondary constructors, a LinkedTreeMap. A new object is
     * created on each call and none is cached.
     */
    override fun construct(): Any {
        return when (kind) {
            20 -> ArrayDeque<Any>()
            21 -> ConcurrentHashMap<Any, Any>()
            else -> LinkedTreeMap<Any, Any>(true)
        }
    }

    /**
     * Action callback with an empty body, so running it has no effect for any kind.
     */
    override fun run() {}

    /**
     * Only kind 24 reports the fixed text; every other kind uses Object.toString, the class name
     * followed by a hash code.
     */
    override fun toString(): String {
        return when (kind) {
            24 -> "EmptyAction"
            else -> super.toString()
        }
    }

    /**
     * Returns null for every input, whatever the kind.
     */
    fun convert(input: Any?): Any? {
        return null
    }

    companion object {
        /**
         * Resolves the small-icon resource in up to three steps: the TMS_SET_ICON manifest
         * meta-data, then the stored data value under the same key, then the application icon of
         * the launcher package. If all of these give 0 or less, it logs an error and returns the
         * bundled default drawable. The chosen id and its source are logged.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun getSmallIconResId(context: Context): Int {
            var custom = 0
            try {
                val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                // The cast throws when the meta-data bundle is missing or the entry is absent or
                // not an Int. The catch keeps custom at 0, so the stored value is tried next.
                custom = ai.metaData["TMS_SET_ICON"] as Int
            } catch (ignore: java.lang.Exception) {}

            if (custom == 0) {
                // This toInt sits outside any try. A stored value that is not a number therefore
                // throws out of this method instead of falling through to the launcher icon.
                val dvalue = PushUtil.getDataValue(context, "TMS_SET_ICON")
                if (!TextUtils.isEmpty(dvalue))
                    custom = dvalue.toInt()
            }

            val grade: String

            // Any positive id from the manifest or the stored value counts as user-set and is
            // returned without further lookup.
            if(custom > 0) {
                grade = "small icon(userset) :"
            } else {
                // The package comes from the launch intent's component. Both !! operators throw
                // when the app has no launcher activity, so this branch needs one.
                val pack = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component!!.packageName

                val manager = context.packageManager
                try {
                    val info = manager.getApplicationInfo(pack, PackageManager.GET_META_DATA)
                    manager.getResourcesForApplication(info)
                    // info.icon is the application icon resource id, 0 when none is declared. That
                    // case reaches the default drawable below.
                    custom = info.icon
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                if(custom <= 0) {
                    Logger.error("You must set the small icon")
                    return R.drawable.ic_push_x_default1
                }
                grade = "small icon(auto) :"

            }

            Logger.info("$grade$custom")
            return custom
        }

        /**
         * Makes sure channel channelId exists and matches the stored settings. A missing channel
         * is created from the stored name, description, importance and the badge, ring and vibe
         * flags. An existing channel first gets its name and description refreshed. Unless user
         * edits are allowed or a forced id is stored, its badge, vibration and sound are then
         * compared with the settings. On a mismatch the channel is deleted and recreated under the
         * next numeric id, which is also saved.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        @JvmStatic
        fun createOrUpdateChannel(context: Context, channelId: String) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = notificationManager.getNotificationChannel(channelId)
            val badgeFlag = PushUtil.getDataValue(context, "noti_o_badge")
            // The badge shows only for an explicit "Y". A non-empty stored value decides alone;
            // otherwise the TMS property decides, and when both are empty the badge is off.
            val isShowBadge = if (!TextUtils.isEmpty(badgeFlag)) "Y" == badgeFlag else {
                val badgeFlagTms = PushUtil.getTmsProperty(context, "noti_o_badge")
                if (!TextUtils.isEmpty(badgeFlagTms)) "Y" == badgeFlagTms else false
            }
            // Unlike createNotificationBuilder, which treats a blank ring_flag or vibe_flag as on,
            // these two are true only for an explicit "Y". A channel can therefore be silent while
            // the builder still sets a sound.
            val isRing = "Y" == PushUtil.getDataValue(context, "ring_flag")
            val isVibration = "Y" == PushUtil.getDataValue(context, "vibe_flag")

            // An empty stored name falls back to the app label, so the channel always gets a name.
            var channelName = PushUtil.getDataValue(context, "notification_channel_name")
            if (TextUtils.isEmpty(channelName)) {
                channelName = PushUtil.getAppLabel(context)
            }

            val channelDescription = PushUtil.getDataValue(context, "notification_channel_description")
            // Channel sound, vibration and badge are set only here or through delete-and-recreate,
            // because Android keeps them fixed on an existing channel.
            if (notificationChannel == null) {
                //create

                var importance = NotificationManager.IMPORTANCE_HIGH
                // A stored importance replaces IMPORTANCE_HIGH only when it parses as an Int. A
                // non-numeric string is swallowed and HIGH stays. The update branch never changes
                // importance, so a changed setting reaches only newly created channels.
                val importanceStr = PushUtil.getDataValue(context, "notification_importance")

                try {
                    if (!TextUtils.isEmpty(importanceStr)) {
                        importance = importanceStr.toInt()
                    }
                } catch (ignore: Exception) {
                }

                val notificationChannelNew = NotificationChannel(channelId, channelName, importance)
                notificationChannelNew.description = channelDescription
                notificationChannelNew.enableLights(true)
                notificationChannelNew.lightColor = 1
                notificationChannelNew.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationChannelNew.setShowBadge(isShowBadge)
                notificationChannelNew.enableVibration(isVibration)
                if (isVibration) {
                    // The vibration pattern alternates off and on durations in milliseconds,
                    // starting with a delay: 1000 ms of waiting, then 1000 ms of vibration.
                    val pattern = longArrayOf(1000, 1000)
                    notificationChannelNew.vibrationPattern = pattern
                }

                if (isRing) {
                    try {
                        val notiSound = PushUtil.getNotiSound(context)
                        if (notiSound > 0) {
                            val ringUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + notiSound)
                            Logger.debug("notiSound $notiSound uri " + ringUri.toString())

                            notificationChannelNew.setSound(ringUri, AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build())
                        } else {
                            throw Exception("default ringtone is set")

                        }
                    } catch (e: Exception) {
                        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        Logger.info(e.message)
                        notificationChannelNew.setSound(defaultSoundUri, AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build())
                    }


                } else {
                    // With ring off, a null sound and null attributes make the channel silent.
                    notificationChannelNew.setSound(null, null)
                }
                // The channel is registered with the settings above. Later sound or vibration
                // changes can only take effect through the delete-and-renumber path in the update
                // branch.
                notificationManager.createNotificationChannel(notificationChannelNew)
                Logger.debug("notification channel created : $channelId")
            } else {
                //update

                Logger.debug("notification channel is exist")
                //get Channel name
                var old = notificationChannel.name

                //get channel description
                var oldDes = notificationChannel.description

                // Name and description are settings an app may still change after creation.
                // Submitting the existing channel object again applies them without a new id.
                if ((channelName != old) || channelDescription != oldDes) {
                    notificationChannel.name = channelName
                    notificationChannel.description = channelDescription
                    notificationManager.createNotificationChannel(notificationChannel)
                }

                // When can_modify_notification_channel_by_user is "Y", the comparison below is
                // skipped. Sound, badge or vibration the user changed in system settings are then
                // kept.
                var isCanModifyNotificationChannelByUser = PushUtil.getDataValue(context, "can_modify_notification_channel_by_user")
                var isCanModify = if (!TextUtils.isEmpty(isCanModifyNotificationChannelByUser)) "Y" == isCanModifyNotificationChannelByUser else false
                if (isCanModify) {
                    Logger.debug("isCanModifyNotificationChannelByUser: YES")
                    return
                }

                // A forced channel id also stops here, so a forced channel is never deleted or
                // renumbered by this method.
                var notificationChannelForcedId = PushUtil.getDataValue(context, "notification_channel_id_set_by_forced")
                if (!TextUtils.isEmpty(notificationChannelForcedId)) {
                    Logger.debug("NotificationChannelId: [MANUAL]")
                    return
                }

                // Three chained checks, each returning false once an earlier one failed. Badge
                // must equal isShowBadge and vibration must equal isVibration. For sound, a
                // channel with no sound matches only when ring is off, and a channel with a sound
                // matches only when ring is on and its uri string equals getNotificationSoundUri.
                // Example: ring on but the channel has no sound gives false, which leads to
                // recreation.
                val isNotificationChannelSettingMatched = true.let {
                    if (isShowBadge != notificationChannel.canShowBadge()) {
                        return@let false
                    } else {
                        return@let true
                    }
                }.let {
                    if (!it || isVibration != notificationChannel.shouldVibrate()) {
                        return@let false
                    } else {
                        return@let true
                    }
                }.let {
                    if (!it) {
                        return@let false
                    }
                    var notiSound = notificationChannel.sound
                    return@let if (notiSound == null) {
                        !isRing
                    } else if (isRing) {
                        val notificationSoundUri = getNotificationSoundUri(context)
                        notiSound.toString() == notificationSoundUri.toString()
                    } else {
                        false
                    }
                }

                if (isNotificationChannelSettingMatched) {
                    Logger.debug("isNotificationChannelSettingMatched: YES")
                    return
                }

                // On a mismatch the old channel is removed, and the settings are applied by
                // creating a channel under a new id.
                Logger.debug("notification channel setting is not matched")
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).deleteNotificationChannel(channelId)
                Logger.info("notificationChannel [$channelId] is deleted")

                // A non-numeric channelId leaves currentChannel at 0, so the replacement id is
                // "1". A numeric id simply goes up by one: "3" becomes "4".
                var currentChannel: Int = 0

                try {
                    currentChannel = channelId.toInt()
                } catch (ignore: Exception) {
                    Logger.debug("currentChannel parsing " + ignore.message)
                }
                // The new id is saved as noti_channel_id before the recursive call, so later
                // builders read it. If a channel with that id already exists and also mismatches,
                // the delete and increment repeat with the next number.
                val incrementChannel = (currentChannel + 1).toString()
                PushUtil.saveDataValue(context, "noti_channel_id", incrementChannel)
                createOrUpdateChannel(context, incrementChannel)
            }
        }

        /**
         * Works out the notification accent color. A stored TMS_NOTI_BACK integer is formatted as
         * #RRGGBB; otherwise the manifest meta-data string of the same key is used.
         * Color.parseColor then turns it into an int, and an empty result gives 0, which callers
         * treat as no color. When isApplyContrast is false, colors that fail the contrast test are
         * also replaced by 0.
         */
        @JvmStatic
        fun getNotificationBackgroundColor(context: Context, isApplyContrast: Boolean): Int {
            var colorStr = ""
            try {
                val bcolorTms = PushUtil.getDataValue(context, "TMS_NOTI_BACK")
                if (!TextUtils.isEmpty(bcolorTms)) {
                    val colorInt = bcolorTms.toInt()
                    // The 0xFFFFFF mask drops the alpha byte, so the formatted color is always
                    // opaque. Example: stored -16776961, which is 0xFF0000FF, gives "#0000FF".
                    colorStr = String.format("#%06X", 0xFFFFFF and colorInt)
                } else {
                    val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    // The try catches only NameNotFoundException. A non-numeric stored value or
                    // meta-data that is not a String throws out of this method.
                    val bcolor = ai.metaData?.get("TMS_NOTI_BACK") as String?
                    if (!TextUtils.isEmpty(bcolor)) {
                        colorStr = bcolor!!
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // Color.parseColor throws IllegalArgumentException when the string is not a color it
            // recognises, and nothing here catches that.
            var color = if (TextUtils.isEmpty(colorStr)) 0 else Color.parseColor(colorStr)

            // With the flag true the color is returned without the contrast test, including 0.
            if (isApplyContrast) {
                return color
            }

            //0) no background color
            if (color == 0) {
                return color
            }

            //1) white text with background color
            var canWhiteMatchForeground = ColorUtils.calculateContrast(color, Color.BLACK) > 1.6f

            //2) black text with background color
            var canBlackMatchForeground = ColorUtils.calculateContrast(color, Color.WHITE) > 1.6f

            // calculateContrast returns a ratio between 1 and 21. The first flag tests the color
            // against black, the second against white, each needing more than 1.6. From API 28
            // both must hold; before that only the test against white counts. Example: pure red
            // #FF0000 scores about 5.25 against black and 4.0 against white, so it passes on every
            // version.
            var contrastAvailable: Boolean
            contrastAvailable = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canWhiteMatchForeground && canBlackMatchForeground
            } else {
                canBlackMatchForeground
            }

            // A failed test forces 0, and the caller then leaves the builder's color unset.
            if(!contrastAvailable) {
                Logger.warn("Default color is set forced because color must have contrast with background color")
                color = 0
            }
            return color
        }

        /**
         * True only when the java.vm.name property is exactly "Dalvik"; a missing property gives
         * false.
         */
        @JvmStatic
        fun isDalvikVm(): Boolean {
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        /**
         * Shared instance behind getInstance. The field is public and writable, so any code may
         * replace it or clear it.
         */
        @JvmField
        var instance: NotificationHelper? = null

        /**
         * Creates a kind-4 helper on the first call, or after instance was set back to null, and
         * returns the same object after that.
         */
        @JvmStatic
        fun getInstance(): NotificationHelper {
            if (instance == null) {
                instance = NotificationHelper(4)
            }
            return instance!!
        }

        // 배지 작업을 위한 Receiver 에 PendingIntent 를 생성한다.
        @JvmStatic
        fun createBadgePendingIntent(context: Context, bundle: Bundle?, type: Int, senderId: Int): PendingIntent? {
            // An explicit broadcast to PushReceiver with action pushreceiver.badge.action. The
            // bundle extras go with it, and the type extra tells the receiver which event fired:
            // createNotificationBuilder uses 2 for the click fallback and 1 for deletion.
            val intent = Intent(context, PushReceiver::class.java)
            intent.action = "pushreceiver.badge.action"
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            intent.putExtra("pushreceiver.badge.type", type)
            // The request code is 31 * senderId + type; e.g. type 2 and id 100 give 3102.
            // FLAG_IMMUTABLE is added only when targeting S or higher.
            return PendingIntent.getBroadcast(context, 31 * senderId + type, intent, if (PushUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE + PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * Chooses the large icon bitmap and may return null. It first tries image/largeIcon.png in
         * the cache dir, then a resource id from TMS_SET_LARGE_ICON meta-data or the stored value.
         * Afterwards thumbnail true replaces the result with PushUtil.getCachedThumbnail, even
         * when that is null. Otherwise, notification_show_thumbnail "Y" with a non-null image
         * replaces it with image.
         */
        @JvmStatic
        fun getLargeIcon(context: Context, image: Bitmap?, thumbnail: Boolean): Bitmap? {
            var largeIcon: Bitmap? = null //default

            // appDir is checked only to be an existing directory; the file itself is read from the
            // same path under cacheDir.
            val cacheDir = context.cacheDir
            val appDir = File(cacheDir, "image")
            val largeImagePath = File(cacheDir, "image/" + "largeIcon.png")

            try {
                if (appDir.exists() && appDir.isDirectory
                        && largeImagePath.exists()) {
                    largeIcon = BitmapFactory.decodeFile(largeImagePath.path)
                }
            } catch (ignore: Exception) {
            }

            if (largeIcon == null) {
                var resourceId = 0
                try {
                    val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    resourceId = ai.metaData["TMS_SET_LARGE_ICON"] as Int
                } catch (ignore: Exception) {
                }

                // The fallback lookup runs only when the manifest gave no id. Its toInt is outside
                // any try, so a non-numeric stored value throws out of the method.
                if(resourceId == 0) {
                    val dvalue = PushUtil.getDataValue(context, "TMS_SET_LARGE_ICON")
                    if (!TextUtils.isEmpty(dvalue))
                        resourceId = dvalue.toInt()
                }

                // decodeResource returns null for a resource it cannot decode as a bitmap, and
                // largeIcon then stays null.
                if (resourceId > 0) {
                    try {
                        largeIcon = BitmapFactory.decodeResource(context.resources, resourceId)
                    } catch (e: Exception) {
                    }
                }
            }

            // thumbnail takes priority over everything above. When it is set, the cached-file and
            // resource results are discarded.
            if (thumbnail) {
                largeIcon = PushUtil.getCachedThumbnail(context)
            } else if ("Y" == PushUtil.getDataValue(context, "notification_show_thumbnail")) {
                if (image != null) {
                    largeIcon = image
                }
            }

            return largeIcon
        }

        /**
         * Builds the base builder shared by every style. Only style, colorize and notificationId
         * from the bundle are used below. The channel id comes from the forced id, else
         * noti_channel_id, else "0", and on API 26+ createOrUpdateChannel runs before the builder
         * is made. After that come sound, icon, color, priority, lights, vibration and grouping,
         * then the content and delete intents.
         */
        @JvmStatic
        fun createNotificationBuilder(context: Context, bundle: Bundle?): NotificationCompat.Builder {
            var style: String? = ""
            var colorize: String? = ""
            var notificationId = 0

            if (bundle != null) {
                val i = bundle.getString("i")
                val notiTitle = bundle.getString("notiTitle")
                val notiMessage = bundle.getString("notiMsg")
                val imageUrl = bundle.getString("notiImg")
                val tmessage = bundle.getString("message")
                val sound = bundle.getString("sound")
                val t = bundle.getString("t")
                val d = bundle.getString("d")
                val category = bundle.getString("category")
                // style feeds only the grouping decision below, and colorize only the contrast
                // switch.
                style = bundle.getString("style")
                val channel = bundle.getString("c")
                val target = bundle.getString("ft")
                // A missing notificationId reads as 0. It then serves as the group key and as the
                // request code of every PendingIntent made here, so two notifications with the
                // same id share and overwrite these intents.
                notificationId = bundle.getInt("notificationId")
                val thumbnail = bundle.getString("thumbnail")
                colorize = bundle.getString("colorize")
            }

            // The forced id wins over the stored noti_channel_id. A blank stored id leaves the
            // literal "0".
            var notiChannel = "0"
            val notificationChannelForcedId = PushUtil.getDataValue(context, "notification_channel_id_set_by_forced")
            if (!TextUtils.isEmpty(notificationChannelForcedId)) {
                notiChannel = notificationChannelForcedId
            } else {
                val notificationChannelId = PushUtil.getDataValue(context, "noti_channel_id")
                if (!StringUtil2.isBlank(notificationChannelId)) {
                    notiChannel = notificationChannelId
                }
            }


            // Channels exist only from Android O. On older versions the channel id given to the
            // builder is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createOrUpdateChannel(context, notiChannel)
            }

            val notiBuilder = NotificationCompat.Builder(context, notiChannel)
            val notification: NotificationCompat.Builder = notiBuilder //notification 객체를 얻어 옴.

            // setNumber(1) gives each notification a count of one, which some launchers show on
            // the badge.
            notiBuilder.setNumber(1)
            //클릭시 noti 가 사라지기 위한 UI 설정
            notiBuilder.setAutoCancel(true)
            val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // A sound is set only in normal ringer mode, so silent and vibrate modes skip it. Here
            // a blank ring_flag counts as on.
            if (manager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                val isRing = "Y" == PushUtil.getDataValue(context, "ring_flag")
                        || StringUtil2.isBlank(PushUtil.getDataValue(context, "ring_flag"))
                if (isRing) {
                    val notiRingUrl = getNotificationSoundUri(context)
                    notiBuilder.setSound(notiRingUrl)
                } else {
                    Logger.debug("ring flag N")
                }
            }

            // Follows the lookup order of getSmallIconResId, and the bundled default drawable is
            // used when nothing is found.
            notification.setSmallIcon(getSmallIconResId(context))

            // True only for colorize "Y" with the Palette class loadable. It is passed as
            // isApplyContrast, so a colorized notification skips the contrast test and keeps any
            // configured color.
            val enableColorize = if (TextUtils.isEmpty(colorize) || "Y" != colorize) {
                false
            } else {
                try {
                    Class.forName("androidx.palette.graphics.Palette")
                    true
                } catch (e: Exception) {
                    Logger.info("If you want to use colorized style, you must import Palette library(https://developer.android.com/training/material/palette-colors#set-up-the-library)")
                    false
                }
            }

            // A result of 0 means no configured color or a failed contrast test; the builder color
            // then stays unset.
            val backgroundColor = getNotificationBackgroundColor(context, enableColorize)
            if (backgroundColor != 0) {
                notiBuilder.setColor(backgroundColor)
            }

            // Priority 2 is PRIORITY_MAX. It counts only before Android O; from then on the
            // channel's importance decides.
            notiBuilder.setPriority(2)

            // Light color value 1 matches the channel's lightColor; the light is on 1000 ms and
            // off 2000 ms.
            notiBuilder.setLights(1, 1000, 2000)

            // As with the ring flag, a blank vibe_flag counts as on, and DEFAULT_VIBRATE is the
            // only default added.
            val isVibration = "Y" == PushUtil.getDataValue(context, "vibe_flag") || StringUtil2.isBlank(PushUtil.getDataValue(context, "vibe_flag"))
            if (isVibration) {
                notiBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
            }

            // Exactly API 28, and only when isSamsungGalaxy holds; every other device goes
            // straight to devide = true.
            val isSamsungEtcAPI28 = isSamsungGalaxy(context) && Build.VERSION.SDK_INT == 28

            // On Samsung devices with API 28 and a kernel minor version above 4, the message style decides grouping
            val devide = if (!isSamsungEtcAPI28) {
                true
            } else {
                // Os.uname().release is the kernel release string. An exception or an empty result
                // makes devide true.
                var kernel = ""
                kernel = try {
                    val unameInfo = Os.uname()
                    unameInfo.release
                } catch (e: Exception) {
                    ""
                }

                if (TextUtils.isEmpty(kernel)) {
                    true
                } else {
                    Logger.debug("kernel $kernel")

                    // Reads the second dot-separated part of the release. Example: "4.9.112" gives
                    // 9, above 4, so devide becomes true only when style is neither "Y" nor "F". A
                    // missing part or a non-number counts as old and gives true.
                    val isOldKernel = try {
                        Integer.parseInt(kernel.split(Pattern.quote(".")
                                .toRegex()).toTypedArray()[1]) <= 4
                    } catch (e: Exception) {
                        true
                    }

                    if (isOldKernel) {
                        true
                    } else {
                        "Y" != style && "F" != style
                    }
                }

            }

            // noti_group_flag works like the badge flag, except that when both sources are empty
            // grouping defaults to true.
            var isGrouping = false
            val isNotigrouping = PushUtil.getDataValue(context, "noti_group_flag")
            isGrouping = if (!TextUtils.isEmpty(isNotigrouping)) {
                "Y" == isNotigrouping
            } else {
                val isNotigroupingTms = PushUtil.getTmsProperty(context, "noti_group_flag")
                if (!TextUtils.isEmpty(isNotigroupingTms)) "Y" == isNotigroupingTms else true
            }


            // The group key is set when grouping is off or devide is false. With grouping on and
            // devide true, no group key is set. Example: noti_group_flag "N" gives notificationId
            // 7 the group "7".
            if (!isGrouping || !devide) {
                notiBuilder.setGroup(notificationId.toString())
            }

            // With a click activity class configured, an explicit activity intent is tried first.
            // When the class cannot be loaded, or no class is set, the click opens nothing and
            // instead sends the type-2 badge broadcast.
            if (!TextUtils.isEmpty(PushUtil.getClickActivityClass(context))) {
                val action = PushUtil.getClickActivityAction(context)
                val clazzName = PushUtil.getClickActivityClass(context)
                val intentPendingUI = if (!TextUtils.isEmpty(clazzName)) {
                    val intentActivity = try {
                        Intent(context,
                                Class.forName(clazzName))
                    } catch (e: ClassNotFoundException) {
                        Logger.info("cannot found ($clazzName)")
                        null
                    }

                    if (intentActivity != null) {
                        // bundle!! throws when the builder is called with a null bundle while a
                        // click class is configured.
                        intentActivity.putExtras(bundle!!)
                        intentActivity.action = action

                        // The backstack choice follows the same order as the other flags: a
                        // non-empty stored value, else the TMS property, else false.
                        val useBackStack = PushUtil.getDataValue(context, "NotificationClickActivityUseBackStack")
                        var hasClickActivityBackStack = if (!TextUtils.isEmpty(useBackStack)) {
                            "Y" == useBackStack
                        } else {
                            val clickActivityBackStack = PushUtil.getTmsProperty(context, "push_click_activity_backstack")
                            if (!TextUtils.isEmpty(clickActivityBackStack)) "Y" == clickActivityBackStack else false
                        }
                        if (hasClickActivityBackStack) {
                            // addNextIntentWithParentStack puts the parent activities declared in
                            // the manifest under the target, so Back goes through them.
                            // notificationId is the request code, and FLAG_UPDATE_CURRENT
                            // refreshes the extras of an existing PendingIntent with the same id.
                            val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(context)
                            stackBuilder.addNextIntentWithParentStack(intentActivity)
                            if (PushUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
                                stackBuilder.getPendingIntent(notificationId,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                                + PendingIntent.FLAG_IMMUTABLE)
                            } else {
                                stackBuilder.getPendingIntent(notificationId,
                                        PendingIntent.FLAG_UPDATE_CURRENT)
                            }
                        } else {
                            // Custom flags apply only in the no-backstack path and only when
                            // enabled by the stored value or the TMS property.
                            val setFlag = PushUtil.getDataValue(context, "NotificationClickActivityFlagsEnable")
                            val isSetFlag = if (!TextUtils.isEmpty(setFlag)) "Y" == setFlag else {
                                val setFlagTms = PushUtil.getTmsProperty(context, "push_click_activity_flag_enable")
                                if (!TextUtils.isEmpty(setFlagTms)) "Y" == setFlagTms else false
                            }
                            if (isSetFlag) {
                                try {
                                    var flags = PushUtil.getDataValue(context, "NotificationClickActivityFlags")
                                    if (TextUtils.isEmpty(flags)) flags = PushUtil.getTmsProperty(context, "push_click_activity_flag")
                                    // The parsed number replaces all intent flags. parseInt on a
                                    // missing or non-numeric value throws NumberFormatException,
                                    // which is caught and leaves the flags unset.
                                    intentActivity.flags = Integer.parseInt(flags)
                                } catch (e: NumberFormatException) {
                                    e.printStackTrace()
                                }

                            } else {
                                // NEW_TASK plus CLEAR_TASK starts the activity in a fresh task and
                                // clears that task first. Adding the two works like a bitwise or
                                // because they are separate bits.
                                intentActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK +
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                            }
                            // FLAG_IMMUTABLE is added only when the target SDK is S or higher.
                            if (PushUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
                                PendingIntent.getActivity(context, notificationId, intentActivity, PendingIntent.FLAG_UPDATE_CURRENT + PendingIntent.FLAG_IMMUTABLE)
                            } else {
                                PendingIntent.getActivity(context, notificationId, intentActivity, PendingIntent.FLAG_UPDATE_CURRENT)
                            }
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }

                if (intentPendingUI != null) {
                    notiBuilder.setContentIntent(intentPendingUI)
                } else {
                    notiBuilder.setContentIntent(createBadgePendingIntent(context, bundle, 2, notificationId))
                }
            } else {
                notiBuilder.setContentIntent(createBadgePendingIntent(context, bundle, 2, notificationId))
            }

            // Dismissing sends type 1 and clicking without an activity sends type 2. With
            // notificationId 5 the request codes are 156 and 157, so the two PendingIntents do not
            // replace each other.
            notification.setDeleteIntent(createBadgePendingIntent(context, bundle, 1, notificationId))

            return notiBuilder
        }

        /**
         * Chooses the expanded big-picture layout. It starts from the base layout, uses the night
         * variant on API 28 in dark mode, and uses the _31 layout when device and target are both
         * S or higher. It returns early for the _31 case, a FIXED ratio type or a zero-sized
         * image. Otherwise the image height at the chosen display width, plus 96, picks one of the
         * numbered layouts _60 to _74.
         */
        @JvmStatic
        fun createBigPictureViews(context: Context, image: Bitmap?): RemoteViews {
            var expanded = RemoteViews(context.packageName, R.layout.tms_notification_expand_view)
            if (Build.VERSION.SDK_INT == 28 && isDarkMode(context)) {
                expanded = RemoteViews(context.packageName, R.layout.tms_notification_expand_view_night)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PushUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
                expanded = RemoteViews(context.packageName, R.layout.tms_notification_expand_view_31)
            }

            // The stored number is matched against enum ordinals. A number with no matching
            // ordinal, or a value that does not parse, keeps FIXED, which returns right away.
            var type = ITMSConsts.IMAGE_RATIO_TYPE.FIXED
            val dvalue = PushUtil.getDataValue(context, "notification_expanded_ratio_type")
            try {
                if (!TextUtils.isEmpty(dvalue)) {
                    val typeNumber = Integer.parseInt(dvalue)
                    for (img in ITMSConsts.IMAGE_RATIO_TYPE.values()) {
                        if (img.ordinal == typeNumber) {
                            type = img
                            break
                        }
                    }
                }
            } catch (ignore: Exception) {
            }

            if (type == ITMSConsts.IMAGE_RATIO_TYPE.FIXED) {
                return expanded
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PushUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
                return expanded
            }

            // Past this point image must be non-null; the !! throws otherwise.
            if (image!!.width == 0 || image.height == 0) {
                return expanded
            }

            isSamsungGalaxy(context)

            val curWidth = image.width.toFloat()
            val curHeight = image.height.toFloat()
            if (curWidth <= 0) {
                return expanded
            }
            if (curHeight <= 0) {
                return expanded
            }
            val ratioWidthHeight = curWidth / curHeight
            if (ratioWidthHeight <= 0) {
                return expanded
            }
            // Takes the display width in dp: heightPixels in landscape, widthPixels otherwise,
            // divided by density. Example: 1080 px at density 3.0 gives 360.
            var deviceWidth = (if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                context.resources.displayMetrics.heightPixels
            } else {
                context.resources.displayMetrics.widthPixels
            }) / context.resources.displayMetrics.density

            Logger.debug("deviceWidth : $deviceWidth")
            // A width of 0 or less falls back to 360. Otherwise the two device checks below may
            // replace the measured width.
            if (deviceWidth <= 0) {
                deviceWidth = 360f
            } else {
                // A device whose model starts with SAMSUNG_FOLD_MODEL under isSamsungLauncher uses
                // SAMSUNG_FOLD_WIDTH. Otherwise, a smallestScreenWidthDp of 600 or more uses
                // TABLED_BASE_WIDTH on isSamsungGalaxy devices and 408 elsewhere.
                if (isSamsungLauncher(context) && Build.MODEL.length >= 5 && Build.MODEL.substring(0, 5).contains(SAMSUNG_FOLD_MODEL)) {
                    deviceWidth = SAMSUNG_FOLD_WIDTH
                } else {
                    if (context.resources.configuration.smallestScreenWidthDp >= 600) {
                        Logger.info("isRunningOnTablet : true")
                        deviceWidth = if (isSamsungGalaxy(context)) {
                            TABLED_BASE_WIDTH
                        } else {
                            408f
                        }
                    }
                }
            }
            var myWidth = deviceWidth
            // The height keeps the image's aspect ratio at the chosen width. Example: width 360
            // with a 1200x600 image (ratio 2.0) gives 180, and adding 96 makes runInteger 276.
            var myHeight = myWidth / ratioWidthHeight
            Logger.debug("width : $myWidth/ height : $myHeight, image width : $curWidth / height : $curHeight ratio : $ratioWidthHeight")
            var runInteger = myHeight + 96f

            // The ranges are checked in order and each is half-open. Everything below 298 maps to
            // _60 and 666 or more to _74. Continuing the example: 276 picks _60, and a square
            // image at width 360 gives 456, which picks _70.
            expanded = when {
                runInteger < 276 -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_60)
                runInteger >= 276 && runInteger < 298 -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_60)
                runInteger >= 298 && runInteger < 300 -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_61)
                runInteger >= 300 && runInteger < 325 -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_62)
                runInteger >= 325 && runInteger < 336 -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_63)
                runInteger >= 336 && runInteger < 366 -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_64)
                runInteger >= 366 && runInteger < 368 -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_65)
                runInteger >= 368 && runInteger < 381 -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_66)
                runInteger >= 381 && runInteger < 402 -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_67)
                runInteger >= 402 && runInteger < 416 -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_68)
                runInteger >= 416 && runInteger < 456 -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_69)
                runInteger >= 456 && runInteger < 476 -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_70)
                runInteger >= 476 && runInteger < 504 -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_71)
                runInteger >= 504 && runInteger < 523 -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_72)
                runInteger >= 523 && runInteger < 666 -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_73)
                else -> RemoteViews(context.packageName, R.layout.tms_notification_expand_view_74)
            }

            // The numbered layouts replace the night variant chosen above, so on API 28 in dark
            // mode their backgrounds and text colors are set here by hand.
            if (Build.VERSION.SDK_INT == 28 && isDarkMode(context)) {
                expanded.setInt(R.id.top_area, "setBackgroundColor", context.resources.getColor(R.color.colorGrey90))
                expanded.setInt(R.id.app_bar, "setBackgroundColor", context.resources.getColor(R.color.colorGrey90))
                expanded.setTextColor(R.id.app_name_text, context.resources.getColor(R.color.colorWhite))
                expanded.setTextColor(R.id.time_text, context.resources.getColor(R.color.colorWhite30))
                expanded.setTextColor(R.id.title_text, context.resources.getColor(R.color.colorWhite87))
                expanded.setTextColor(R.id.text, context.resources.getColor(R.color.colorWhite60))
            }
            return expanded
        }

        /**
         * Shows one image view and puts the bitmap in it. The stored
         * notification_expanded_image_scale_type number picks a ScaleType, CENTER_CROP by default,
         * and each ScaleType maps to its own expand_gridview id. Only that view is made visible;
         * all others keep the visibility from the layout.
         */
        @JvmStatic
        fun setImageScaleType(context: Context, expanded: RemoteViews, image: Bitmap?) {
            //center : CENTER ,centerCrop : CENTER_CROP ,centerInside : CENTER_INSIDE , fitCenter : FIT_CENTER , fitEnd : FIT_END , fitStart : FIT_START,fitXY : FIT_XY , matrix : MATRIX .

            var type = ImageView.ScaleType.CENTER_CROP
            // The stored number is compared with ScaleType ordinals, so it follows the enum's
            // declaration order, not the order listed in the comment above. A non-matching or
            // non-numeric value keeps CENTER_CROP.
            try {
                val dvalue = PushUtil.getDataValue(context, "notification_expanded_image_scale_type")
                if (!TextUtils.isEmpty(dvalue)) {
                    val typeNumber = dvalue.toInt()
                    for (img in ImageView.ScaleType.values()) {
                        if (img.ordinal == typeNumber) {
                            type = img
                            break
                        }
                    }
                }
            } catch (ignore: Exception) {
            }

            val resourceId = when (type) {
                //중앙 정렬
                ImageView.ScaleType.CENTER -> R.id.expand_gridview3
                //중앙 정렬 채움
                ImageView.ScaleType.CENTER_CROP -> R.id.expand_gridview2
                ImageView.ScaleType.CENTER_INSIDE -> R.id.expand_gridview1 //중앙눈금 안에 출력되도록
                ImageView.ScaleType.FIT_CENTER -> R.id.expand_gridview4
                ImageView.ScaleType.FIT_END -> R.id.expand_gridview5
                ImageView.ScaleType.FIT_START -> R.id.expand_gridview6
                ImageView.ScaleType.FIT_XY -> R.id.expand_gridview7
                ImageView.ScaleType.MATRIX -> R.id.expand_gridview12
                else -> return
            }

            expanded.setViewVisibility(resourceId, View.VISIBLE)
            expanded.setImageViewBitmap(resourceId, image)
        }


        /**
         * Sets the padding of top_area in the expanded big-picture view.
         */
        @JvmStatic
        fun applyImagePadding(context: Context, expanded: RemoteViews) {
            // Device and target both S or higher use the _31 layout, and no padding is set on it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PushUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
                return
            }

            // The stored number is matched against IMAGE_PADDING_TYPE ordinals, and HAS_PADDING
            // stays when nothing matches.
            var type = ITMSConsts.IMAGE_PADDING_TYPE.HAS_PADDING
            val dvalue = PushUtil.getDataValue(context, "notification_expanded_padding_type")
            try {
                if (!TextUtils.isEmpty(dvalue)) {
                    val typeNumber = Integer.parseInt(dvalue)
                    for (img in ITMSConsts.IMAGE_PADDING_TYPE.values()) {
                        if (img.ordinal == typeNumber) {
                            type = img
                            break
                        }
                    }
                }
            } catch (ignore: Exception) {
            }

            // HAS_PADDING sets left, right and bottom from SMALL_ICON_PADDING, with 7 dp more on
            // the sides for isSamsungGalaxy, and no top padding. At density 2.0 that is 32 px, or
            // 46 px on those sides. NO_PADDING clears all four sides, and any other type leaves
            // the layout's padding.
            when (type) {
                ITMSConsts.IMAGE_PADDING_TYPE.HAS_PADDING -> {
                    if (isSamsungGalaxy(context)) {
                        expanded.setViewPadding(R.id.top_area, dpToPx(context, SMALL_ICON_PADDING + 7), 0, dpToPx(context, SMALL_ICON_PADDING + 7), dpToPx(context, SMALL_ICON_PADDING))
                    } else {
                        expanded.setViewPadding(R.id.top_area, dpToPx(context, SMALL_ICON_PADDING), 0, dpToPx(context, SMALL_ICON_PADDING), dpToPx(context, SMALL_ICON_PADDING))
                    }
                }
                ITMSConsts.IMAGE_PADDING_TYPE.NO_PADDING -> {
                    expanded.setViewPadding(R.id.top_area, 0, 0, 0, 0)
                }
                else -> {
                }
            }
        }

        /**
         * Fills a collapsed or expanded custom view. Padding is set outside S-on-S and
         * isMiuiLauncher. Colors apply only when color is not 0, and background and text colors
         * only when isCustomBackgroundColor is true. Title and text come from the payload, the
         * time is the current moment, and the large icon shows only for a non-null thumbnail, and
         * in expanded views only when isLargeIconWhenExpanded allows it.
         */
        @JvmStatic
        fun bindCustomViews(context: Context, view: RemoteViews, arrayData: PushPayload, i: Int, thumbnail: Bitmap?, isCustomBackgroundColor: Boolean, color: Int, colorLight: Int, colorDark: Int, backgroundColor: Int, isExpand: Boolean) {
            //large icon padding
            var padding10 = 0
            var padding16 = 0
            var padding23 = 0
            // On S-on-S and isMiuiLauncher, content_layout keeps the padding from its layout,
            // because setViewPadding is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PushUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
                //not apply
            } else if (isMiuiLauncher(context)) {
                //not apply
            } else {
                if (isSamsungGalaxy(context)) {
                    padding10 = dpToPx(context, SAMSUNG_PADDING)
                    padding16 = dpToPx(context, LARGE_ICON_PADDING)
                    padding23 = dpToPx(context, LARGE_ICON_PADDING + 7)
                } else {
                    padding10 = dpToPx(context, 10)
                    padding16 = dpToPx(context, LARGE_ICON_PADDING)
                    padding23 = dpToPx(context, LARGE_ICON_PADDING)
                }

                // Padding order is left, top, right, bottom. Example at density 3.0 without
                // isSamsungGalaxy: 30 px left and 48 px on the other three sides.
                view.setViewPadding(R.id.content_layout, padding10, padding16, padding23, dpToPx(context, LARGE_ICON_PADDING))
            }

            //foreground color
            if (color != 0) {
                // The color tints the app name text, and through setColorFilter, called by name on
                // the RemoteViews, the small icon and the expand arrow.
                view.setTextColor(R.id.app_name_text, color)
                view.setInt(R.id.small_icon, "setColorFilter", color)
                view.setInt(R.id.expand_panel, "setColorFilter", color)

                // Background and text colors apply only with a non-zero color as well, because
                // this check sits inside the color test.
                if (isCustomBackgroundColor) {
                    view.setInt(R.id.content_layout, "setBackgroundColor", backgroundColor)
                    view.setInt(R.id.top_area, "setBackgroundColor", backgroundColor)

                    view.setTextColor(R.id.title_text, colorLight)
                    view.setTextColor(R.id.text, colorDark)
                    view.setTextColor(R.id.time_text, colorDark)
                    view.setTextColor(R.id.dot, colorDark)
                }
            }

            // Only a collapsed view in big-text mode swaps in the stored content, and only when it
            // is non-empty. Expanded views always show the payload message.
            var content = arrayData.message
            if (!isExpand) {
                if (PushUtil.isBigTextMode(context)) {
                    val bigContent = PushUtil.getNotiContent(context)
                    if(!TextUtils.isEmpty(bigContent)) {
                        content = bigContent
                    }
                }
            }

            // Title and text may contain HTML; toStyledText turns it into spans.
            view.setTextViewText(R.id.title_text, toStyledText(arrayData.title))
            view.setTextViewText(R.id.text, toStyledText(content))

            // The pattern "a h:mm" puts the AM/PM marker first, and the default locale supplies
            // its text. The time is when the view is bound, not when the message arrived.
            val sdf = SimpleDateFormat()
            sdf.applyPattern("a h:mm")
            view.setTextViewText(R.id.time_text, sdf.format(Date().time))
            view.setTextViewText(R.id.app_name_text, PushUtil.getAppLabel(context))

            // i is a drawable resource id, normally the result of getSmallIconResId.
            view.setImageViewResource(R.id.small_icon, i)

            // Both the icon and its status view follow the thumbnail: both visible with a bitmap,
            // both gone without one.
            if (thumbnail != null) {
                view.setImageViewBitmap(R.id.large_icon, thumbnail)
                view.setViewVisibility(R.id.large_icon_status, View.VISIBLE)
                view.setViewVisibility(R.id.large_icon, View.VISIBLE)
            } else {
                view.setViewVisibility(R.id.large_icon_status, View.GONE)
                view.setViewVisibility(R.id.large_icon, View.GONE)
            }

            // In expanded views a false isLargeIconWhenExpanded hides the icon even when a
            // thumbnail was given.
            if (isExpand && !PushUtil.isLargeIconWhenExpanded(context)) {
                view.setViewVisibility(R.id.large_icon_status, View.GONE)
                view.setViewVisibility(R.id.large_icon, View.GONE)
            }

            // Expanded views show the fold icon and collapsed views the expand icon.
            view.setImageViewResource(R.id.expand_panel, if (isExpand) R.drawable.icon_fold else R.drawable.icon_expend)
        }

        /**
         * Returns true when any activity answering the HOME intent belongs to one of the two
         * listed launcher packages. An empty or null query result gives false.
         */
        @JvmStatic
        fun isSamsungLauncher(context: Context): Boolean {
            val samsungLauncherList = java.util.ArrayList<String>()
            samsungLauncherList.add("com.sec.android.app.launcher")
            samsungLauncherList.add("com.sec.android.app.twlauncher")

            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            // MATCH_DEFAULT_ONLY keeps activities that declare the default category. The list can
            // hold several home apps, not only the one in use.
            val pacakgeList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

            if (pacakgeList == null) {
                return false
            } else if (pacakgeList.size == 0) {
                return false
            }

            var result: Boolean = false

            // Entries without activityInfo or without a package name are skipped, and the first
            // listed package found stops the loop.
            for (res in pacakgeList) {

                val activityInfo = res?.activityInfo ?: continue

                val name = activityInfo.packageName

                if (TextUtils.isEmpty(name)) {
                    continue
                }

                if (samsungLauncherList.contains(name)) {
                    result = true
                    break
                }
            }

            return result
        }

        /**
         * Same search as isSamsungLauncher, but against the seven listed launcher packages. A
         * match turns off custom layouts and the content padding.
         */
        @JvmStatic
        fun isMiuiLauncher(context: Context): Boolean {
            val miuiLauncherList = java.util.ArrayList<String>()
            miuiLauncherList.add("com.miui.miuilite")
            miuiLauncherList.add("com.miui.home")
            miuiLauncherList.add("com.miui.miuihome")
            miuiLauncherList.add("com.miui.miuihome2")
            miuiLauncherList.add("com.miui.mihome")
            miuiLauncherList.add("com.miui.mihome2")
            miuiLauncherList.add("com.i.miui.launcher")

            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            val pacakgeList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

            if (pacakgeList == null) {
                return false
            } else if (pacakgeList.size == 0) {
                return false
            }

            var result: Boolean = false

            for (res in pacakgeList) {

                val activityInfo = res?.activityInfo ?: continue

                val name = activityInfo.packageName

                if (TextUtils.isEmpty(name)) {
                    continue
                }

                if (miuiLauncherList.contains(name)) {
                    result = true
                    break
                }
            }

            return result
        }

        /**
         * CharSequence input is returned unchanged, keeping any spans; other objects become their
         * toString.
         */
        @JvmStatic
        fun toCharSequence(obj: Any): CharSequence {
            if (obj is CharSequence) {
                return obj
            }
            return obj.toString()
        }

        @JvmStatic
        fun getNotificationSoundUri(context: Context): Uri {
            val notiSound = PushUtil.getNotiSound(context)
            Logger.debug("notiSound : $notiSound")
            var uri: Uri
            if (notiSound > 0) {
                uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + notiSound)
            } else {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            }
            return uri
        }

        /**
         * Adding 0.5 before truncation rounds positive values to the nearest pixel. Example: 16 dp
         * at density 2.625 is 42.0, giving 42; at 1.5 it is 24.
         */
        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Int {
            val density = context.resources.displayMetrics.density
            return (dp * density + 0.5f).toInt()
        }

        /**
         * Picks the collapsed layout. The night variant needs API 28 exactly and the _31 variant
         * needs 31 or higher, so at most one override applies.
         */
        @JvmStatic
        fun createCollapsedViews(context: Context): RemoteViews {
            var collapsed = RemoteViews(context.packageName, R.layout.tms_notification_collapsed_view)
            if (Build.VERSION.SDK_INT == 28 && isDarkMode(context)) {
                collapsed = RemoteViews(context.packageName, R.layout.tms_notification_collapsed_view_night)
            }
            // S-or-higher layouts are used only when device and target are both S or higher; an
            // older target keeps the base or night layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PushUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
                collapsed = RemoteViews(context.packageName, R.layout.tms_notification_collapsed_view_31)
            }

            return collapsed
        }

        /**
         * Same choice as createCollapsedViews, for the text layout shown in the expanded state.
         */
        @JvmStatic
        fun createExpandedViews(context: Context): RemoteViews {
            var expanded = RemoteViews(context.packageName, R.layout.tms_notification_expanded_view)
            if (Build.VERSION.SDK_INT == 28 && isDarkMode(context)) {
                expanded = RemoteViews(context.packageName, R.layout.tms_notification_expanded_view_night)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PushUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
                expanded = RemoteViews(context.packageName, R.layout.tms_notification_expanded_view_31)
            }
            return expanded
        }

        /**
         * Needs both a listed launcher from isSamsungLauncher and a Build.MODEL that starts with
         * "SM-". A model shorter than three characters gives false.
         */
        @JvmStatic
        fun isSamsungGalaxy(context: Context): Boolean {
            if (isSamsungLauncher(context)) {
                if (Build.MODEL.length < 3) {
                    return false
                }

                // Checking the first three characters with contains works the same as
                // startsWith("SM-").
                val sub = Build.MODEL.substring(0, 3)
                return sub.contains("SM-")
            }

            return false
        }

        /**
         * Decides whether the message needs the expandable layout by measuring its pixel width in
         * a TextView with the notification text appearance. Empty input, or text that is empty
         * after HTML removal, gives false. Widths over 935 px, or over 820 px with a thumbnail,
         * count as too long, and any error while measuring also gives true.
         */
        @JvmStatic
        fun isTextTooLong(context: Context, message: CharSequence?, thumb: Bitmap?): Boolean {
            if (TextUtils.isEmpty(message)) return false

            var text = message.toString()
            // HTML is stripped for the emptiness test and for measuring before Q; a message made
            // only of tags counts as empty.
            text = if (!TextUtils.isEmpty(text)) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString() else text
            if (TextUtils.isEmpty(text)) {
                return false
            }

            // The TextView is built only for its paint. It is never attached to a window, so no
            // layout pass runs.
            val tv = TextView(context)
            try {
                tv.setTextAppearance(R.style.TextAppearance_Compat_Notification)
            } catch (e: Resources.NotFoundException) {
                Logger.warn("res not found. R.style.TextAppearance_Compat_Notification")
            }

            tv.text = message

            var textWidth = 0
            val bounds = Rect()

            // On Q and above TextMeasurer measures the original message; before Q the stripped
            // text goes to Paint.getTextBounds. The bounds then hold the width in pixels.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    TextMeasurer.measure(tv.paint, message, message!!.length, bounds)
                } else {
                    tv.paint.getTextBounds(text, 0, text.length, bounds)
                }

                textWidth = bounds.width()
                Logger.debug("textWidth $textWidth")

                // Example: a measured 900 px is too long with a thumbnail (limit 820) but fits
                // without one (limit 935).
                if (textWidth > (if (thumb == null) 935 else 820)) {
                    return true
                } else {
                    return false
                }
            } catch (e: Exception) {
                // Any measuring error counts as too long, so the caller takes the expandable path.
                return true
            }
        }

        // Each protocol name is written as a length byte followed by its UTF-8 bytes
        @JvmStatic
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            // okio Buffer collects the bytes; readByteArray at the end drains it.
            val buffer = okio.Buffer()

            // HTTP/1.0 entries are dropped first. Example: ["h2", "http/1.1"] encodes to 2, 'h',
            // '2', 8, 'h', 't', 't', 'p', '/', '1', '.', '1'. writeByte keeps only the low 8 bits
            // of each length.
            for (protocol in filterHttp10Protocols(protocols)) {
                buffer.writeByte(protocol.length)
                buffer.writeUtf8(protocol)
            }

            return buffer.readByteArray(buffer.size)
        }

        /**
         * True only for colorize "Y" with the Palette class loadable. An empty or other value
         * returns false without trying to load the class.
         */
        @JvmStatic
        fun isColorizedStyle(arrayData: PushPayload): Boolean {
            var colorize = arrayData.colorize
            if (TextUtils.isEmpty(colorize)) {
                return false
            }

            val isColorizedStyle = if ("Y" == colorize) try {
                Class.forName("androidx.palette.graphics.Palette")
                true
            } catch (e: Exception) {
                Logger.info("If you want to use colorized style, you must import Palette library(https://developer.android.com/training/material/palette-colors#set-up-the-library)")
                false
            } else false
            return isColorizedStyle
        }

        /**
         * Drops HTTP_1_0, keeps the input order and returns the protocol names. Example:
         * [HTTP_1_0, HTTP_2] gives ["h2"]. Duplicates are kept.
         */
        @JvmStatic
        fun filterHttp10Protocols(protocols: List<Protocol>): ArrayList<String> {
            val filteredProtocols: MutableList<Protocol> = ArrayList()

            for (protocol in protocols) {
                // Protocol is an enum, so comparing by identity finds HTTP_1_0 reliably.
                if (protocol !== Protocol.HTTP_1_0) {
                    filteredProtocols.add(protocol)
                }
            }

            val names = ArrayList<String>(filteredProtocols.size)

            for (protocol in filteredProtocols) {
                names.add(protocol.toString())
            }

            return names
        }

        /**
         * Uses the custom layout when notification_use_custom_layout is "Y" and no MIUI launcher
         * is found. Otherwise it uses the standard picture style through BigPictureStyle.
         */
        @JvmStatic
        fun buildBigPictureNotification(context: Context, bundle: Bundle?, image: Bitmap?, sentFromRestore: Boolean): NotificationCompat.Builder {
            // Only an explicit "Y" turns the custom layout on, and isMiuiLauncher turns it off
            // again whatever the setting says.
            var isNotificationUseCustomeLayout = PushUtil.getDataValue(context, "notification_use_custom_layout")
            var isNotificationUseCustomLayout = if (!TextUtils.isEmpty(isNotificationUseCustomeLayout)) "Y" == isNotificationUseCustomeLayout else false
            isNotificationUseCustomLayout = if (isMiuiLauncher(context)) false else isNotificationUseCustomLayout
            if (isNotificationUseCustomLayout) {
                Logger.info("style : CustomImage")
                // PushPayload reads title, message and colorize from the bundle for the custom
                // views.
                val pushPayload = PushPayload(bundle)

                //builder
                val builder = createNotificationBuilder(context, bundle)

                //color
                val isColorized = isColorizedStyle(pushPayload)
                val data = pushPayload
                val i = getSmallIconResId(context)
                // sentFromRestore is passed as the thumbnail flag, so a restored notification uses
                // the cached thumbnail.
                val thumbnail = getLargeIcon(context, image, sentFromRestore)
                val isCustomBackgroundColor = isColorized
                val color: Int
                val colorLight: Int
                val colorDark: Int
                val backgroundColor: Int
                // When colorized, palette colors taken from the image provide the foreground,
                // background and text colors. Otherwise color is the contrast-checked accent, or 0
                // when there is none. The -1 values are then never applied, because
                // bindCustomViews reads them only when isCustomBackgroundColor is true.
                if (isColorized) {
                    val paletteColors = PaletteColors(context, image)
                    color = paletteColors.lightColor
                    colorDark = paletteColors.darkColor
                    backgroundColor = paletteColors.defaultColor
                    colorLight = color
                } else {
                    color = getNotificationBackgroundColor(context, isColorized)
                    colorLight = -1
                    colorDark = -1
                    backgroundColor = -1
                }

                // Collapsed views always take their text from the payload, or in big-text mode
                // from the stored content.
                val collapsed = createCollapsedViews(context)
                bindCustomViews(context, collapsed, data, i, thumbnail, isCustomBackgroundColor, color, colorLight, colorDark, backgroundColor, false)
                // Needs a non-null image unless the ratio type is FIXED or device and target are
                // both S or higher; createBigPictureViews uses !! on it otherwise.
                val expanded = createBigPictureViews(context, image)
                // For the expanded view: with isLargeIconWhenExpanded and isThumbnailWhenExpanded
                // the thumbnail-aware lookup runs again. With isLargeIconWhenExpanded only, the
                // icon comes from the cache or resources, without the image or thumbnail.
                // Otherwise the collapsed thumbnail is passed, which bindCustomViews then hides in
                // expanded views.
                bindCustomViews(context, expanded, data, i, if (PushUtil.isLargeIconWhenExpanded(context)) if (PushUtil.isThumbnailWhenExpanded(context)) getLargeIcon(context, image, sentFromRestore) else getLargeIcon(context, null, false) else thumbnail, isCustomBackgroundColor, color, colorLight, colorDark, backgroundColor, true)
                // Padding and scale type are set after binding; setImageScaleType puts the image
                // into the layout's matching image view.
                applyImagePadding(context, expanded)
                setImageScaleType(context, expanded, image)
                // The same collapsed view serves both the normal shade and heads-up display.
                builder.setCustomContentView(collapsed)
                builder.setCustomHeadsUpContentView(collapsed)
                builder.setCustomBigContentView(expanded)

                // The builder also gets a plain title and text alongside the custom views.
                builder.setContentTitle(toStyledText(data.title))
                builder.setContentText(toStyledText(data.message))
                return builder
            } else {
                Logger.info("style : BigPicture")

                var notiTitle: String? = ""
                var notiMessage: String? = ""

                // In the standard path only notiTitle and notiMsg from the bundle are used; a null
                // bundle leaves both empty.
                if (bundle != null) {
                    val i = bundle.getString("i")
                    notiTitle = bundle.getString("notiTitle")
                    notiMessage = bundle.getString("notiMsg")
                    val imageUrl = bundle.getString("notiImg")
                    val tmessage = bundle.getString("message")
                    val sound = bundle.getString("sound")
                    val t = bundle.getString("t")
                    val d = bundle.getString("d")
                    val category = bundle.getString("category")
                    val style = bundle.getString("style")
                    val channel = bundle.getString("c")
                    val target = bundle.getString("ft")
                    val notificationId = bundle.getInt("notificationId")
                    val thumbnail = bundle.getString("thumbnail")
                    val colorize = bundle.getString("colorize")
                }

                //builder
                val builder = createNotificationBuilder(context, bundle)
                // The large icon is set only when one is found, so without one the builder has
                // none.
                val thumbnail = getLargeIcon(context, image, sentFromRestore)
                if (thumbnail != null) {
                    builder.setLargeIcon(thumbnail)
                }

                // The title uses notiTitle, not the payload title used by the custom path.
                builder.setContentTitle(toStyledText(notiTitle))
                // The collapsed text prefers the stored content when it is non-blank. The big-picture
                // style still receives notiMsg.
                builder.setContentText(toStyledText(if (StringUtil2.isBlank(PushUtil.getNotiContent(context))) notiMessage else PushUtil.getNotiContent(context)))

                // BigPictureStyle(builder) ties the style to the builder, and setStyle below
                // attaches it explicitly as well.
                val style = NotificationCompat.BigPictureStyle(builder)
                style.bigPicture(image)
                style.setBigContentTitle(toStyledText(notiTitle))
                style.setSummaryText(toStyledText(notiMessage))
                // setSummaryText marks the summary as set
                if (PushUtil.isLargeIconWhenExpanded(context)) {
                    // The expanded large icon follows the same choice as in the custom path, but a
                    // null result leaves the style's large icon unchanged instead of hiding it.
                    val bigLargeIcon = if (PushUtil.isThumbnailWhenExpanded(context)) {
                        getLargeIcon(context, image, sentFromRestore)
                    } else {
                        getLargeIcon(context, null, false)
                    }
                    if (bigLargeIcon != null) {
                        style.bigLargeIcon(bigLargeIcon)
                    }
                } else {
                    // Passing null as bigLargeIcon hides the large icon when the notification is
                    // expanded.
                    style.bigLargeIcon(null as Bitmap?)
                }
                builder.setStyle(style)
                return builder
            }
        }

        /**
         * Null or empty text is returned as is. Text with a match of StringUtil2.htmlPattern
         * anywhere is parsed as legacy HTML into a Spanned; all other text is returned unchanged.
         */
        @JvmStatic
        fun toStyledText(text: String?): CharSequence? {
            return if (TextUtils.isEmpty(text)) text else if (text != null && StringUtil2.htmlPattern.matcher(text).find()) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) else text
        }

        /**
         * Text counterpart of buildBigPictureNotification with the same layout switch. The custom
         * path binds a collapsed view and adds an expandable one only for long text in big-text
         * mode. The standard path uses BigTextStyle only in big-text mode.
         */
        @JvmStatic
        fun buildBigTextNotification(context: Context, bundle: Bundle?, sentFromRestore: Boolean): NotificationCompat.Builder {
            // Same rule as the picture variant: only "Y" turns on the custom layout, and
            // isMiuiLauncher turns it off.
            var isNotificationUseCustomeLayout = PushUtil.getDataValue(context, "notification_use_custom_layout")
            var isNotificationUseCustomLayout = if (!TextUtils.isEmpty(isNotificationUseCustomeLayout)) "Y" == isNotificationUseCustomeLayout else false
            isNotificationUseCustomLayout = if (isMiuiLauncher(context)) false else isNotificationUseCustomLayout
            if (isNotificationUseCustomLayout) {
                Logger.info("style : CustomText")

                val pushPayload = PushPayload(bundle)
                //builder
                val builder = createNotificationBuilder(context, bundle)
                //color
                val isColorized = isColorizedStyle(pushPayload)
                // A colorized payload skips the contrast test here, so any configured color
                // survives to the palette step.
                var backgroundColor = getNotificationBackgroundColor(context, isColorized)
                val smallIcon = getSmallIconResId(context)
                // A restored notification uses the cached thumbnail. Otherwise getLargeIcon runs
                // without an image or thumbnail, giving the cached or resource icon or null.
                val largeIcon = if (sentFromRestore) {
                    PushUtil.getCachedThumbnail(context)
                } else {
                    getLargeIcon(context, null, sentFromRestore)
                }
                var color = -1
                var colorLight = -1
                var colorDark = -1
                // Palette colors need both colorize and a non-zero color. Otherwise all three stay
                // -1 and backgroundColor keeps the accent, which may be 0.
                if (isColorized && backgroundColor != 0) {
                    // Palette colors are taken from a small bitmap filled with the background color
                    val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas()
                    canvas.setBitmap(bitmap)
                    canvas.drawColor(backgroundColor)
                    canvas.drawBitmap(bitmap, 0f, 0f, null)
                    // The palette is taken from a 10x10 bitmap filled with the configured color,
                    // so every color it returns comes from that one color.
                    val paletteColors = PaletteColors(context, bitmap)
                    val valueLight = paletteColors.lightColor
                    val valueDark = paletteColors.darkColor
                    val valueDefault = paletteColors.defaultColor

                    color = valueDefault
                    colorLight = valueLight
                    colorDark = valueDark
                    // After this, backgroundColor holds the palette light color and color the
                    // palette default color.
                    backgroundColor = valueLight
                }
                val collapsedView = createCollapsedViews(context)
                val collapsedViewFinal = collapsedView
                // Arguments are passed in a different slot order than in the picture variant:
                // backgroundColor goes in the color parameter, and color in the backgroundColor
                // parameter. The accent therefore drives foreground tinting, and the palette
                // default color becomes the view background.
                bindCustomViews(context, collapsedView, pushPayload, smallIcon, largeIcon, isColorized, backgroundColor, colorLight, colorDark, color, false)
                // Long text in big-text mode gets an expanded view and a visible expand arrow in
                // both views. Long text outside that mode only gets the full message in the
                // collapsed view. Short text hides the arrow and also shows the full message.
                if (isTextTooLong(context, toStyledText(pushPayload.message), largeIcon)) {
                    if (PushUtil.isBigTextMode(context)) {
                        val expandedView = createExpandedViews(context)
                        bindCustomViews(context, expandedView, pushPayload, smallIcon, largeIcon, isColorized, backgroundColor, colorLight, colorDark, color, true)
                        builder.setCustomBigContentView(expandedView)
                        collapsedView.setViewVisibility(R.id.expand_panel, View.VISIBLE)
                        expandedView.setViewVisibility(R.id.expand_panel, View.VISIBLE)
                    } else {
                        // This replaces any stored big-text content that bindCustomViews put into
                        // the collapsed view.
                        collapsedViewFinal.setTextViewText(R.id.text, toStyledText(pushPayload.message))
                    }
                } else {
                    collapsedViewFinal.setViewVisibility(R.id.expand_panel, View.GONE)
                    collapsedViewFinal.setTextViewText(R.id.text, toStyledText(pushPayload.message))
                }
                // No big content view is set unless the long-text branch added one, so short
                // messages have only the collapsed view.
                builder.setCustomContentView(collapsedViewFinal)
                builder.setCustomHeadsUpContentView(collapsedViewFinal)

                builder.setContentTitle(toStyledText(pushPayload.title))
                builder.setContentText(toStyledText(pushPayload.message))
                return builder
            } else {
                // The standard text path reads notiTitle and notiMsg from the bundle, and both
                // stay empty for a null bundle.
                Logger.info("style : BigText")
                var notiTitle: String? = ""
                var notiMessage: String? = ""

                if (bundle != null) {
                    val i = bundle.getString("i")
                    notiTitle = bundle.getString("notiTitle")
                    notiMessage = bundle.getString("notiMsg")
                    val imageUrl = bundle.getString("notiImg")
                    val tmessage = bundle.getString("message")
                    val sound = bundle.getString("sound")
                    val t = bundle.getString("t")
                    val d = bundle.getString("d")
                    val category = bundle.getString("category")
                    val style = bundle.getString("style")
                    val channel = bundle.getString("c")
                    val target = bundle.getString("ft")
                    val notificationId = bundle.getInt("notificationId")
                    val thumbnailUrl = bundle.getString("thumbnail")
                    val colorize = bundle.getString("colorize")
                }

                //builder
                val builder = createNotificationBuilder(context, bundle)
                // Like the custom path: the cached thumbnail on restore, otherwise the cached or
                // resource icon without an image.
                val thumbnail = if (sentFromRestore) {
                    PushUtil.getCachedThumbnail(context)
                } else {
                    getLargeIcon(context, null, false)
                }
                if (thumbnail != null) {
                    builder.setLargeIcon(thumbnail)
                }

                // These plain values stay in effect outside big-text mode, where no style is
                // attached.
                builder.setContentTitle(toStyledText(notiTitle))
                builder.setContentText(toStyledText(notiMessage))

                // Only in big-text mode: the collapsed text switches to the stored content when it
                // is non-blank, while the BigTextStyle keeps notiMsg.
                if (PushUtil.isBigTextMode(context)) {

                    val style = NotificationCompat.BigTextStyle(builder)
                    builder.setContentTitle(toStyledText(notiTitle))

                    val text = if (StringUtil2.isBlank(PushUtil.getNotiContent(context))) {
                        notiMessage
                    } else {
                        PushUtil.getNotiContent(context)
                    }
                    builder.setContentText(toStyledText(text))

                    style.setBigContentTitle(toStyledText(notiTitle))
                    // The expanded text is always notiMsg in full, even when the collapsed text
                    // was switched to the stored content above.
                    style.bigText(toStyledText(notiMessage))
                    builder.setStyle(style)
                }
                return builder
            }
        }

        /**
         * Masks uiMode to the night bits. Only UI_MODE_NIGHT_YES returns true; NO, UNDEFINED and
         * any other value count as light.
         */
        @JvmStatic
        fun isDarkMode(context: Context): Boolean {
            val currentNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            when (currentNightMode) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    // Night mode is not active, we're using the light theme
                    return false
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    // Night mode is active, we're using dark theme
                    return true
                }
            }
            return false
        }

        /**
         * Searches key, a byte table of newline-terminated entries in ascending unsigned byte
         * order, for the line equal to the entries of rules from index encodedLength onward,
         * joined by dots. It returns that line as UTF-8, or null when there is none. key must end
         * with a newline and hold no empty lines. Example: rules ["a", "b"] with encodedLength 0
         * matches the line "a.b".
         */
        @JvmStatic
        fun findDomainRule(key: ByteArray, rules: Array<ByteArray>, encodedLength: Int): String? {
            // encoded and length are the low and high byte bounds of the range still to search;
            // length shrinks and encoded grows until they cross.
            var length = key.size
            var encoded = 0

            // Binary search over the newline-separated entries of key
            while (encoded < length) {
                // Back up to the newline before the midpoint
                var midIndex = (encoded + length) / 2
                // Walks back from the midpoint to the newline ending the previous line. It stops
                // at -1 when the midpoint is on the first line.
                while (midIndex > -1 && key[midIndex] != '\n'.code.toByte()) {
                    midIndex--
                }
                // lineEnd starts one past lineStart, so every line must hold at least one byte
                // before its newline.
                val lineStart = midIndex + 1

                // Find the end of the line
                var lineEnd = lineStart + 1
                // The scan relies on a newline after every line; without the final newline it runs
                // past the end of key.
                while (key[lineEnd] != '\n'.code.toByte()) {
                    lineEnd++
                }
                // lineLength leaves out the newline.
                val lineLength = lineEnd - lineStart

                // Compare the line with the rules joined by dots, starting at rule encodedLength
                var ruleIndex = encodedLength
                // The search text is rules[encodedLength], ".", rules[encodedLength + 1], and so
                // on. expectDot inserts the dot between two parts.
                var expectDot = false
                var ruleSubIndex = 0
                var index = 0
                var compareResult = 0
                while (true) {
                    // After a dot, ruleSubIndex is -1 and then goes up to 0 with index, so the
                    // next part starts at its first byte.
                    val ruleChar = if (expectDot) {
                        expectDot = false
                        '.'.code
                    } else {
                        rules[ruleIndex][ruleSubIndex].toInt() and 0xff
                    }
                    // Both bytes are read unsigned, so the sign of the difference follows the
                    // unsigned byte order the table is sorted in.
                    compareResult = ruleChar - (key[lineStart + index].toInt() and 0xff)
                    if (compareResult != 0) {
                        break
                    }
                    index++
                    ruleSubIndex++
                    if (index == lineLength) {
                        break
                    }
                    // The comparison stays within the current part until its bytes run out.
                    if (rules[ruleIndex].size != ruleSubIndex) {
                        continue
                    }
                    // Once the last part is used up, comparison stops even if the line has more
                    // bytes. The length check below then handles the leftover.
                    if (ruleIndex == rules.size - 1) {
                        break
                    }
                    ruleIndex++
                    expectDot = true
                    // The next part starts after a dot, and this -1 lets the increments above
                    // reach 0 after the dot is compared.
                    ruleSubIndex = -1
                }

                // A positive difference means the rules text sorts after this line, so the search
                // moves past lineEnd. A negative one falls through to shrink the upper bound.
                if (compareResult >= 0) {
                    if (compareResult > 0) {
                        encoded = lineEnd + 1
                        continue
                    }
                    // With equal prefixes, matchLength is the part of the line not yet compared,
                    // and totalLength is the rule bytes not yet compared. Example: line "a.b"
                    // against rules "a.b" leaves 0 and 0, so the line is returned.
                    val matchLength = lineLength - index
                    var totalLength = rules[ruleIndex].size - ruleSubIndex

                    // Include the lengths of the remaining rules
                    for (i in ruleIndex + 1 until rules.size) {
                        totalLength += rules[i].size
                    }

                    // Equal leftovers mean a full match. More rule bytes than line bytes means the
                    // rules sort after this line. Fewer rule bytes falls through to the upper
                    // bound.
                    if (totalLength >= matchLength) {
                        if (totalLength <= matchLength) {
                            return String(key, lineStart, lineLength, StandardCharsets.UTF_8)
                        }
                        encoded = lineEnd + 1
                        continue
                    }
                }
                // The upper bound becomes the newline before the current line, or -1 for the first
                // line, which ends the loop.
                length = midIndex
            }

            // If no match was found, return null
            return null
        }

        // Requests a credential from the best available provider and suspends until the callback completes
        @JvmStatic
        suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse {
            // androidx.credentials picks the platform provider from SDK 34, else the Play services one.
            return CredentialManager.create(context).getCredential(context, request)
        }

        /**
         * dp width used by createBigPictureViews on devices whose model starts with
         * SAMSUNG_FOLD_MODEL and that pass isSamsungLauncher.
         */
        val SAMSUNG_FOLD_WIDTH = 320f
        /**
         * dp width used by createBigPictureViews for tablets, smallestScreenWidthDp 600 or more,
         * when isSamsungGalaxy holds.
         */
        val TABLED_BASE_WIDTH = 570f
        /**
         * createBigPictureViews compares this with the first five characters of Build.MODEL.
         */
        val SAMSUNG_FOLD_MODEL = "SM-F9"
        /**
         * dp padding used by applyImagePadding: the bottom of top_area, and the sides as well,
         * with 7 dp added on isSamsungGalaxy devices.
         */
        val SMALL_ICON_PADDING = 16

        /**
         * dp left padding of content_layout on isSamsungGalaxy devices, used instead of the 10 dp
         * elsewhere.
         */
        val SAMSUNG_PADDING = 18

        /**
         * dp padding of content_layout in bindCustomViews: top and bottom everywhere, and the
         * right side too, with 7 dp added on isSamsungGalaxy devices.
         */
        val LARGE_ICON_PADDING = 16
    }
}
