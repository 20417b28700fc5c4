/*
 * Runs one network or UI step of the netplay rooms screen chosen by action: 0 shows the local
 * rooms dialog, 1 fetches the server announcement, 2 posts the device profile, 3 loads the room
 * list, and any other value shows a fallback announcement. Fetch results go back through
 * activity.mainHandler as further tasks. A failed announcement fetch reposts this class with
 * action 4 to reach the fallback path.
 */
package app.core;

import android.widget.TextView;

import com.pribenia.flix.NetplayRoomsActivity;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NetplayRoomsTask implements Runnable {
   public final int action;
   public final NetplayRoomsActivity activity;

   public NetplayRoomsTask(NetplayRoomsActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      NetplayRoomsActivity activity = this.activity;
      switch (action) {
         case 0:
            activity.showLocalRoomsDialog();
            return;
         case 1:
            try {
               // The message is trimmed, so a missing field or blank text reaches the receiver as
               // an empty string.
               String message = kotlin.text.StringsKt.trim(NetplayRoomsActivity.fetchJson(activity.serverBase() + "/api/announcement").optString("message")).toString();
               activity.mainHandler.post(new TaskRunnable3(17, activity, message));
            } catch (Exception e) {
               activity.mainHandler.post(new NetplayRoomsTask(activity, 4));
            }
            return;
         case 2:
            try {
               String url = activity.serverBase() + "/api/profile";
               JSONObject profile = new JSONObject();
               profile.put("mac", activity.deviceMac);
               profile.put("nickname", activity.nickname);
               // Errors are ignored and nothing is posted back, whether the upload succeeds or
               // fails.
               NetplayRoomsActivity.postJson(url, profile);
            } catch (Exception e) {
            }
            return;
         case 3:
            try {
               String url;
               if (activity.communityOnly) {
                  url = activity.serverBase() + "/api/rom/community";
               } else {
                  url = activity.serverBase() + "/api/rooms";
               }

               JSONArray rooms = NetplayRoomsActivity.fetchJson(url).optJSONArray("rooms");
               // A response without a rooms array is shown as an empty list rather than as an
               // error.
               if (rooms == null) {
                  rooms = new JSONArray();
               }

               activity.mainHandler.post(new TaskRunnable3(15, activity, rooms));
            } catch (Exception e) {
               activity.mainHandler.post(new RoomsErrorTask(activity, e, 1));
            }
            return;
         default:
            // Clears the stored notice and replaces the announcement with a fixed message.
            activity.noticeText = "";
            TextView announcementView = activity.announcementView;
            if (announcementView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("announcementView");
               throw null;
            }
            announcementView.setText("ANUNCIO DO SERVIDOR   Sala online pronta para jogar.");
            return;
      }
   }
}
