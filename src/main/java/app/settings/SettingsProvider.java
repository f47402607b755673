/*
 * Declares two getters: one returns an app-info Task and the other a c_2.
 */
package app.settings;

import app.tasks.Task;

import com.google.firebase.crashlytics.internal.settings.c_2;

public interface SettingsProvider {

  public Task getAppInfo();

  public c_2 getSettings();



      }
