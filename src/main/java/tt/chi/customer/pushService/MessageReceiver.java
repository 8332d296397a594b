/*
 * Receives Tencent XG push callbacks; only pass-through text messages carry real work, and the
 * other callbacks mostly log their results. A text message is accepted only when its custom JSON
 * has type 21, 22 or 23. Types 21 and 23 may play an order sound. The message is then either
 * re-broadcast to the app when it is in the foreground, or turned into a status-bar notification
 * whose tap sends a "moduleComplete"/"NoticeClick" broadcast to ReceiveBroadcast. Sound playback
 * runs one clip at a time through the static player, a queue of waiting types and a main-looper
 * handler. All state is static and shared across receiver instances.
 */
package tt.chi.customer.pushService;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.commonfunction.R;

/**
 * 推送的 各种消息 接收者
 *
 */
public class MessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";
	/**
	 * Number of notifications posted while the app was in the background; it is shown in the
	 * custom notification view and reset to 0 by ReceiveBroadcast when a notification is tapped.
	 */
	public static int count = 0;
	/**
	 * Shared across messages; each background message overwrites all five fields before the bundle
	 * is attached to its notification intent.
	 */
	public static Bundle bbundle = null;
    private static SoundPool mSoundPool = null;
    private static boolean bLoad = false;
    private static HashMap<Integer, Integer> soundPoolMap = null;
    /**
     * Sound types that arrived while another clip was playing; the completion listener drains them
     * one at a time.
     */
    private static ConcurrentLinkedQueue<Integer> mNotifycationList = new ConcurrentLinkedQueue<Integer>();
    /**
     * Context of the most recent text message, used by the handler to play queued sounds.
     */
    private static Context mContext = null;
    /**
     * Created lazily on the main looper by the first message that has custom content.
     */
    private static Handler mHandler = null;

    /**
     * Clip currently playing, or null when idle; while it is playing, new sound types are queued
     * instead of started.
     */
    private static MediaPlayer player = null;

    private void show(Context context, String text) {
    }

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        // Stops the stream under map key 0 and releases the pool; soundPoolMap is nulled, so later
        // calls skip this block unless the map is set again.
        if (mSoundPool != null && soundPoolMap != null) {
            mSoundPool.stop(soundPoolMap.get(0));
            soundPoolMap.clear();
            soundPoolMap = null;
            mSoundPool.release();
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    // 通知点击回调
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
    }

    // 注册结果
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功";
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        mContext = context;
        String customContent = message.getCustomContent();
        String title = message.getTitle();
        String content = message.getContent();

        // Messages without custom content are dropped entirely: no sound, no broadcast and no
        // notification.
        if(customContent != null) {
            if(mHandler == null) {
                // Queued sound types arrive here as msg.what and are played with the latest stored
                // context.
                mHandler = new Handler(context.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        playerNoticeSound(mContext, msg.what);
                    }
                };
            }
            try {
                // 消息类型
                JSONObject j = new JSONObject(customContent);
                if(j.isNull("t")) {
                    return;
                }
                // t is read as a string and then parsed, so both "21" and 21 in the JSON give type
                // 21.
                int type = Integer.parseInt(j.getString("t"));
                // Only types 21, 22 and 23 continue; type 22 gets no sound but still produces a
                // broadcast or notification.
                if(type != 21 && type != 22
                        && type != 23) {
                    return;
                }

                if(type == 21 || type == 23) {
                    // Sound plays only when the user's push-audio setting is on; if a clip is
                    // already playing, the type is queued rather than cutting it off.
                    if(ConfigData.getInstance(context).getPushAudioStatus()) {
                        if (player!=null && player.isPlaying()) {
                            mNotifycationList.offer(type);
                        } else {
                            playerNoticeSound(context, type);
                        }
                    }
                }

            } catch (JSONException e1) {
                // Invalid JSON drops the message before any bundle or notification work.
                e1.printStackTrace();
                return;
            }

            if(bbundle == null) {
                bbundle = new Bundle();
            }
            bbundle.putString("type", "notice");
            bbundle.putString("content", content);
            bbundle.putString("title", title);
            bbundle.putString("customContent", customContent);
            bbundle.putString("module", "NoticeClick");
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);
            int milS = c.get(Calendar.MILLISECOND);
            // Milliseconds since local midnight, used as the PendingIntent request code so
            // messages at different times get separate pending intents. For example, 10:05:30.250
            // gives ((10*60+5)*60+30)*1000+250 = 36330250.
            int id1 = ((hour*60+minute)*60+second)*1000+milS;

            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the single top task is checked: the app counts as in the foreground when that
            // task's top activity belongs to this package.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            ComponentName cn = taskList.get(0).topActivity;
            String MY_PKG_NAME = "tt.chi.customer";
            String packageName = cn.getPackageName();
            if (packageName.equals(MY_PKG_NAME)) {  // APP在前台
                Intent intent3 = new Intent();
                intent3.setAction("tt.chi.customer.PushMessage");

                Bundle bu = new Bundle();
                bu.putString("content", content);
                bu.putString("title", title);
                bu.putString("customContent", customContent);
                intent3.putExtras(bu);
                // Foreground delivery goes only through the PushMessage broadcast, with no
                // notification and no change to count.
                context.sendBroadcast(intent3);
            } else {
                // Incremented before the view is built, so the first background message shows 1.
                count++;
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent i = new Intent("tt.chi.customer.moduleComplete");
                i.putExtras(bbundle);
                // Tapping sends the moduleComplete broadcast carrying bbundle with module
                // NoticeClick, which ReceiveBroadcast handles.
                PendingIntent contentIntent = PendingIntent.getBroadcast(context, id1, i, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notice;
                int currentapiVersion= Build.VERSION.SDK_INT;
                // API 16 and above use build(); older versions use the deprecated
                // getNotification().
                if(currentapiVersion>=16){
                    notice = new Notification.Builder(context)
                            .setContentTitle("吃饭饭")
                            .setSmallIcon(R.drawable.simple_notification_icon)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.simple_notification_icon))
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setContentIntent(contentIntent).build();
                }else{
                    @SuppressWarnings("deprecation")
                    Notification.Builder builder=new Notification.Builder(context);
                    builder.setContentIntent(contentIntent)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.simple_notification_icon))
                            .setSmallIcon(R.drawable.simple_notification_icon)
                            .setAutoCancel(true)
                            .setContentTitle("吃饭饭").setDefaults(Notification.DEFAULT_SOUND);
                    notice=builder.getNotification();
                }

                // Plain assignment replaces any flags the builder set, leaving only auto-cancel.
                notice.flags = Notification.FLAG_AUTO_CANCEL;
                RemoteViews contentView = new RemoteViews(context.getPackageName(),
                        R.layout.custom_notification_layout);
                contentView.setImageViewResource(R.id.imageView, R.drawable.simple_notification_icon);
                contentView.setTextViewText(R.id.textView, Integer.valueOf(count).toString());
                // The custom layout shows the icon and the running count in place of the builder's
                // default content view.
                notice.contentView = contentView;

                // The fixed id 1 means each new notification replaces the previous one, so only
                // the latest message and the updated count are shown.
                manager.notify(1, notice);
            }
        }
    }

    /**
     * Creates a player for type 21 (confirm-order clip) or type 23 (cancel-order clip) and starts
     * it; any other type leaves player null and plays nothing.
     */
    private void playerNoticeSound(Context context, int type) {
        switch(type) {
            case 21:
                player = MediaPlayer.create(context, R.raw.audio_confirm_order);
                break;

            case 23:
                player = MediaPlayer.create(context, R.raw.audio_cancel_order);
                break;
            default:
                player = null;
        }
        if(player != null) {
            // On completion the player is released and the next queued type, if any, is posted to
            // the handler, so queued sounds play one after another in arrival order.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                    player = null;
                    Message msg = mHandler.obtainMessage();
                    Integer value = mNotifycationList.poll();
                    if(value != null) {
                        msg.what = value;
                        mHandler.sendMessage(msg);
                    }
                }
            });
            // On error the player is released and cleared so that later messages can start a new
            // clip; the queue is not polled here.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    player.release();
                    player = null;
                    return false;
                }
            });
            player.start();
        }
    }
}
