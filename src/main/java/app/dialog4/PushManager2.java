/*
 * Returns one shared PushManager2, created on the first call. Creation keeps the object from
 * m1.getDatabase. For ring, vibe, alert, login state and max user message id, it saves defaults
 * when none are stored. Every call logs the project id and replaces the static context with the
 * caller's.
 */
package app.dialog4;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.Logger;
import app.prefs.PushUtil;
import app.prefs.StringUtil2;

import com.google.android.gms.internal.measurement.m1;

import java.io.Serializable;

public final class PushManager2 implements Serializable {
   public static PushManager2 instance;
   public static Context context;
   public m1 measurementClient;

   public static PushManager2 getInstance(Context ctx) {
      StringBuilder message = new StringBuilder("getInstance:projectId=");
      String projectId;
      // A stored project id wins. The config value is read only when the stored one is empty.
      if(TextUtils.isEmpty(projectId = PushUtil.getDataValue(ctx, "gcm_project_id"))) {
         projectId = PushUtil.getConfigValue(ctx, "gcm_project_id");
      }

      Logger.debug(message.append(projectId).toString());
      // Defaults are written only when instance is still null. Later calls skip to updating
      // context.
      if(instance == null) {
         PushManager2 created = new PushManager2();
         created.measurementClient = null;
         created.measurementClient = m1.getDatabase(ctx);
         Logger.info("Version:3.9.37,UpdateDate:202507231808");
         // fill in defaults for settings that were never stored
         if(StringUtil2.isEmpty(PushUtil.getDataValue(ctx, "ring_flag"))) {
            PushUtil.saveDataValue(ctx, "ring_flag", "Y");
         }

         if(StringUtil2.isEmpty(PushUtil.getDataValue(ctx, "vibe_flag"))) {
            PushUtil.saveDataValue(ctx, "vibe_flag", "Y");
         }

         if(StringUtil2.isEmpty(PushUtil.getDataValue(ctx, "alert_flag"))) {
            PushUtil.saveDataValue(ctx, "alert_flag", "N");
         }

         if(StringUtil2.isEmpty(PushUtil.getDataValue(ctx, "logined_state"))) {
            PushUtil.saveDataValue(ctx, "logined_state", "N");
         }

         if(StringUtil2.isEmpty(PushUtil.getDataValue(ctx, "max_user_msg_id"))) {
            PushUtil.saveDataValue(ctx, "max_user_msg_id", "-1");
         }
         // Assigned only after the defaults are saved. If a save throws, instance stays null and
         // the next call tries creation again.
         instance = created;
      }

      // Overwritten on every call, so context holds the latest caller's Context, not necessarily
      // the one used at creation.
      context = ctx;
      return instance;
   }

}
