/*
 * Starts activities from a Context with a few fixed extra layouts, and ends them with or without a
 * transition. The one-value openClass overloads put their value under KEY1. The openClassForResult
 * overloads cast the Context to Activity and add a true flag, under KEY2 or, in the Bundle form,
 * under KEY1. The openClassTransition overloads build scene-transition options, set
 * TRANSITION_SCENE to true and retry with a plain start if the options launch throws. finishCompat
 * is the closing side and lets a transition play back on Lollipop and later.
 */
package com.selverio.healthy.utils;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import java.io.Serializable;
import java.util.List;

public class JKJCIntentHelper {
    public static final String KEY1 = "key1";
    public static final String KEY2 = "key2";
    public static final String KEY3 = "key3";
    public static final String KEY4 = "key4";
    public static final String KEY5 = "key5";
    public static final String TRANSITION_SCENE = "transiton_scene";
    public static final String ACTION_MONITOR = "aijk://resident/healthy/monitor";

    public static void openClass(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    public static void openClass(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Each one-value overload stores its argument under KEY1, so the target reads it with the
     * matching getter, for example getIntExtra(KEY1, default) for the int form. In the Long form
     * the boxed object makes Java choose the Serializable putExtra.
     */
    public static void openClass(Context context, Class<?> cls, String str) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY1, str);
        context.startActivity(intent);
    }

    public static void openClass(Context context, Class<?> cls, int i) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY1, i);
        context.startActivity(intent);
    }

    public static void openClass(Context context, Class<?> cls, boolean i) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY1, i);
        context.startActivity(intent);
    }

    public static void openClass(Context context, Class<?> cls, Long s) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY1, s);
        context.startActivity(intent);
    }

    public static void openClass(Context context, Class<?> cls, Serializable s) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY1, s);
        context.startActivity(intent);
    }

    /****
     * 转化动画
     */
    public static void openClassTransition(Context context, Class<?> cls, Pair<View, String>... pair) {
        // Delegates with a null bundle, so only TRANSITION_SCENE is added to the intent.
        openClassTransition(context, null, cls, pair);
    }

    public static void openClassTransition(Context context, Bundle bundle, Class<?> cls, Pair<View, String>... pair) {
        // The cast comes first, so a Context that is not an Activity throws ClassCastException
        // here, before the try below can fall back.
        ActivityOptionsCompat transitionActivity = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pair);
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(TRANSITION_SCENE, true);
        // Context.startActivity with an options Bundle exists from Jelly Bean on, so older systems
        // get a plain start. If the options launch throws, the catch starts the same intent
        // without options, so the screen still opens.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                context.startActivity(intent, transitionActivity.toBundle());
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            context.startActivity(intent);
        }
    }
    public static void openClassTransition(Context context, Class<?> cls, View view, String share) {
        openClassTransition(context, cls, view, share, null,null);
    }
    public static void openClassTransition(Context context, Class<?> cls, View view, String share, Integer requestCode) {
        openClassTransition(context, cls, view, share, null,requestCode);
    }
    public static void openClassTransition(Context context, Class<?> cls, View view, String share, Bundle bundle) {
        openClassTransition(context, cls, view, share, bundle,null);
    }
    /**
     * Shared-element form for one view and transition name. A null requestCode uses startActivity;
     * any value, for example 5, uses startActivityForResult with that code. The catch repeats the
     * same choice without options.
     */
    public static void openClassTransition(Context context, Class<?> cls, View view, String share, Bundle bundle,Integer requestCode) {
        Activity activity = (Activity) context;
        ActivityOptionsCompat transitionActivity = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, share);
        // Sets an exit callback on the calling activity that only defers to the default behaviour,
        // and it replaces any exit callback set earlier on that activity.
        activity.setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
            }
        });
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(TRANSITION_SCENE, true);
        try {
        	if(requestCode == null){
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        			context.startActivity(intent, transitionActivity.toBundle());
        		} else {
        			context.startActivity(intent);
        		}
        	}else{
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        			((Activity)context).startActivityForResult(intent,requestCode, transitionActivity.toBundle());
        		} else {
        			((Activity)context).startActivityForResult(intent,requestCode);
        		}
        	}
            
        } catch (Exception e) {
        	if(requestCode == null){
        		context.startActivity(intent);
        	}else{
        		activity.startActivityForResult(intent,requestCode);
        	}
            
        }
    }
    /**
     * Puts the request code itself under KEY1 and a true flag under KEY2, so the opened screen can
     * see both the code and that it was started for a result.
     */
    public static void openClassForResult(Context context, Class<?> cls, int requestcode) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY1, requestcode);
        intent.putExtra(KEY2, true);
        ((Activity) context).startActivityForResult(intent, requestcode);
    }
    public static void openClassForResult(Context context, Class<?> cls, int requestcode, String extraStr) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY1, extraStr);
        intent.putExtra(KEY2, true);
        ((Activity) context).startActivityForResult(intent, requestcode);
    }
    public static void openClassForResult(Context context, Class<?> cls, int requestcode, Serializable extraStr) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY1, extraStr);
        intent.putExtra(KEY2, true);
        ((Activity) context).startActivityForResult(intent, requestcode);
    }
    public static void openClassForResult(Context context, Class<?> cls, int requestcode, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // Here KEY1 carries the flag, and putExtras runs after it, so a key1 entry in the bundle
        // overwrites that true value.
        intent.putExtra(KEY1, true);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestcode);
    }
    public static void openClassForResult(Context context, Class<?> cls, int requestcode, int extraint) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY1, extraint);
        intent.putExtra(KEY2, true);
        ((Activity) context).startActivityForResult(intent, requestcode);
    }

    public static void openClassForResult(Context context, Class<?> cls, int requestcode, long extraint) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY1, extraint);
        intent.putExtra(KEY2, true);
        ((Activity) context).startActivityForResult(intent, requestcode);
    }
    public static void finishCompat(Activity activity) {
        // finishAfterTransition, available from Lollipop, reverses the shared-element transition
        // before finishing; earlier versions simply finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAfterTransition();
        } else {
            activity.finish();
        }
    }
}
