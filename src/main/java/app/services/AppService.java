/*
 * Lifecycle contract that each hosted service implements; ServiceHost forwards create, destroy,
 * restart, memory, extras and start events to it, and onStart receives an AnalyticsEvent and a
 * delay.
 */
package app.services;

import android.os.Bundle;

import app.task.AnalyticsEvent;

import java.util.List;

import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;

public interface AppService<K extends AnalyticsEvent> {
    void onCreate();

    void onDestroy();

    BaseService.ServiceStateEnum getServiceState();

    void onRestart();

    void onLowMemory();

    void onTrimMemory(int level);

    void onNewExtras(Bundle extras);

    void onStart(K analyticListener, long delay);

    List<String> provideRequiredPermissionsList();
}
