package com.garrerex;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.react.ReactActivity;
import com.lorrenex.sdk.analytics.AnalyticsManager;
import com.lorrenex.sdk.analytics.AnalyticsObject;
import com.lorrenex.sdk.utils.Utils;

/**
 * Hosts the React Native root component and reports analytics when the app is opened from a push
 * notification.
 */
public class MainActivity extends ReactActivity {

  private static final int PERMISSION_REQUEST_CODE = 1001;

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "garreRex";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before the push check so the notification prompt appears on every launch where the
    // permission is still missing.
    checkAndRequestPermissions();

    // Manejar datos push cuando la app se abre desde una notificación push
    Intent intent = getIntent();
    String campaignId = intent.getStringExtra("campaignId");
    String trackingId = intent.getStringExtra("trackingId");

    // Either extra alone counts as a push open, and the missing one is passed to addData as null.
    // With no saved user, the client id is an empty string.
    if (campaignId != null || trackingId != null) {
      // Usar el userId guardado si está disponible
      String userId = PreferenceManager.getDefaultSharedPreferences(this)
          .getString("user_push_user", "");

      // Enviar datos al backend solo en Android para push
      AnalyticsManager analyticsManager = new AnalyticsManager();
      AnalyticsObject analytics = new AnalyticsObject(Utils.getInstallationID(this));
      analytics.setEventType("PUSH_OPENED");
      analytics.setClientid(userId);
      analytics.setAlias("neinver");
      analytics.addData("campaignId", campaignId);
      analytics.addData("trackingId", trackingId);
      analyticsManager.sendObjectToServer(analytics);

      // Marcar que se abrió desde push
      PreferenceManager.getDefaultSharedPreferences(this)
          .edit()
          .putBoolean("IS_FROM_PUSH", true)
          .apply();
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    // Extras are read from the parameter because getIntent() keeps returning the launching intent
    // unless setIntent is called.
    super.onNewIntent(intent);

    // Manejar datos push cuando la app ya está abierta y recibe una nueva notificación
    String campaignId = intent.getStringExtra("campaignId");
    String trackingId = intent.getStringExtra("trackingId");

    // Sends the same event as onCreate, but this path never sets IS_FROM_PUSH; only onCreate does.
    if (campaignId != null || trackingId != null) {
      // Usar el userId guardado si está disponible
      String userId = PreferenceManager.getDefaultSharedPreferences(this)
          .getString("user_push_user", "");

      // Enviar datos al backend solo en Android para push
      AnalyticsManager analyticsManager = new AnalyticsManager();
      AnalyticsObject analytics = new AnalyticsObject(Utils.getInstallationID(this));
      analytics.setEventType("PUSH_OPENED");
      analytics.setClientid(userId);
      analytics.setAlias("neinver");
      analytics.addData("campaignId", campaignId);
      analytics.addData("trackingId", trackingId);
      analyticsManager.sendObjectToServer(analytics);
    }
  }

  private void checkAndRequestPermissions() {
    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older versions
    // skip the prompt.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
          != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this,
            new String[] { Manifest.permission.POST_NOTIFICATIONS },
            PERMISSION_REQUEST_CODE);
      }
    }
  }

}
