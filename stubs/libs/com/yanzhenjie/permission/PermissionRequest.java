/*
 * Stand-in for AndPermission's request (com.yanzhenjie.permission), which no registry here serves.
 * b() asks Android for the permissions not yet granted (ActivityCompat.requestPermissions), then
 * calls the callback's method annotated @g(a = requestCode) with the permissions when all are
 * granted, else the one annotated @f(a = requestCode) with the denied ones. The system's permission
 * screen pauses the activity; when the activity comes back to the foreground the permissions are
 * checked again and the answer is given, so the activity need not forward its
 * onRequestPermissionsResult.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionRequest {

    private final Activity activity;
    private int requestCode;
    private final List<String> permissions = new ArrayList<String>();
    private Object callback;
    private j rationaleListener;
    private boolean asked;
    private boolean answered;
    private boolean pausedSinceAsked;
    private Application.ActivityLifecycleCallbacks lifecycle;

    PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    /** request code */
    public PermissionRequest a(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** permission groups */
    public PermissionRequest a(String[]... groups) {
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    /** the object whose annotated methods get the answer */
    public PermissionRequest a(Object callback) {
        this.callback = callback;
        return this;
    }

    /** told before asking again for a permission denied earlier */
    public PermissionRequest a(j rationaleListener) {
        this.rationaleListener = rationaleListener;
        return this;
    }

    /** start */
    public void b() {
        final List<String> denied = denied();
        if (denied.isEmpty()) {
            answer();
            return;
        }
        boolean explain = false;
        for (String permission : denied) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (explain && rationaleListener != null) {
            rationaleListener.a(requestCode, new h() {
                @Override
                public void resume() {
                    ask(denied);
                }

                @Override
                public void cancel() {
                    answer();
                }
            });
        } else {
            ask(denied);
        }
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void ask(List<String> denied) {
        asked = true;
        lifecycle = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    pausedSinceAsked = true;
                }
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity && pausedSinceAsked) {
                    answer();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    /** Checks the permissions again and calls the annotated method, once per request. */
    private void answer() {
        if (answered) {
            return;
        }
        answered = true;
        if (asked) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
        }
        List<String> denied = denied();
        if (denied.isEmpty()) {
            call(g.class, new ArrayList<String>(permissions));
        } else {
            call(f.class, denied);
        }
    }

    private void call(Class<? extends Annotation> annotation, List<String> list) {
        if (callback == null) {
            return;
        }
        for (Class<?> type = callback.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Annotation found = method.getAnnotation(annotation);
                int code = found instanceof g ? ((g) found).a() : found instanceof f ? ((f) found).a() : -1;
                if (found != null && code == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(callback, list);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof RuntimeException) {
                            throw (RuntimeException) e.getCause();
                        }
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }
}
