package com.garrerex;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Plays React Native's host part of ReactActivity, whose onCreate and onNewIntent start and feed
 * the JS engine that a JVM can't run: only the platform's Activity part runs, so that
 * MainActivity's own code runs as written.
 */
@Implements(ReactActivity.class)
public class ShadowReactActivity extends ShadowActivity {

    @RealObject
    private ReactActivity activity;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        reflector(PlatformActivity.class, activity).onCreate(savedInstanceState);
    }

    @Implementation
    public void onNewIntent(Intent intent) {
        reflector(PlatformActivity.class, activity).onNewIntent(intent);
    }

    /**
     * AppCompat's drawable preload reads the library's R class, which an AAR's classes.jar does
     * not carry; MainActivity draws nothing of AppCompat's.
     */
    @Implements(className = "androidx.appcompat.widget.AppCompatDrawableManager")
    public static class ShadowAppCompatDrawableManager {
        @Implementation
        public static void preload() {
        }
    }

    @ForType(Activity.class)
    interface PlatformActivity {
        @Direct
        void onCreate(Bundle savedInstanceState);

        @Direct
        void onNewIntent(Intent intent);
    }
}
