/*
 * Fans every tracking call out to the platforms named in the init config's etps, in config order,
 * and implements the same interface itself so callers see one tracker. getInstance is never null:
 * events raised before init or before onPermissionResultInit (when gamehub BIEtp gets its client)
 * are held in order and replayed once onPermissionResultInit has reached every platform. Init and
 * activity lifecycle calls are never held.
 */
package com.u17173.gamehub.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.SkuDetail;
import com.u17173.gamehub.model.User;
import com.u17173.overseas.go.exception.InstanceException;
import com.u17173.overseas.go.util.InstanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GameHub 事件跟踪器.
 */
public class GameHubEventTracker implements EventTrackPlatform {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built tracker to
     * every thread.
     */
    public static volatile GameHubEventTracker sInstance;

    /**
     * Filled only by instancePlatforms, in etps order; every fan-out loop below walks it in that
     * order.
     */
    public List<EventTrackPlatform> mPlatforms = new ArrayList<>();

    /**
     * True once onPermissionResultInit has run; until then events wait in mPendingEvents.
     */
    public boolean mPermissionResultInit;

    /**
     * Held events as Runnables, in call order. Each one captures its arguments, so the replay
     * passes the same objects the caller gave. The list is cleared after the replay.
     */
    public List<Runnable> mPendingEvents = new ArrayList<>();

    /**
     * Builds an empty tracker on first use, so GameHub can record events before init has built any
     * platform.
     */
    public static GameHubEventTracker getInstance() {
        if (sInstance == null) {
            synchronized (GameHubEventTracker.class) {
                if (sInstance == null) {
                    sInstance = new GameHubEventTracker();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds the configured platforms into the existing instance, so events already held are kept.
     */
    public static void init(InitConfig config) {
        // A null etps list leaves the tracker with no platforms; held events are still replayed,
        // to none.
        if (config.etps != null) {
            getInstance().instancePlatforms(config.etps);
        }
    }

    /**
     * A platform that cannot be built is printed and skipped.
     */
    private void instancePlatforms(List<InitConfig.Etp> etps) {
        for (InitConfig.Etp etp : etps) {
            try {
                // Each entry is built on its own, so one bad class name skips that platform while
                // the entries after it are still added.
                EventTrackPlatform platform = InstanceUtil.newInstance(etp.className, etp.param);
                mPlatforms.add(platform);
            } catch (InstanceException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the event now, or holds it until onPermissionResultInit.
     */
    private synchronized void dispatch(Runnable event) {
        // Shares the lock with onPermissionResultInit, so an event from another thread either
        // joins the list before the replay or waits and runs after it. Call order is kept across
        // the switch.
        if (mPermissionResultInit) {
            event.run();
        } else {
            // Held events later run on whichever thread calls onPermissionResultInit, not on the
            // one that raised them.
            mPendingEvents.add(event);
        }
    }

    @Override
    public void onApplicationInit(Application application, InitConfig initConfig) {
        // Not held: goes straight to the platforms built so far, so before init it reaches none
        // and is lost. The lifecycle methods below behave the same way.
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onApplicationInit(application, initConfig);
        }
    }

    @Override
    public synchronized void onPermissionResultInit(Application application, InitConfig initConfig) {
        // Every platform finishes its second init step before any held event reaches it.
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onPermissionResultInit(application, initConfig);
        }
        // Set before the replay. A held event that dispatches another on this thread re-enters the
        // lock and runs it at once, instead of adding to the list being iterated, which would
        // throw ConcurrentModificationException.
        mPermissionResultInit = true;
        // 按发生顺序补发初始化前的事件
        for (Runnable event : mPendingEvents) {
            event.run();
        }
        // A second call reruns the platforms' step but has nothing left to replay.
        mPendingEvents.clear();
    }

    @Override
    public void onTokenVerifySuccess(final User user) {
        // Held until the permission step; the same User object then reaches every platform.
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (EventTrackPlatform platform : mPlatforms) {
                    platform.onTokenVerifySuccess(user);
                }
            }
        });
    }

    @Override
    public void onSkuQueryResult(final List<SkuDetail> list, final String reason) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (EventTrackPlatform platform : mPlatforms) {
                    platform.onSkuQueryResult(list, reason);
                }
            }
        });
    }

    @Override
    public void onLoginSuccess() {
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (EventTrackPlatform platform : mPlatforms) {
                    platform.onLoginSuccess();
                }
            }
        });
    }

    /**
     * Runs at once on the caller's thread without taking the lock, even while other events are
     * still held.
     */
    @Override
    public void onCreate(Activity activity) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onException(final Context context, final Throwable throwable) {
        // Exceptions are held like other events, so one raised before the permission step is
        // reported only after it.
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (EventTrackPlatform platform : mPlatforms) {
                    platform.onException(context, throwable);
                }
            }
        });
    }

    @Override
    public void onEvent(final Context context, final String name, final Map<String, String> extras) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (EventTrackPlatform platform : mPlatforms) {
                    platform.onEvent(context, name, extras);
                }
            }
        });
    }

    @Override
    public void onRoleEvent(final Context context, final String name, final Role role, final Map<String, String> extras) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (EventTrackPlatform platform : mPlatforms) {
                    platform.onRoleEvent(context, name, role, extras);
                }
            }
        });
    }

    @Override
    public void onUpdateRole(final Context context, final Role role, final RoleUpdateTimingEnum timing) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (EventTrackPlatform platform : mPlatforms) {
                    platform.onUpdateRole(context, role, timing);
                }
            }
        });
    }

    @Override
    public void onPayOrder(final Order order) {
        // GameHub calls this before the payment starts, and held events replay in call order, so
        // platforms see the order before its success even when both were held.
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (EventTrackPlatform platform : mPlatforms) {
                    platform.onPayOrder(order);
                }
            }
        });
    }

    @Override
    public void onFinishGuide(final Context context, final Role role) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (EventTrackPlatform platform : mPlatforms) {
                    platform.onFinishGuide(context, role);
                }
            }
        });
    }

    @Override
    public void onPaySuccess() {
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (EventTrackPlatform platform : mPlatforms) {
                    platform.onPaySuccess();
                }
            }
        });
    }

    @Override
    public void onLogoutSuccess() {
        // Held like login, so a logout before the permission step replays after any earlier login
        // in the list.
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (EventTrackPlatform platform : mPlatforms) {
                    platform.onLogoutSuccess();
                }
            }
        });
    }

    @Override
    public void onExitApp(final Context context) {
        // Held too. Held events live only in mPendingEvents in memory, so if the process ends
        // before the permission step, this event never reaches the platforms.
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (EventTrackPlatform platform : mPlatforms) {
                    platform.onExitApp(context);
                }
            }
        });
    }
}
