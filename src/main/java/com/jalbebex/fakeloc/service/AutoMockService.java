/*
 * Each start reads the minutes from "time", then a runnable on the main thread picks the next
 * favourite, starts MockService with its coordinates and posts itself again for the next move.
 */
package com.jalbebex.fakeloc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.jalbebex.fakeloc.FApplication;
import com.jalbebex.fakeloc.db.DBManager;
import com.jalbebex.fakeloc.entitiy.CollectEntity;
import com.jalbebex.fakeloc.util.AutoMockTimeUtil;
import com.jalbebex.fakeloc.util.Constants;
import com.jalbebex.fakeloc.util.NotiUtil;
import com.jalbebex.fakeloc.util.SharedPreferencesUtil;

import java.util.List;

/**
 * Moves the mocked location through the favourites in turn, one every "time" minutes, each set by
 * MockService, until a non-VIP user's trial has ended.
 */
public class AutoMockService extends Service {

    private final Handler handler = new Handler();
    private long interval;
    private int next;

    private final Runnable move = new Runnable() {
        @Override
        public void run() {
            List<CollectEntity> entities = DBManager.getInstance(AutoMockService.this).query();
            // Checked on every step, so deleting all favourites or the trial ending stops the
            // service at its next move; a VIP user skips the trial check.
            if (entities.isEmpty() || (!FApplication.isVIP && AutoMockTimeUtil.isTryExpiresed())) {
                stopSelf();
                return;
            }
            // The favourites are read again each step and the index wraps: with three favourites
            // next runs 0, 1, 2, then 3 % 3 = 0.
            CollectEntity entity = entities.get(next++ % entities.size());
            Intent mock = new Intent(AutoMockService.this, MockService.class);
            mock.putExtra("lat", Double.valueOf(entity.getLat()));
            mock.putExtra("lng", Double.valueOf(entity.getLan()));
            startService(mock);
            if (SharedPreferencesUtil.getBoolValueFromKey(Constants.REMIND_OPEN)) {
                NotiUtil.notifyMsg(entity.getName());
            }
            handler.postDelayed(this, interval);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // "time" must be a whole number of minutes as a string: "5" gives 5 * 60 * 1000 = 300000
        // ms between moves.
        interval = Long.parseLong(intent.getStringExtra("time")) * 60 * 1000;
        next = 0;
        // Clears any loop from an earlier start, so a new start begins again at the first
        // favourite with one loop only.
        handler.removeCallbacks(move);
        move.run();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(move);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
